package syvoria.xx.lp.hooks.systemui;

import android.widget.ImageView;

import com.android.systemui.statusbar.policy.KeyButtonView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;

/**
 * Keeps the soft key icons scaled to fit when the navigation bar has a size of its own ("0" is the
 * stock size, otherwise dp). The sizes are read once, as they change only with a restart.
 */
public class SystemUI_NavigationBarFixSoftKeysScaleType {

	private static int mPortraitSize, mLandscapePhoneSize, mLandscapeTabletSize;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			mPortraitSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_portrait_size_pref", "0"));
			mLandscapePhoneSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_landscape_phone_size_pref", "0"));
			mLandscapeTabletSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_landscape_tablet_size_pref", "0"));

			if (mPortraitSize > 0 || mLandscapePhoneSize > 0 || mLandscapeTabletSize > 0) {

				try {

					XposedBridge.hookAllConstructors(KeyButtonView.class, new XC_MethodHook() {

						@Override
						protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
							((ImageView) param.thisObject).setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

					});

				} catch (Exception e) {

					XposedBridge.log(e);

				}

			}

		}

	}

}
