package syvoria.xx.lp.hooks.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.sonymobile.home.widget.HomeAppWidgetManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Makes every widget resizable, when the resize all widgets option is set.
 */
public class Home_WidgetsResizeAllWidgets {

	private static boolean mResizeAllWidgets;

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(HomeAppWidgetManager.class, "getResizeMode", AppWidgetProviderInfo.class, new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					// Whatever its provider declares, a widget can be resized both ways.
					if (mResizeAllWidgets)
						param.setResult(AppWidgetProviderInfo.RESIZE_BOTH);
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
		mResizeAllWidgets = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_widgets_resize_all_widgets_pref", false);
	}
}
