/*
 * Installs two SystemUI hooks: one runs around the phone status bar's view creation, and the other
 * takes over the notification panel's quick-settings opening. Before the view is built, the code
 * sets up a bitmap cache and initialises each status-bar and lockscreen module with the status
 * bar. It also registers a receiver that reloads preferences, expands the panels or kills the
 * process on request. The static flag links the two hooks, because an expand-quick-settings
 * broadcast arms it and the next openQs call consumes it.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.android.systemui.statusbar.phone.NotificationPanelView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_AutoRotate;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_HideQuickSettings;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_ShowQuickSettings;

public class SystemUI_PhoneStatusBarCommon {

	/**
	 * One-shot flag that is set just before openQs is called from the broadcast path and cleared
	 * by the openQs replacement on its next call.
	 */
	static boolean mForceQSExpansion;
	/**
	 * Bound to the looper of the thread that initialises this class, and every broadcast action's
	 * work is posted here instead of running inside onReceive.
	 */
	static Handler mHandler = new Handler();

	public static void hook() {

		try {

			XposedHelpers.findAndHookMethod(
					PhoneStatusBar.class,
					"makeStatusBarView",
					new XC_MethodHook() {

						@Override
						protected void beforeHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {

							final PhoneStatusBar thiz = (PhoneStatusBar) param.thisObject;

							// The cache is created before the module inits run, so any of them can
							// use it.
							SystemUI_ModRes.createMemoryBitmapCache();
							
							SystemUI_StatusBarActions.init(thiz);
							SystemUI_NavigationBarActions.init(thiz);
							SystemUI_NotificationPanelThemedContents.init(thiz);
							SystemUI_RecentsPanelCommon.init(thiz);
							SystemUI_ApplicationsExtraNotificationsBadge.init(thiz);
							SystemUI_QuickSettingsTiles.init(thiz);
							SystemUI_QuickSettingsCells.init(thiz);
							SystemUI_RoundedCorners.init(thiz);

							Lockscreen_AutoRotate.init(thiz);
							Lockscreen_HideQuickSettings.init(thiz);
							Lockscreen_ShowQuickSettings.init(thiz);

							// A single receiver serves both registrations below, and it dispatches
							// on the action string.
							BroadcastReceiver receiver = new BroadcastReceiver() {

								@Override
								public void onReceive(Context context, Intent intent) {

									String action = intent.getAction();

									if (action.equals("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"))
										mHandler.postDelayed(
												new Runnable() {

													@Override
													public void run() {
														
														// The reload must come before the updatePreferences
														// calls, or each module would read the values held
														// before the change.
														Xposed.mXSharedPreferences.reload();
														
														SystemUI_StatusBarActions.updatePreferences();
														SystemUI_NavigationBarActions.updatePreferences();
														SystemUI_RecentsPanelCommon.updatePreferences();
														SystemUI_ApplicationsExtraNotificationsBadge.updatePreferences();
														SystemUI_QuickSettingsTiles.updatePreferences();
														SystemUI_QuickSettingsCells.updatePreferences();
														SystemUI_RoundedCorners.updatePreferences();
														
														Lockscreen_AutoRotate.updatePreferences();
														Lockscreen_HideQuickSettings.updatePreferences();
														Lockscreen_ShowQuickSettings.updatePreferences();
														
													}
													
												},
												100
										);

									if (action.equals("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS"))
										mHandler.post(new Runnable() {

											@Override
											public void run() {

												thiz.animateExpandNotificationsPanel();

											}

										});

									if (action.equals("syvoria.xx.lp.SYSTEM_UI_EXPAND_QUICK_SETTINGS"))
										mHandler.post(new Runnable() {

											@Override
											public void run() {

												// mNotificationPanel is read by reflection when the
												// broadcast arrives, because it is only filled in
												// once the status bar view exists.
												NotificationPanelView mNotificationPanel = (NotificationPanelView) XposedHelpers.getObjectField(thiz, "mNotificationPanel");

												// The flag is set before calling openQs so that the
												// replacement hook takes the forced branch on this
												// call only.
												mForceQSExpansion = true;
												mNotificationPanel.openQs();

											}

										});

									if (action.equals("syvoria.xx.lp.SYSTEM_UI_KILL_ME"))
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {

												// Sends SIGKILL to SystemUI's own process 500 ms
												// after the broadcast is received.
												android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_KILL);

											}

										}, 500);

								}

							};

							// The settings app's broadcasts come only from holders of its own permission; the
							// expand ones, sent by Xperia Home, need what the platform asks for expanding the panels
							IntentFilter filter = new IntentFilter();
							filter.addAction("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES");
							filter.addAction("syvoria.xx.lp.SYSTEM_UI_KILL_ME");

							thiz.mContext.registerReceiver(receiver, filter, "syvoria.xx.lp.permission.SETTINGS", null);

							filter = new IntentFilter();
							filter.addAction("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS");
							filter.addAction("syvoria.xx.lp.SYSTEM_UI_EXPAND_QUICK_SETTINGS");

							thiz.mContext.registerReceiver(receiver, filter, "android.permission.EXPAND_STATUS_BAR", null);

						}

						// Runs only after makeStatusBarView returns, once the views that the
						// center clock works on exist.
						@Override
						protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {
							
							PhoneStatusBar thiz = (PhoneStatusBar)param.thisObject;

							SystemUI_StatusBarCenterClock.handleHook(thiz);

						}

					});

			// Replaces openQs completely, so the stock behaviour survives only through the
			// invokeOriginalMethod branch.
			XposedHelpers.findAndHookMethod(
					NotificationPanelView.class,
					"openQs",
					new XC_MethodReplacement() {

						@Override
						protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {

							// The flag is cleared first, so only the openQs call that directly
							// follows the broadcast takes this path, and later calls run the
							// original method.
							if (mForceQSExpansion) {

								mForceQSExpansion = false;

								// Sets the panel's mTwoFingerQsExpand field and then calls expand,
								// in place of the stock openQs.
								XposedHelpers.setBooleanField(param.thisObject, "mTwoFingerQsExpand", true);
								XposedHelpers.callMethod(param.thisObject, "expand");

							}

							else
								XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);

							// openQs returns nothing, so null is returned on both paths.
							return null;

						}

					});

		} catch (Exception e) {

			// Any Exception raised while installing the hooks is logged and not rethrown, and
			// hooks installed before the failure stay in place.
			XposedBridge.log(e);

		}

	}

}
