/* Stand-in for Xperia Home's PackageHandler, which lists the installed activities (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.model;

import android.content.ComponentName;
import android.content.Context;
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

	public HashMap<ActivityItem, AppInfo> getAllActivities(UserHandle user) {
		return new HashMap<ActivityItem, AppInfo>();
	}
}
