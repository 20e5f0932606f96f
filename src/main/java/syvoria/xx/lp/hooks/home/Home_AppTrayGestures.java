package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.view.MotionEvent;

import com.sonymobile.home.MainView;
import com.sonymobile.home.apptray.AppTrayView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Runs the actions chosen for swipes up and down in the app tray, as Home_DesktopGestures does on
 * the desktop.
 */
public class Home_AppTrayGestures {

	/**
	 * Swipe threshold in raw event pixels, the desktop's.
	 */
	private static final int MIN_DISTANCE = Home_DesktopGestures.MyGestureDetector.MIN_DISTANCE;

	private static String mSwipeUpAction;
	private static String mSwipeDownAction;
	private static float mDownX, mDownY;

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(AppTrayView.class, "onDispatchTouchEvent", MotionEvent.class, new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					MotionEvent ev = (MotionEvent) param.args[0];

					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						mDownX = ev.getX();
						mDownY = ev.getY();
					} else if (ev.getAction() == MotionEvent.ACTION_UP) {
						// A sideways move of over MIN_DISTANCE is a page scroll, as on the
						// desktop, so only a move that stays within it counts as a vertical swipe.
						float deltaX = mDownX - ev.getX();
						float deltaY = mDownY - ev.getY();
						if (Math.abs(deltaY) > MIN_DISTANCE && Math.abs(deltaX) <= MIN_DISTANCE) {
							String action = deltaY > 0 ? mSwipeUpAction : mSwipeDownAction;
							// "1" goes back to the desktop; "2" to "5" send the desktop's broadcasts.
							if (action.equals("1"))
								((MainView) ((AppTrayView) param.thisObject).getScene().getView()).closeAppTray(true);
							else
								Home_DesktopGestures.handleSwipeOrDoubleTap(action);
						}
					}
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}

	public static void init(Context context) {
		updatePreferences();
	}

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
		mSwipeUpAction = Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_swipe_up_action_pref", "0");
		mSwipeDownAction = Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_swipe_down_action_pref", "0");
	}
}
