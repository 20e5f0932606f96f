package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;

import syvoria.xx.lp.Xposed;

/**
 * Resource hook: lets desktop item labels use two lines. The settings screen has no key for it, so
 * it applies whenever the Home part is enabled.
 */
public class Home_DesktopMultiLineLabels {

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {

			try {

				// A launcher without this resource keeps its labels as they are.
				Xposed.mInitPackageResourcesParam.res.setReplacement(Xposed.XPERIA_HOME_PACKAGE_NAME, "integer", "desktop_item_text_lines", 2);

			} catch (Resources.NotFoundException e) {}
		}
	}
}
