/* Stand-in for Xperia Home's ActivityItem (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.data;

import java.util.Objects;

public class ActivityItem extends Item {
	private final String mPackageName;
	private final String mClassName;

	public ActivityItem(String packageName, String className) {
		mPackageName = packageName;
		mClassName = className;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getClassName() {
		return mClassName;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ActivityItem && Objects.equals(mPackageName, ((ActivityItem) o).mPackageName) && Objects.equals(mClassName, ((ActivityItem) o).mClassName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mPackageName, mClassName);
	}
}
