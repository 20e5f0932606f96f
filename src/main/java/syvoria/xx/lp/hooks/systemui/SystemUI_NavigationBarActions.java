/*
 * Holds the six action codes for a double tap and a long press of the back, home and recents keys,
 * parsed from string preferences. hook loads them at install time, but only when the System UI
 * switch is on. init keeps the status bar's Context and loads them again, and updatePreferences
 * can be called at any later point to reload them.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.Context;

import com.android.systemui.statusbar.phone.PhoneStatusBar;

import syvoria.xx.lp.Xposed;

/**
 * Runs an action on a double tap or a long press of the back, home and recents keys: 0 default,
 * 1 kill app, 2 lock screen, 3 power menu, 4 close all recents.
 */
public class SystemUI_NavigationBarActions {

	/**
	 * Each holds one of the action codes listed above, and 0 when its preference is unset.
	 */
	private static int mBackDoubleTapAction, mBackLongPressAction;
	private static int mHomeDoubleTapAction, mHomeLongPressAction;
	private static int mRecentsDoubleTapAction, mRecentsLongPressAction;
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

		// Integer.parseInt throws NumberFormatException if a stored value is not a decimal
		// integer; "3", for example, gives 3, the power menu.
		mBackDoubleTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_back_double_tap_action_pref", "0"));
		mBackLongPressAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_back_long_press_action_pref", "0"));
		mHomeDoubleTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_home_double_tap_action_pref", "0"));
		mHomeLongPressAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_home_long_press_action_pref", "0"));
		mRecentsDoubleTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_recents_double_tap_action_pref", "0"));
		mRecentsLongPressAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_recents_long_press_action_pref", "0"));

	}

}
