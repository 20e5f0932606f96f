package syvoria.xx.lp.hooks.android;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Keeps the keyguard delegate that the window manager policy makes, so that the sleep broadcast
 * (Android_PhoneWindowManagerReceiver) locks the keyguard at once rather than when the lock timeout ends.
 */
public class Android_KeyguardServiceDelegate {

	private static Object mKeyguardServiceDelegate = null;

	public static void hook() {
		try {
			Class<?> KeyguardServiceDelegate = XposedHelpers.findClass("com.android.internal.policy.impl.keyguard.KeyguardServiceDelegate", Xposed.mClassLoader);
			XposedBridge.hookAllConstructors(KeyguardServiceDelegate, new XC_MethodHook() {
				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {
					mKeyguardServiceDelegate = param.thisObject;
				}
			});
		} catch (Exception e) {
			XposedBridge.log(e);
		}
	}

	/** Locks the keyguard now, once the policy has made its delegate. */
	static void lockNow() {
		if (mKeyguardServiceDelegate != null)
			XposedHelpers.callMethod(mKeyguardServiceDelegate, "doKeyguardTimeout", (Object) null);
	}
}
