/* Stand-in for Xperia Home's HomeApplication (the host program, not served by any registry): only the members the module's hooks use. Its resources are the launcher's, the XResources the framework hands the module. */
package com.sonymobile.home;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.sonymobile.home.resources.ResourceManager;

import de.robv.android.xposed.XposedHelpers;

public class HomeApplication extends Application {
	private final Resources mResources;

	public HomeApplication(Context base, Resources resources) {
		attachBaseContext(base);
		mResources = resources;
	}

	@Override
	public Resources getResources() {
		return mResources;
	}

	/** Measures the display; the call goes through the stand-in framework so hooks run. */
	@Override
	public void onCreate() {
		super.onCreate();
		XposedHelpers.callStaticMethod(DisplayData.class, "updateConfiguration", this);
	}

	public static ResourceManager getResourceManager(Context context) {
		return new ResourceManager(context.getResources());
	}
}
