/*
 * Replaces the launcher's autoRotate boolean resource with the user's preference, only on
 * non-tablet displays and only while the launcher features are enabled. A missing resource is
 * silently skipped, and any other exception is logged.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_BehaviorAutoRotate {

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {

			if (!DisplayUtils.isTablet(Xposed.mXModuleResources)) {

				try {
					boolean enabled = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_behavior_auto_rotate_pref", false);

					try {
						Xposed.mInitPackageResourcesParam.res.setReplacement(Xposed.XPERIA_HOME_PACKAGE_NAME, "bool", "autoRotate", enabled);

					} catch (Resources.NotFoundException e) {
					}
				} catch (Exception e) {
					XposedBridge.log(e);
				}
			}
		}
	}
}
