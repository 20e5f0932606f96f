/* Stand-in for Xperia Home's AppTrayDrawerView (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.apptray;

public class AppTrayDrawerView {

	public void setOpen(boolean open, boolean animate) {
	}
}
