package syvoria.xx.lp.hooks.android;

import android.content.res.XResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;

/**
 * The power menu offers the silent-mode item, a framework resource hook (xx_system_power_menu_silent_mode_pref):
 * "silent" joins the framework's list of power menu items when the list lacks it.
 */
public class Android_PowerMenuSilentMode {

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_system_power_menu_silent_mode_pref", false)) {
			try {
				XResources res = Xposed.mInitPackageResourcesParam.res;
				List<String> items = new ArrayList<String>(Arrays.asList(res.getStringArray(res.getIdentifier("config_globalActionsList", "array", Xposed.ANDROID_PACKAGE_NAME))));
				if (!items.contains("silent")) {
					items.add("silent");
					res.setReplacement(Xposed.ANDROID_PACKAGE_NAME, "array", "config_globalActionsList", items.toArray(new String[items.size()]));
				}
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
}
