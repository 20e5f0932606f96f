package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import com.sonymobile.home.DisplayData;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Keeps the status bar and navigation bar sizes, in pixels, that the grid and layout hooks use.
 * They are read each time the launcher measures its display, before it makes its grids.
 */
public class Home_DisplayDataCommon {

	public static int mStatusBarHeight;
	public static int mNavigationBarHeight;
	/**
	 * True when the navigation bar takes no screen space.
	 */
	public static boolean mNavigationBarRemoved;

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(DisplayData.class, "updateConfiguration", Context.class, new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					Context context = (Context) param.args[0];
					Resources res = context.getResources();

					mStatusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
					mNavigationBarHeight = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
					// Mode 21, the module's navigation bar auto-hide, lays the bar over the apps.
					mNavigationBarRemoved = Settings.System.getInt(context.getContentResolver(), "xperia_xposed_power_menu_navigation_bar_hide_mode", 20) == 21;
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
