package syvoria.xx.lp.hooks.systemui;

import android.content.Context;

import com.android.systemui.statusbar.phone.PhoneStatusBar;

import syvoria.xx.lp.Xposed;

/**
 * Serves the recents panel features: the close all recents button and its corner ("5" bottom
 * left, "6" bottom right), and hiding the search bar and the small apps bar.
 */
public class SystemUI_RecentsPanelCommon {

	static boolean mCloseAllRecents, mHideSearchBar, mHideSmallAppsBar;
	static int mCloseAllRecentsCorner;
	private static Context mContext;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			updatePreferences();

		}

	}

	public static void init(PhoneStatusBar thiz) {

		mContext = thiz.mContext;

		updatePreferences();

	}

	public static void updatePreferences() {

		mCloseAllRecents = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_close_all_recents_pref", false);
		mCloseAllRecentsCorner = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_recents_panel_close_all_recents_corner_pref", "6"));
		mHideSearchBar = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_hide_search_bar_pref", false);
		mHideSmallAppsBar = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_hide_small_apps_bar_pref", false);

	}

}
