package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.flix.util.SpringDynamics;
import com.sonymobile.home.apptray.AppTrayView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Replaces the app tray page-scroll transition with the style chosen in preferences, as
 * Home_DesktopAnimation does for the desktop.
 */
public class Home_AppTrayAnimation {

	private static int mAnimation;

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			// The flick spring of style 5 is the desktop's; only one of the two views scrolls at a
			// time, and a new app tray view starts it afresh as a new desktop view does.
			XposedBridge.hookAllConstructors(AppTrayView.class, new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					Home_DesktopAnimation.mFlickSpringDynamics = new SpringDynamics(300f, 1f);
					Home_DesktopAnimation.mFlickSpringDynamics.setAtRestDistance(0.01f);
				}
			});

			XposedHelpers.findAndHookMethod(AppTrayView.class, "updateFromTouch", boolean.class, new XC_MethodReplacement() {

				@Override
				protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {

					// Style 0 hands the call, with its arguments, to the original method.
					if (mAnimation == 0)
						XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
					else
						Home_DesktopAnimation.transformPages((AppTrayView) param.thisObject, mAnimation, (Boolean) param.args[0]);

					return null;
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
		mAnimation = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_scroll_animation_style_pref", "0"));
	}
}
