package syvoria.xx.lp.hooks.home;

import android.content.Context;

/**
 * Runs the actions chosen for swipes up and down in the app tray, as Home_DesktopGestures does on
 * the desktop.
 */
public class Home_AppTrayGestures {

	public static void hook() {
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
	}
}
