/* Stand-in for System UI's StatusBarWindowManager (the host program, not served by any registry): the status bar window's layout and its orientation on the keyguard; only the members the module's hooks hook or read. Its own call to the hooked member goes through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.robv.android.xposed.XposedHelpers;

public class StatusBarWindowManager {

	private final Context mContext;
	private final WindowManager mWindowManager;
	private final WindowManager.LayoutParams mLp = new WindowManager.LayoutParams();
	private final State mCurrentState = new State();
	private View mStatusBarView;
	/** Whether the keyguard may rotate; off on phones. */
	private boolean mKeyguardScreenRotation;

	public StatusBarWindowManager(Context context) {
		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void add(View statusBarView, int barHeight) {
		mLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mLp.height = barHeight;
		mLp.type = WindowManager.LayoutParams.TYPE_STATUS_BAR;
		mLp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
		mLp.format = PixelFormat.TRANSLUCENT;
		mLp.gravity = Gravity.TOP;
		mLp.setTitle("StatusBar");
		mStatusBarView = statusBarView;
		mWindowManager.addView(mStatusBarView, mLp);
	}

	public void setKeyguardShowing(boolean showing) {
		mCurrentState.keyguardShowing = showing;
		apply(mCurrentState);
	}

	public void setKeyguardOccluded(boolean occluded) {
		mCurrentState.keyguardOccluded = occluded;
		apply(mCurrentState);
	}

	private void apply(State state) {
		XposedHelpers.callMethod(this, "adjustScreenOrientation", state);
		if (mStatusBarView != null && mStatusBarView.isAttachedToWindow())
			mWindowManager.updateViewLayout(mStatusBarView, mLp);
	}

	private void adjustScreenOrientation(State state) {
		if (state.keyguardShowing && !state.keyguardOccluded)
			mLp.screenOrientation = mKeyguardScreenRotation ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
		else
			mLp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	private static class State {
		boolean keyguardShowing;
		boolean keyguardOccluded;
	}
}
