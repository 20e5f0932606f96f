/*
 * Takes over touch handling of the notification panel to add status bar gestures. hook attaches an
 * after-hook to NotificationPanelView.onTouchEvent, so the panel's own method still runs and its
 * return value is then replaced by this class's onTouchEvent. That method reads and writes the
 * panel's private fields through reflection and calls its private helpers. init builds the
 * double-tap detector and reads the header height and preferences, so it has to run before touches
 * arrive. Edge zones are the outer fifth of the panel width, shared by the quick pulldown test and
 * the lock screen test.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.systemui.statusbar.phone.KeyguardAffordanceHelper;
import com.android.systemui.statusbar.phone.KeyguardStatusBarView;
import com.android.systemui.statusbar.phone.NotificationPanelView;
import com.android.systemui.statusbar.phone.ObservableScrollView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.StatusBarHeaderView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Replaces NotificationPanelView.onTouchEvent with a copy that adds double-tap-to-sleep on the
 * header, quick pulldown from the left or right edge, and lock screen from an edge or a two-finger
 * tap on the status bar.
 */
public class SystemUI_StatusBarActions {

	/**
	 * Mirrors the integer states the panel uses, so they can be compared with getBarState and the
	 * mStatusBarState field.
	 */
	public static class StatusBarState {
		public static final int SHADE = 0;
		public static final int KEYGUARD = 1;
		public static final int SHADE_LOCKED = 2;
	}

	/**
	 * Action codes parsed from string preferences: for the edge taps 1 means quick pulldown and 2
	 * lock screen, and for the double and two-finger taps 1 turns the action on; the header height
	 * is in pixels.
	 */
	private static int mStatusBarLeftTapAction, mStatusBarRightTapAction, mStatusBarDoubleTapAction, mStatusBarTwoFingersTapAction, mStatusBarHeaderHeight;
	private static GestureDetector mGestureDetector;

	/**
	 * Fraction of the panel width forming each edge zone; on a 1080 px panel the zones are x < 216
	 * and x > 864.
	 */
	private static float QUICK_PULLDOWN_REGION_FRACTION = 0.2f;

	public static void hook() {
    	if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
    		try {
				XposedHelpers.findAndHookMethod(NotificationPanelView.class, "onTouchEvent", MotionEvent.class, new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
						final NotificationPanelView thiz = (NotificationPanelView)param.thisObject;
						MotionEvent event = (MotionEvent)param.args[0];
						// setResult overrides the value the panel's own onTouchEvent returned.
						param.setResult(onTouchEvent(thiz, event));
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
            }
        }
	}

