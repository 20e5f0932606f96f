package syvoria.xx.lp.hooks.home;

import android.content.Context;

/**
 * Replaces the app tray page-scroll transition with the style chosen in preferences, as
 * Home_DesktopAnimation does for the desktop.
 */
public class Home_AppTrayAnimation {

	public static void hook() {
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
	}
}
