package syvoria.xx.lp.hooks.systemui;

import syvoria.xx.lp.Xposed;

/**
 * Keeps the soft key icons scaled to fit when the navigation bar has a size of its own ("0" is the
 * stock size, otherwise dp). The sizes are read once, as they change only with a restart.
 */
public class SystemUI_NavigationBarFixSoftKeysScaleType {

	private static int mPortraitSize, mLandscapePhoneSize, mLandscapeTabletSize;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			mPortraitSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_portrait_size_pref", "0"));
			mLandscapePhoneSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_landscape_phone_size_pref", "0"));
			mLandscapeTabletSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_landscape_tablet_size_pref", "0"));

		}

	}

}
