/* Stand-in for Xperia Home's PackageHandler, which lists the installed activities (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;

import com.sonymobile.home.data.ActivityItem;

import java.util.HashMap;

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
}
