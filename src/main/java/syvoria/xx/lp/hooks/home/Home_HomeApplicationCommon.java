/*
 * When the Home feature switch is on, hooks the launcher application's onCreate and, once the
 * stock method has run, uses the application as the Context for every Home feature's init. It then
 * registers one receiver for three module actions. A preferences update reloads the shared
 * preferences and, 100 ms later on the main looper, has each listed feature re-read its keys. A
 * request to replace the current Home fragment is passed on, and a badge update hands its intent
 * to the badge feature.
 */
package syvoria.xx.lp.hooks.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.sonymobile.home.HomeApplication;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Hooks the launcher's application start to hand its Context to the init of the other Home hooks
 * and to register the receiver of the module's Home broadcasts.
 */
public class Home_HomeApplicationCommon {

	public static void hook() {

		// The switch is read only here, when hook runs; with it off, none of the inits, the
		// receiver or the hook below are set up.
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(
					HomeApplication.class,
					"onCreate",
					new XC_MethodHook() {

						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {

							// Being afterHookedMethod, this runs once the stock onCreate has
							// finished, so the application is set up before any feature's init
							// sees it.
							final Context context = (Context) param.thisObject;
							final Handler handler = new Handler(context.getMainLooper());

							Home_AppTrayGrid.init(context);
							Home_DesktopGrid.init(context);
							Home_StageNumberOfShortcuts.init(context);
							Home_StageHideDock.init(context);
							Home_ApplicationsExtraNotificationsBadge.init(context);
							Home_ApplicationsIconPacks.init(context);
							Home_AppearanceShowLabels.init(context);
							Home_FolderCloseStartingApp.init(context);
							Home_AppTrayCloseStartingApp.init(context);
							Home_DesktopStaticWallpaper.init(context);
							Home_DesktopAnimation.init(context);
							Home_AppTrayAnimation.init(context);
							Home_DesktopInfiniteScrolling.init(context);
							Home_AppTrayInfiniteScrolling.init(context);
							Home_DesktopGestures.init(context);
							Home_AppTrayGestures.init(context);
							Home_DesktopLockDesktop.init(context);
							Home_WidgetsResizeAllWidgets.init(context);

							BroadcastReceiver receiver = new BroadcastReceiver() {

								@Override
								public void onReceive(Context context, Intent intent) {

									String action = intent.getAction();

									// The checks are separate ifs on one action string, so a
									// broadcast runs at most one branch.
									if (action.equals("syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES"))
										handler.postDelayed(
												new Runnable() {

													@Override
													public void run() {

														// The reload comes first, as each updatePreferences
														// below reads from these same preferences and would
														// otherwise get the values loaded before.
														Xposed.mXSharedPreferences.reload();

														Home_AppTrayInfiniteScrolling.updatePreferences();
														Home_AppearanceShowLabels.updatePreferences();
														Home_DesktopAnimation.updatePreferences();
														Home_AppTrayAnimation.updatePreferences();
														Home_DesktopGestures.updatePreferences();
														Home_AppTrayGestures.updatePreferences();
														Home_DesktopInfiniteScrolling.updatePreferences();
														Home_FolderCloseStartingApp.updatePreferences();
														Home_AppTrayCloseStartingApp.updatePreferences();
														Home_DesktopStaticWallpaper.updatePreferences();
														Home_DesktopLockDesktop.updatePreferences();
														Home_WidgetsResizeAllWidgets.updatePreferences();
													}
												},
												100
										);

									if (action.equals("syvoria.xx.lp.XPERIA_HOME_REPLACE_CURRENT_FRAGMENT"))
										Home_HomeActivityCommon.replaceCurrentHomeFragment();

									// The action is spelt as System UI sends it.
									if (action.equals("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW"))
										Home_ApplicationsExtraNotificationsBadge.handlePutOrRemoveBadgeView(intent);
								}
							};

							// The settings app's broadcasts come only from holders of its own permission, the
							// badge one only from System UI
							IntentFilter filter = new IntentFilter();
							filter.addAction("syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES");
							filter.addAction("syvoria.xx.lp.XPERIA_HOME_REPLACE_CURRENT_FRAGMENT");

							// The same receiver object is registered twice, each filter under its
							// own permission, so one onReceive serves both.
							context.registerReceiver(receiver, filter, "syvoria.xx.lp.permission.SETTINGS", null);

							filter = new IntentFilter("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW");
							context.registerReceiver(receiver, filter, "android.permission.STATUS_BAR_SERVICE", null);
						}
					}
			);
		}
		catch (Exception e) {
			// A failure to find or hook onCreate is only logged; the launcher then runs with no
			// Home feature set up.
			XposedBridge.log(e);
		}
	}
}
