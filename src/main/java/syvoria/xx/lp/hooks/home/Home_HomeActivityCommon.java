/*
 * Keeps the most recently created HomeActivity and lets other hooks rebuild the home UI by
 * swapping in a fresh HomeFragment. replaceCurrentHomeFragment does nothing until
 * HomeActivity.onCreate has run. It fades out the MainView captured by Home_HomeMainViewCommon and
 * swaps the fragment only when that fade ends, so both hooks must be installed for it to work.
 */
package syvoria.xx.lp.hooks.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sonymobile.home.HomeActivity;
import com.sonymobile.home.HomeFragment;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_HomeActivityCommon {
	
	/**
	 * Overwritten after each HomeActivity.onCreate, so the last created activity is the one used.
	 */
	static HomeActivity mHomeActivity;
	
	public static void hook() {
		
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;
		
		try {
			
			XposedHelpers.findAndHookMethod(
					HomeActivity.class,
					"onCreate",
					Bundle.class,
					new XC_MethodHook() {
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {

							mHomeActivity = (HomeActivity) param.thisObject;
						}
					}
			);
		}
		catch (Exception ex) {
			XposedBridge.log(ex);
		}
	}
	
	static public void replaceCurrentHomeFragment() {
		
		if (mHomeActivity != null) {
			
			// Posted to the UI thread because fragment transactions and view animations must run
			// there; callers may be on any thread.
			mHomeActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					final FragmentManager fm = mHomeActivity.getFragmentManager();
					final FragmentTransaction ft = fm.beginTransaction();

					// Looked up by the same "HomeFragment" tag the replacement is added under, so
					// a later call finds the new fragment.
					final HomeFragment oldFragment = (HomeFragment) fm.findFragmentByTag("HomeFragment");
					final HomeFragment newFragment = new HomeFragment();

					// fade the main view out, then swap the fragments
					final Animation out = AnimationUtils.loadAnimation(mHomeActivity, android.R.anim.fade_out);
					// The fade lasts the platform's medium animation time.
					out.setDuration(mHomeActivity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
					out.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {

							// The old fragment is marked removed before the transaction takes it
							// out.
							oldFragment.setRemoved();
							ft.remove(oldFragment);
							ft.add(newFragment, "HomeFragment").commit();

							// The activity's private mHomeFragment field is pointed at the new
							// fragment so its own code keeps using the current one.
							XposedHelpers.setObjectField(mHomeActivity, "mHomeFragment", newFragment);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {}
					});

					// Needs Home_HomeMainViewCommon.mMainView to be set already; the fragment swap
					// waits for this fade to finish.
					Home_HomeMainViewCommon.mMainView.startAnimation(out);
				}
			});
		}
	}
}
