package syvoria.xx.lp.hooks.home;

import com.sonymobile.home.desktop.DesktopPresenter;

import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Lifts the launcher's limit on the number of desktop pages. The settings screen has no key for
 * it, so it applies whenever the Home part is enabled.
 */
public class Home_DesktopUnlimitedPanes {

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(DesktopPresenter.class, "getMaxNumberOfPages", new XC_MethodReplacement() {

				@Override
				protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {

					return Integer.MAX_VALUE;
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
