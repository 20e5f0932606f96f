/* Stand-in for Xperia Home's AdvWidgetItem (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.data;

public class AdvWidgetItem extends Item {
	private final String mPackageName;
	private final String mClassName;

	public AdvWidgetItem(String packageName, String className) {
		mPackageName = packageName;
		mClassName = className;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getClassName() {
		return mClassName;
	}
}
