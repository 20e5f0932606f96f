/*
 * Makes the lockscreen's auto-rotation follow a user preference. hook runs only when the
 * lockscreen preference is on. It installs a pre-hook on
 * StatusBarWindowManager.adjustScreenOrientation that writes the cached mAutoRotate into
 * mKeyguardScreenRotation before the original method reads it. init and updatePreferences refresh
 * that cache, so a changed preference applies at the next orientation adjustment.
 */
package syvoria.xx.lp.hooks.lockscreen;

import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.StatusBarWindowManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Lockscreen_AutoRotate {

    /**
     * Cached auto-rotate preference read on every hooked call. It stays false until init or
     * updatePreferences runs.
     */
    private static boolean mAutoRotate = false;

    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_enabled_pref", false)) {
            try {
                // The nested State class is resolved through the target class loader because it is
                // the parameter type that selects the exact method to hook.
                final Class<?> State = XposedHelpers.findClass("com.android.systemui.statusbar.phone.StatusBarWindowManager$State", Xposed.mClassLoader);
                XposedHelpers.findAndHookMethod(StatusBarWindowManager.class, "adjustScreenOrientation", State, new XC_MethodHook() {
                    @Override
                    protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        XposedHelpers.setBooleanField(param.thisObject, "mKeyguardScreenRotation", mAutoRotate);
                    }
                });
            } catch (Exception e) {
                // If the class or method cannot be found, the failure is logged and orientation
                // handling is left as it was.
                XposedBridge.log(e);
            }
        }
    }

    public static void init(PhoneStatusBar thiz) {
        updatePreferences();
    }

    public static void updatePreferences() {
        mAutoRotate = Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_behavior_auto_rotate_pref", false);
    }
}
