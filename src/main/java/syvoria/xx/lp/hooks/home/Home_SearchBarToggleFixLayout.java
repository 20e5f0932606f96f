/*
 * Rebuilds the home fragment after the search bar label is toggled. The toggleLabel hook sets a
 * one-shot flag. The next setSearchBarPreferenceKeyAsync call clears it and, 200 ms later on the
 * presenter's own mMainHandler, calls Home_HomeActivityCommon.replaceCurrentHomeFragment.
 * Preference writes without a preceding toggle change nothing.
 */
package syvoria.xx.lp.hooks.home;

import android.os.Handler;

import com.sonymobile.home.search.SearchBarConfigButton;
import com.sonymobile.home.search.SearchBarPresenter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_SearchBarToggleFixLayout {
	
	/**
	 * Shared by both hooks; it stays set until a later setSearchBarPreferenceKeyAsync call
	 * consumes it.
	 */
	static boolean mReplaceCurrentHomeFragment;
	
	public static void hook() {
		
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;
		
		try {

			XposedHelpers.findAndHookMethod(
					SearchBarConfigButton.class, 
					"toggleLabel",
					new XC_MethodHook() {
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {
							
							mReplaceCurrentHomeFragment = true;
						}
					}
			);	
						
			XposedHelpers.findAndHookMethod(
					SearchBarPresenter.class, 
					"setSearchBarPreferenceKeyAsync",
					boolean.class,
					new XC_MethodHook() {
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {
							
							final Handler mMainHandler = (Handler) XposedHelpers.getObjectField(param.thisObject, "mMainHandler");
							
							if (mReplaceCurrentHomeFragment) {
								
								// Cleared before posting, so a second call does not queue another
								// replacement.
								mReplaceCurrentHomeFragment = false;
								
								mMainHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										
										Home_HomeActivityCommon.replaceCurrentHomeFragment();
									}
								}, 200);
							}
						}
					}
			);					
		}
		catch (Exception ex) {
			XposedBridge.log(ex);
		}	
	}		
}
