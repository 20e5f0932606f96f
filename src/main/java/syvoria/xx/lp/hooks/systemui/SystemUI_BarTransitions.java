/*
 * Rewrites bar transitions to semi-transparent when the matching auto-hide flag from
 * SystemUI_FullScreenMode is on. A pre-hook on BarTransitions.transitionTo replaces the requested
 * mode before the original runs. Status bar transitions follow the status bar flag and navigation
 * bar transitions follow the navigation flag; any other BarTransitions subclass is left unchanged.
 */
package syvoria.xx.lp.hooks.systemui;

import com.android.systemui.statusbar.phone.BarTransitions;
import com.android.systemui.statusbar.phone.NavigationBarTransitions;
import com.android.systemui.statusbar.phone.PhoneStatusBarTransitions;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

public class SystemUI_BarTransitions {
    public static void hook() {
	try {
	    XposedHelpers.findAndHookMethod(BarTransitions.class, "transitionTo", int.class, boolean.class, new XC_MethodHook() {

                @Override
	        protected void beforeHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {
	            BarTransitions thiz = (BarTransitions)param.thisObject;
		    if (thiz instanceof PhoneStatusBarTransitions) {
                        if (SystemUI_FullScreenMode.mStatusBarAutoHideEnabled) {
			    // Changing param.args in a before-hook changes the mode the original method
			    // receives. The boolean second argument is passed through unchanged.
			    param.args[0] = BarTransitions.MODE_SEMI_TRANSPARENT;
			}
		    } else if (thiz instanceof NavigationBarTransitions) {
                        if (SystemUI_FullScreenMode.mNavigationBarAutoHideEnabled) {
			    param.args[0] = BarTransitions.MODE_SEMI_TRANSPARENT;
			}
		    }
		}
	    });
	} catch (Exception e) {
	    XposedBridge.log(e);

	}
    }
}
