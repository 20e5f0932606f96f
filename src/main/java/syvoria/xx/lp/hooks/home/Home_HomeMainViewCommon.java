/*
 * Records each MainView as it is constructed so other hooks can reach the current main view, for
 * example to animate it. Unlike the sibling hooks, it is installed whatever the module's enabled
 * setting is.
 */
package syvoria.xx.lp.hooks.home;

import com.sonymobile.home.MainView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

public class Home_HomeMainViewCommon {
	
	public static MainView mMainView;
	
	public static void hook() {
		
		try {

			XposedBridge.hookAllConstructors(
					MainView.class, 
					new XC_MethodHook() {
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {

							mMainView = (MainView) param.thisObject;
						}
					}
			);
		}
		catch (Exception ex) {
			XposedBridge.log(ex);
		}
	}
}