	public static void init(final PhoneStatusBar thiz) {
		// A detected double tap broadcasts the sleep action from SystemUI's context and consumes
		// the gesture.
		mGestureDetector = new GestureDetector(thiz.mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override	
		    public boolean onDoubleTap(MotionEvent event) {
		        Intent intent = new Intent("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP");
		        thiz.mContext.sendBroadcast(intent);
		        return true;
		    }

		});
		updatePreferences();
		Resources res = thiz.mContext.getResources();
		// Looked up by name in SystemUI's resources; getDimensionPixelSize rounds the dimension to
		// whole pixels.
		mStatusBarHeaderHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_header_height", "dimen", Xposed.SYSTEM_UI_PACKAGE_NAME));
	}

	public static void updatePreferences() {
		// Values are stored as strings, so a value that is not a number makes parseInt throw; "0"
		// means no action.
		mStatusBarLeftTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_status_bar_left_tap_action_pref", "0"));
		mStatusBarRightTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_status_bar_right_tap_action_pref", "0"));
		mStatusBarDoubleTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_status_bar_double_tap_action_pref", "0"));
		mStatusBarTwoFingersTapAction = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_status_bar_two_fingers_tap_action_pref", "0"));
	}

	private static boolean onTouchEvent(NotificationPanelView thiz, MotionEvent event) {
		// All panel state is read once here; later writes in this method through the set helpers
		// are not seen by these locals.
		final boolean mBlockTouches = XposedHelpers.getBooleanField(thiz, "mBlockTouches");
		final boolean mIsExpanding = XposedHelpers.getBooleanField(thiz, "mIsExpanding");
		final boolean mHintAnimationRunning = XposedHelpers.getBooleanField(thiz, "mHintAnimationRunning");
		final boolean mQsExpanded = XposedHelpers.getBooleanField(thiz, "mQsExpanded");
		final PhoneStatusBar mStatusBar = (PhoneStatusBar)XposedHelpers.getObjectField(thiz, "mStatusBar");
		final KeyguardAffordanceHelper mAfforanceHelper = (KeyguardAffordanceHelper)XposedHelpers.getObjectField(thiz, "mAfforanceHelper");
		final boolean mOnlyAffordanceInThisMotion = XposedHelpers.getBooleanField(thiz, "mOnlyAffordanceInThisMotion");
		final boolean mQsExpansionEnabled = XposedHelpers.getBooleanField(thiz, "mQsExpansionEnabled");
		final float mQsExpansionHeight = XposedHelpers.getFloatField(thiz, "mQsExpansionHeight");
		final float mExpandedHeight = XposedHelpers.getFloatField(thiz, "mExpandedHeight");
		final boolean mTwoFingerQsExpand = XposedHelpers.getBooleanField(thiz, "mTwoFingerQsExpand");
		final boolean mTwoFingerQsExpandPossible = XposedHelpers.getBooleanField(thiz, "mTwoFingerQsExpandPossible");
		final boolean mQsTracking = XposedHelpers.getBooleanField(thiz, "mQsTracking");
		final boolean mConflictingQsExpansionGesture = XposedHelpers.getBooleanField(thiz, "mConflictingQsExpansionGesture");
		final int mStatusBarMinHeight = XposedHelpers.getIntField(thiz, "mStatusBarMinHeight");
		boolean result;
		// While the panel blocks touches, nothing else runs and the event is reported as
		// unhandled.
		if (mBlockTouches) {
			result = false;
		} else {
			// Only events above the header's bottom reach the detector, so a double tap lower on
			// the panel never puts the device to sleep.
			if (mStatusBarDoubleTapAction == 1 && event.getY() < mStatusBarHeaderHeight) {
				mGestureDetector.onTouchEvent(event);
			}
			// Uses the y of the pointer that caused this event, so for a second finger its own
			// down position is tested, not the first finger's.
			if (event.getY(event.getActionIndex()) < mStatusBarMinHeight && isLockScreenTap(thiz, event)) {
				thiz.getContext().sendBroadcast(new Intent("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP"));
			}
        	// The steps below follow the panel's touch handling: reset per-gesture flags, feed
        	// keyguard affordances, then quick settings tracking.
        	XposedHelpers.callMethod(thiz, "resetDownStates", event);
			// Affordance swipes are handled only off the regular shade, with quick settings
			// closed, and with no expansion in progress unless a hint animation runs.
			if ((!mIsExpanding || mHintAnimationRunning) && !mQsExpanded && (mStatusBar.getBarState() != StatusBarState.SHADE)) {
				mAfforanceHelper.onTouchEvent(event);
			}
			// When the gesture belongs only to an affordance, the quick settings logic is skipped.
			if (mOnlyAffordanceInThisMotion) {
				result = true;
			} else {
				// A fresh touch on a fully expanded, unlocked shade starts tracking a quick
				// settings drag, recording the current expansion height and touch point as its
				// origin.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN &&
				   		thiz.getExpandedFraction() == 1f &&
				   		mStatusBar.getBarState() != StatusBarState.KEYGUARD &&
				   		!mQsExpanded &&
				   		mQsExpansionEnabled) {
					XposedHelpers.setBooleanField(thiz, "mQsTracking", true);
					XposedHelpers.setBooleanField(thiz, "mConflictingQsExpansionGesture", true);
					XposedHelpers.callMethod(thiz, "onQsExpansionStarted");
					XposedHelpers.setFloatField(thiz, "mInitialHeightOnTouch", mQsExpansionHeight);
					XposedHelpers.setFloatField(thiz, "mInitialTouchY", event.getY());
					XposedHelpers.setFloatField(thiz, "mInitialTouchX", event.getX());
				}
				// Only a panel with some expanded height gets the quick settings down handling.
				if (mExpandedHeight != 0) {
					XposedHelpers.callMethod(thiz, "handleQsDown", event);
				}
				// While quick settings are tracked outside a two-finger expand, the event goes to
				// onQsTouch and, unless the gesture counts as conflicting, ends here as handled.
				if (!mTwoFingerQsExpand && mQsTracking) {
					XposedHelpers.callMethod(thiz, "onQsTouch", event);
					if (!mConflictingQsExpansionGesture) {
						return true;
					}
				}
				// The conflicting marker lasts until the gesture ends or is cancelled.
				if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ||
						event.getActionMasked() == MotionEvent.ACTION_UP) {
					XposedHelpers.setBooleanField(thiz, "mConflictingQsExpansionGesture", false);
				}
				// A touch that starts with the panel fully collapsed arms two-finger expansion for
				// this gesture.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mExpandedHeight == 0 &&
						mQsExpansionEnabled) {
					XposedHelpers.setBooleanField(thiz, "mTwoFingerQsExpandPossible", true);
				}
				// For example, with expansion armed, a second finger landing so that there are
				// exactly two pointers qualifies; a third finger does not.
				boolean twoFingerQsEvent = mTwoFingerQsExpandPossible
						&& event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
						&& event.getPointerCount() == 2;
				// Passing yDiff -1 and useHeader false reduces the test to the edge-zone quick
				// pulldown while quick settings are closed.
				boolean shouldIntercept = event.getActionMasked() == MotionEvent.ACTION_DOWN
						&& shouldQuickSettingsIntercept(thiz, event.getX(), event.getY(), -1, false);
				// Either trigger must start inside the status bar strip; the panel then opens
				// straight to quick settings and starts listening.
				if ((twoFingerQsEvent || shouldIntercept)
						&& event.getY(event.getActionIndex()) < mStatusBarMinHeight) {
					XposedHelpers.setBooleanField(thiz, "mTwoFingerQsExpand", true);
					XposedHelpers.callMethod(thiz, "requestPanelHeightUpdate");
					XposedHelpers.callMethod(thiz, "setListening", true);
				}
				// Any event that got past the block check and the affordance-only case counts as
				// handled, even if it changed nothing.
				result = true;
			}
		}
		return result;
	}

	/**
	 * A touch in an edge zone whose action is 2, or a second finger when the two-finger action is
	 * 1, locks the screen. The zones are those of the quick pulldown.
	 */
	private static boolean isLockScreenTap(NotificationPanelView thiz, MotionEvent event) {
		// For a second finger, position does not matter and only the pointer count is checked, so
		// a third finger never locks.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			return mStatusBarTwoFingersTapAction == 1 && event.getPointerCount() == 2;
		}
		float w = thiz.getMeasuredWidth();
		float region = w * QUICK_PULLDOWN_REGION_FRACTION;
		// Measured from the leading edge, so "left" keeps meaning the leading side in RTL layouts.
		float x = thiz.isLayoutRtl() ? w - event.getX() : event.getX();
		// Only an initial ACTION_DOWN in a zone counts; with w 1080 in LTR, x 100 matches the left
		// zone when the left action is 2.
		return event.getActionMasked() == MotionEvent.ACTION_DOWN
				&& (mStatusBarLeftTapAction == 2 && x < region || mStatusBarRightTapAction == 2 && w - region < x);
	}

	/**
	 * Decides whether a touch opens quick settings directly: on the header when useHeader is set,
	 * in an enabled edge zone on the regular shade, or, with quick settings open, an upward drag
	 * in their area once the scroll view is at its bottom.
	 */
	private static boolean shouldQuickSettingsIntercept(NotificationPanelView thiz, float x, float y, float yDiff, boolean useHeader) {
		final boolean mKeyguardShowing = XposedHelpers.getBooleanField(thiz, "mKeyguardShowing");
		final boolean mQsExpansionEnabled = XposedHelpers.getBooleanField(thiz, "mQsExpansionEnabled");
		final KeyguardStatusBarView mKeyguardStatusBar = (KeyguardStatusBarView)XposedHelpers.getObjectField(thiz, "mKeyguardStatusBar");
		final StatusBarHeaderView mHeader = (StatusBarHeaderView)XposedHelpers.getObjectField(thiz, "mHeader");
		final int mStatusBarState = XposedHelpers.getIntField(thiz, "mStatusBarState");
		final boolean mQsExpanded = XposedHelpers.getBooleanField(thiz, "mQsExpanded");
		final ObservableScrollView mScrollView = (ObservableScrollView)XposedHelpers.getObjectField(thiz, "mScrollView");
		boolean result;
		if (!mQsExpansionEnabled) {
			result = false;
		} else {
			// On the lock screen the keyguard status bar stands in for the header when testing the
			// touch position.
			View header = mKeyguardShowing ? mKeyguardStatusBar : mHeader;
			boolean onHeader = useHeader && x >= header.getLeft() && x <= header.getRight()
					&& y >= header.getTop() && y <= header.getBottom();
			float w = thiz.getMeasuredWidth();
			float region = w * QUICK_PULLDOWN_REGION_FRACTION;
			boolean leftSidePulldown;
			boolean rightSidePulldown;
			boolean canQuickPullDown = false;
			// Sides swap in RTL so that the left preference always means the leading edge; on a
			// 1080 px RTL panel, x 900 falls in the left zone.
			if (thiz.isLayoutRtl()) {
				leftSidePulldown = w - region < x;
			} else {
				leftSidePulldown = x < region;
			}
			if (thiz.isLayoutRtl()) {
				rightSidePulldown = x < region;
			} else {
				rightSidePulldown = w - region < x;
			}
			if (mStatusBarLeftTapAction == 1 && leftSidePulldown) {
				canQuickPullDown = true;
			}
			if (mStatusBarRightTapAction == 1 && rightSidePulldown) {
				canQuickPullDown = true;
			}
			// Quick pulldown applies only in the regular shade, never on the keyguard or the
			// locked shade.
			if (canQuickPullDown && mStatusBarState == StatusBarState.SHADE) {
				canQuickPullDown = true;
			} else {
				canQuickPullDown = false;
			}
			if (mQsExpanded) {
				boolean isInQsArea = (boolean)XposedHelpers.callMethod(thiz, "isInQsArea", x, y);
				// A negative yDiff means an upward move; called from onTouchEvent it is -1, so
				// only scroll position and area decide.
				result = onHeader || (mScrollView.isScrolledToBottom() && yDiff < 0 && isInQsArea);
			} else {
				result = onHeader || canQuickPullDown;
			}
		}
		return result;
	}
}
