/* Stand-in for Xperia Home's SearchBarConfigButton (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.search;

public class SearchBarConfigButton {

	public void toggleLabel() {
	}
}
