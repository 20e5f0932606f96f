/*
 * Mutable holder for one row of the checkable list: title, package, class name, icon and a
 * selected flag. The slots are plain storage with no checks; for icon packs the list stores the
 * description in the package slot and the package name in the class-name slot.
 */
package syvoria.xx.lp.widgets;

import android.graphics.drawable.Drawable;

public final class CheckApplicationsListInfo {

	private String mTitle;
	private String mPackage;
	private String mClassName;
	private Drawable mIcon;
	private boolean mSelected;
	
	public CheckApplicationsListInfo(String title, String packageName, String className, Drawable icon, boolean selected) {
		mTitle = title;
		mPackage = packageName;
		mClassName = className;
		mIcon = icon;
		mSelected = selected;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getPackage() {
		return mPackage;
	}

	public void setPackage(String packageName) {
		mPackage = packageName;
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String name) {
		mClassName = name;
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}	
}
