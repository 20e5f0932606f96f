package syvoria.xx.lp.hooks.android;

import android.content.pm.PackageManager;
import android.os.Process;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Super user mode (xx_system_super_user_mode_pref): the shell that adb opens is a super user to the system server,
 * whose activity manager grants it every permission it checks.
 */
public class Android_SuperUserMode {

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_system_super_user_mode_pref", false)) {
			try {
				Class<?> ActivityManagerService = XposedHelpers.findClass("com.android.server.am.ActivityManagerService", Xposed.mClassLoader);
				XposedHelpers.findAndHookMethod(ActivityManagerService, "checkPermission", String.class, int.class, int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
						if ((Integer) param.args[2] == Process.SHELL_UID)
							param.setResult(PackageManager.PERMISSION_GRANTED);
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
}
