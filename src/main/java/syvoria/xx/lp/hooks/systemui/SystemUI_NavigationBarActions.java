package syvoria.xx.lp.hooks.systemui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.policy.KeyButtonView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Member;
import java.util.List;

import syvoria.xx.lp.Xposed;

/**
 * Runs an action on a double tap or a long press of the back, home and recents keys: 0 default,
 * 1 kill app, 2 lock screen, 3 power menu, 4 close all recents. Once an action ran, the rest of
 * the touch reaches the key as a cancel, so the key's own action does not follow. A key with a
 * double tap action gets its own tap only once the double tap time passed with no second tap.
 */
public class SystemUI_NavigationBarActions {

	/**
	 * The keys' view ids in System UI and their names in the preference keys.
	 */
	private static final String[][] KEYS = { { "back", "back" }, { "home", "home" }, { "recent_apps", "recents" } };
	private static final int[] mKeyIds = new int[KEYS.length];
	private static final int[] mDoubleTapActions = new int[KEYS.length];
	private static final int[] mLongPressActions = new int[KEYS.length];
	private static Context mContext;
	private static View mActionRanOnKey;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			updatePreferences();

			try {

				XposedHelpers.findAndHookMethod(KeyButtonView.class, "onTouchEvent", MotionEvent.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						onKeyTouch((View) param.thisObject, param);
					}

				});

			} catch (Exception e) {

				XposedBridge.log(e);

			}

		}

	}

	public static void init(PhoneStatusBar thiz) {

		mContext = thiz.mContext;

		for (int i = 0; i < KEYS.length; i++)
			mKeyIds[i] = mContext.getResources().getIdentifier(KEYS[i][0], "id", Xposed.SYSTEM_UI_PACKAGE_NAME);

		updatePreferences();

	}

	public static void updatePreferences() {

		for (int i = 0; i < KEYS.length; i++) {
			mDoubleTapActions[i] = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_" + KEYS[i][1] + "_double_tap_action_pref", "0"));
			mLongPressActions[i] = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_navigation_bar_" + KEYS[i][1] + "_long_press_action_pref", "0"));
		}

	}

	private static void onKeyTouch(final View key, XC_MethodHook.MethodHookParam param) {

		MotionEvent event = (MotionEvent) param.args[0];
		boolean touchEnds = event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL;

		// A touched key keeps an auto-hiding navigation bar shown
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			SystemUI_FullScreenMode.removeNavigationBarAutoHideDelayCallback();
		else if (touchEnds)
			SystemUI_FullScreenMode.postNavigationBarAutoHideDelayCallback();

		final int index = getKeyIndex(key);
		if (index < 0 || (mDoubleTapActions[index] == 0 && mLongPressActions[index] == 0))
			return;

		GestureDetector detector = (GestureDetector) XposedHelpers.getAdditionalInstanceField(key, "mXXGestureDetector");
		if (detector == null) {
			detector = new GestureDetector(key.getContext(), new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// The key's own tap waits for onSingleTapConfirmed
					if (waitsForDoubleTap(index, e))
						mActionRanOnKey = key;
					return false;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					if (waitsForDoubleTap(index, e))
						tapKey(key, param.method, e);
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					runAction(key, mDoubleTapActions[index]);
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					runAction(key, mLongPressActions[index]);
				}

			});
			XposedHelpers.setAdditionalInstanceField(key, "mXXGestureDetector", detector);
		}
		detector.setIsLongpressEnabled(mLongPressActions[index] != 0);
		detector.onTouchEvent(event);

		if (mActionRanOnKey == key) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			param.args[0] = cancel;
			if (touchEnds)
				mActionRanOnKey = null;
		}

	}

	private static int getKeyIndex(View key) {

		for (int i = 0; i < KEYS.length; i++)
			if (key.getId() == mKeyIds[i])
				return i;

		return -1;

	}

	/**
	 * A tap of a key with a double tap action waits, unless it was held past the double tap time.
	 */
	private static boolean waitsForDoubleTap(int index, MotionEvent e) {

		return mDoubleTapActions[index] != 0 && e.getEventTime() - e.getDownTime() < ViewConfiguration.getDoubleTapTimeout();

	}

	/**
	 * Gives the key the tap it was kept from, through its own touch handling.
	 */
	private static void tapKey(View key, Member onTouchEvent, MotionEvent down) {

		MotionEvent up = MotionEvent.obtain(down);
		up.setAction(MotionEvent.ACTION_UP);
		try {
			XposedBridge.invokeOriginalMethod(onTouchEvent, key, new Object[] { down });
			XposedBridge.invokeOriginalMethod(onTouchEvent, key, new Object[] { up });
		} catch (Exception e) {
			XposedBridge.log(e);
		}

	}

	private static void runAction(View key, int action) {

		if (action == 0)
			return;

		mActionRanOnKey = key;

		if (action == 1)
			killForegroundApp();
		else if (action == 2)
			mContext.sendBroadcast(new Intent("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP"));
		else if (action == 3)
			mContext.sendBroadcast(new Intent("syvoria.xx.lp.OPEN_POWER_MENU"));
		else if (action == 4)
			SystemUI_RecentsPanelCommon.closeAllRecents();

	}

	/**
	 * Force stops the app of the foreground task; the launcher and System UI itself are left alone.
	 */
	private static void killForegroundApp() {

		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty())
			return;

		String packageName = tasks.get(0).topActivity.getPackageName();
		ResolveInfo home = mContext.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		if (packageName.equals(mContext.getPackageName()) || (home != null && packageName.equals(home.activityInfo.packageName)))
			return;

		am.forceStopPackage(packageName);

	}

}
