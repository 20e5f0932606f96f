/* Stand-in for Xperia Home's DeleteAreaScreenWrapper (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.deletearea.screenwrapper;

public class DeleteAreaScreenWrapper {

	public void updateConfiguration() {
	}
}
