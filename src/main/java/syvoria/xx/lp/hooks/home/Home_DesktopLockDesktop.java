package syvoria.xx.lp.hooks.home;

import android.content.Context;

/**
 * Locks the desktop, so its items cannot be moved, added or removed, when the lock desktop option
 * is set.
 */
public class Home_DesktopLockDesktop {

	public static void hook() {
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
	}
}
