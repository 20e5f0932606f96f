/* Stand-in for Xperia Home's Item, a launcher item (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.data;

public abstract class Item {
	/** "desktop", "apptray" or "folder". */
	private String mPageViewName = "";

	public String getPageViewName() {
		return mPageViewName;
	}
}
