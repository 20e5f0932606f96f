/* Stand-in for Xperia Home's DesktopListener (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

public interface DesktopListener {

	void showApptray(boolean animate);
}
