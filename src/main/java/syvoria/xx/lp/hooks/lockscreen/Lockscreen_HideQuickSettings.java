/*
 * Hides the quick settings panel on the lockscreen when the hide-all-tiles preference is set. Two
 * post-hooks on NotificationPanelView share the mHideQuickSettings cache, which init and
 * updatePreferences fill. After updateQsState, the panel and its container are set invisible while
 * the keyguard is showing. After calculateQsTopPadding, the returned padding is replaced so the
 * content lines up with the part of the header still on screen.
 */
package syvoria.xx.lp.hooks.lockscreen;

import android.view.View;

import com.android.systemui.qs.QSPanel;
import com.android.systemui.statusbar.phone.NotificationPanelView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.StatusBarHeaderView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Lockscreen_HideQuickSettings {

    /**
     * Cached hide-all-tiles preference. It stays false until init or updatePreferences runs.
     */
    private static boolean mHideQuickSettings = false;

    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_enabled_pref", false)) {
            try {
                XposedHelpers.findAndHookMethod(NotificationPanelView.class, "updateQsState", new XC_MethodHook() {
                    @Override
                    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        // This runs after the original updateQsState, so the visibility set here
                        // overrides whatever the original just chose. The fields are looked up by
                        // name through reflection.
                        QSPanel mQsPanel = (QSPanel) XposedHelpers.getObjectField(param.thisObject, "mQsPanel");
                        View mQsContainer = (View) XposedHelpers.getObjectField(param.thisObject, "mQsContainer");
                        boolean mKeyguardShowing = XposedHelpers.getBooleanField(param.thisObject, "mKeyguardShowing");
                        if (mKeyguardShowing) {
                            if (mHideQuickSettings) {
                                mQsPanel.setVisibility(View.INVISIBLE);
                                mQsContainer.setVisibility(View.INVISIBLE);
                            }
                        }

	            }
	        });
                // This post-hook rewrites the padding the original computed, but only while the
                // keyguard is showing and hiding is enabled; otherwise the original result stands.
                XposedHelpers.findAndHookMethod(NotificationPanelView.class, "calculateQsTopPadding", new XC_MethodHook() {
	            @Override
                    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        boolean mKeyguardShowing = XposedHelpers.getBooleanField(param.thisObject, "mKeyguardShowing");
                        StatusBarHeaderView mHeader = (StatusBarHeaderView) XposedHelpers.getObjectField(param.thisObject, "mHeader");
	                if (mKeyguardShowing) {
	                    if (mHideQuickSettings) {
                                // Example: a header 200 px tall with getY of -56 gives 200 - 56 =
                                // 144, the height of the header still visible. Math.abs makes an
                                // offset of +56 or -56 give the same result.
                                float diff = mHeader.getHeight() - Math.abs(mHeader.getY());
                                // Calling setResult in an after-hook replaces the value the
                                // original method returned to its caller.
                                param.setResult(diff);
	                    }
	                }
	            }
	        });
            } catch (Exception e) {
                XposedBridge.log(e);
            }
        }
    }

    public static void init(PhoneStatusBar thiz) {
        updatePreferences();
    }

    public static void updatePreferences() {
        mHideQuickSettings = Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_quick_settings_hide_all_tiles_pref", false);
    }

    private static float interpolate(float t, float start, float end) {
        return (1 - t) * start + t * end;
    }
}
