package syvoria.xx.lp.hooks.android;

import android.content.res.XResources;
import android.util.TypedValue;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;

/**
 * Navigation bar sizes for the whole system, set in zygote from the System UI screen's size keys: each size other
 * than "0" replaces, in dp, the framework dimen whose stock value MainApplication keeps. They apply after a restart,
 * and while System UI is enabled, as SystemUI_NavigationBarFixSoftKeysScaleType that fits the keys to them.
 */
public class Android_NavigationBarSize {

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
			try {
				setSize("xx_system_ui_navigation_bar_portrait_size_pref", "navigation_bar_height");
				setSize("xx_system_ui_navigation_bar_landscape_phone_size_pref", "navigation_bar_width");
				setSize("xx_system_ui_navigation_bar_landscape_tablet_size_pref", "navigation_bar_height_landscape");
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	private static void setSize(String key, String dimen) {
		int size = Integer.parseInt(Xposed.mXSharedPreferences.getString(key, "0"));
		if (size != 0)
			XResources.setSystemWideReplacement(Xposed.ANDROID_PACKAGE_NAME, "dimen", dimen, new XResources.DimensionReplacement(size, TypedValue.COMPLEX_UNIT_DIP));
	}
}
