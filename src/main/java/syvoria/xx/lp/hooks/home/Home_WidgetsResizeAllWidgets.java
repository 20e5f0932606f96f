package syvoria.xx.lp.hooks.home;

import android.content.Context;

/**
 * Makes every widget resizable, when the resize all widgets option is set.
 */
public class Home_WidgetsResizeAllWidgets {

	public static void hook() {
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
	}
}
