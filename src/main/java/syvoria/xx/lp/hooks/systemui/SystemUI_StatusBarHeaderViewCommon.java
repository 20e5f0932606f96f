/*
 * Hooks the header view's onFinishInflate, only when the System UI switch is on, and stores the
 * inflated instance in a package-visible static field for the other header hooks.
 */
package syvoria.xx.lp.hooks.systemui;

import com.android.systemui.statusbar.phone.StatusBarHeaderView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Serves the other hooks of the notification panel header: keeps the header once it is inflated.
 */
public class SystemUI_StatusBarHeaderViewCommon {

	/**
	 * Null until the first inflation; each later inflation replaces it.
	 */
	static StatusBarHeaderView mStatusBarHeaderView;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			try {

				XposedHelpers.findAndHookMethod(
						StatusBarHeaderView.class,
						"onFinishInflate",
						new XC_MethodHook() {

							@Override
							protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {

								mStatusBarHeaderView = (StatusBarHeaderView) param.thisObject;

							}

						});

			} catch (Exception e) {

				// If hooking fails, the error is logged and the field stays null.
				XposedBridge.log(e);

			}

		}

	}

}
