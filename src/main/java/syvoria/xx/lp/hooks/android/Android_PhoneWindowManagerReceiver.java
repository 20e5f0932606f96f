/*
 * Sleep turns the screen off through the policy's power manager and then locks the keyguard; the
 * power menu is opened through the policy's own method. The receiver holds the policy instance, so
 * each broadcast acts on that object.
 */
package syvoria.xx.lp.hooks.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Receiver in the window manager policy, which holds the rights for both, of the module's sleep and power menu
 * broadcasts (Home's gestures and System UI's actions send them); it is registered on the policy's context after
 * its init.
 */
public class Android_PhoneWindowManagerReceiver {

	public static void hook() {
		try {
			Class<?> PhoneWindowManager = XposedHelpers.findClass("com.android.internal.policy.impl.PhoneWindowManager", Xposed.mClassLoader);
			// The receiver is registered only after init returns, so it reads the policy's
			// mContext as init left it.
			XposedHelpers.findAndHookMethod(PhoneWindowManager, "init", Context.class, "android.view.IWindowManager", "android.view.WindowManagerPolicy$WindowManagerFuncs", new XC_MethodHook() {
				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {
					final Object phoneWindowManager = param.thisObject;
					BroadcastReceiver receiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							if (intent.getAction().equals("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP")) {
								((PowerManager) XposedHelpers.getObjectField(phoneWindowManager, "mPowerManager")).goToSleep(SystemClock.uptimeMillis());
								// lockNow does nothing until the delegate hook has caught a
								// delegate, so early on, sleep falls back to the normal lock
								// timeout.
								Android_KeyguardServiceDelegate.lockNow();
							} else if (intent.getAction().equals("syvoria.xx.lp.OPEN_POWER_MENU")) {
								XposedHelpers.callMethod(phoneWindowManager, "showGlobalActions");
							}
						}
					};
					// Only these two actions reach onReceive; each arm matches one of them.
					IntentFilter filter = new IntentFilter("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP");
					filter.addAction("syvoria.xx.lp.OPEN_POWER_MENU");
					((Context) XposedHelpers.getObjectField(phoneWindowManager, "mContext")).registerReceiver(receiver, filter);
				}
			});
		} catch (Exception e) {
			// A missing class or method is logged, and the policy then runs without the receiver.
			XposedBridge.log(e);
		}
	}
}
