/* Stand-in for Xperia Home's PackageHandler, which lists the installed activities (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.data.AdvWidgetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageHandler {
	private final Context mContext;

	public interface AppInfo {
		ComponentName getComponentName();
	}

	public PackageHandler(Context context) {
		mContext = context;
	}

	/** The launcher activities of the installed packages. */
	public HashMap<ActivityItem, AppInfo> getAllActivities(UserHandle user) {
		HashMap<ActivityItem, AppInfo> activities = new HashMap<ActivityItem, AppInfo>();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(launcher, 0)) {
			final ComponentName name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			activities.put(new ActivityItem(name.getPackageName(), name.getClassName()), () -> name);
		}
		return activities;
	}

	/**
	 * The advanced widgets the launcher offers in its widget list: the activities of framework
	 * version 3 or newer in the enabled advanced-widget packages that share the launcher's uid.
	 */
	public List<AdvWidgetItem> getAllAdvWidgets() throws PackageManager.NameNotFoundException {
		List<AdvWidgetItem> widgets = new ArrayList<AdvWidgetItem>();
		PackageManager pm = mContext.getPackageManager();
		String[] packages = pm.getPackagesForUid(mContext.getApplicationInfo().uid);
		for (String pack : packages == null ? new String[0] : packages) {
			if (!pack.startsWith("com.sonyericsson.advancedwidget.") && !pack.startsWith("com.sonymobile.advancedwidget."))
				continue;
			PackageInfo info = pm.getPackageInfo(pack, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
			if (info.applicationInfo.enabled && info.activities != null)
				for (ActivityInfo activity : info.activities)
					if (activity.metaData != null && activity.metaData.getFloat("com.sonyericsson.advwidget.frameworkversion", 0) >= 3)
						widgets.add(new AdvWidgetItem(pack, activity.name));
		}
		return widgets;
	}
}
