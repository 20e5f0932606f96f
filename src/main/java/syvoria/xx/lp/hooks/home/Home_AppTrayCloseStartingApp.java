package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.MainView;
import com.sonymobile.home.apptray.AppTrayPresenter;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.ui.pageview.PageItemView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Closes the app tray shortly after an app icon in it is tapped, when the app tray option is set.
 */
public class Home_AppTrayCloseStartingApp {

	static boolean mCloseStartingApp;

	/**
	 * Whether the app tray closes after starting an app; also read by Home_FolderCloseStartingApp.
	 */
	public static boolean closeStartingApp() {
		return mCloseStartingApp;
	}

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(
					AppTrayPresenter.class,
					"onClicked",
					PageItemView.class,
					new XC_MethodHook() {

						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {

							final AppTrayPresenter thiz = (AppTrayPresenter) param.thisObject;
							final PageItemView itemView = (PageItemView) param.args[0];

							// As in a folder, taps in uninstall mode and on items that are not an
							// ActivityItem leave the app tray open.
							if (mCloseStartingApp && !thiz.isInUninstallMode() && itemView.getItem() instanceof ActivityItem) {

								final MainView mainView = (MainView) ((Scene) XposedHelpers.getObjectField(thiz, "mScene")).getView();

								// The folder hook's main-thread handler, made by its init.
								Home_FolderCloseStartingApp.mMainThreadHandler.postDelayed(new Runnable() {

									@Override
									public void run() {

										mainView.closeAppTray(true);
									}
								}, 1000);
							}
						}
					}
			);
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}

	public static void init(Context context) {

		updatePreferences();
	}

	public static void updatePreferences() {

		mCloseStartingApp = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_apptray_close_starting_app_pref", false);
	}
}
