/* Stand-in for System UI's NotificationPanelView (the host program, not served by any registry): only the members the module's hooks use, read or hook, with the smallest bodies. Its own calls to hooked members go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.systemui.HostResources;
import com.android.systemui.qs.QSPanel;

import de.robv.android.xposed.XposedHelpers;

/**
 * Reduces the real panel to a quick settings pull-down: a tracked touch sets the expansion height,
 * clamped to a fixed maximum, and crossing zero reruns updateQsState, while the real panel also
 * animates, flings and lays out the keyguard and notifications.
 */
public class NotificationPanelView extends PanelView {

	private KeyguardAffordanceHelper mAfforanceHelper;
	private KeyguardStatusBarView mKeyguardStatusBar;
	private StatusBarHeaderView mHeader;
	private ObservableScrollView mScrollView;
	private View mQsContainer;
	private QSPanel mQsPanel;

	private boolean mBlockTouches;
	private boolean mIsExpanding;
	private boolean mKeyguardShowing;
	private boolean mOnlyAffordanceInThisMotion;
	private boolean mQsExpanded;
	private boolean mQsExpansionEnabled = true;
	private boolean mQsTracking;
	private boolean mConflictingQsExpansionGesture;
	private boolean mTwoFingerQsExpand;
	private boolean mTwoFingerQsExpandPossible;
	private boolean mListening;
	private boolean mOpeningQs;

	private float mQsExpansionHeight;
	private float mInitialHeightOnTouch;
	private float mInitialTouchY;
	private float mInitialTouchX;

	private int mStatusBarMinHeight;
	private int mStatusBarState;
	private int mQsMaxExpansionHeight;

	public NotificationPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAfforanceHelper = new KeyguardAffordanceHelper(context);
		mKeyguardStatusBar = new KeyguardStatusBarView(context, null);
		mHeader = new StatusBarHeaderView(context, null);
		mScrollView = new ObservableScrollView(context, null);
		FrameLayout qsContainer = new FrameLayout(context);
		mQsPanel = new QSPanel(context, null);
		qsContainer.addView(mQsPanel);
		mQsContainer = qsContainer;
		mScrollView.addView(mQsContainer);
		addView(mScrollView);
		addView(mHeader);
		XposedHelpers.callMethod(mHeader, "onFinishInflate");
		addView(mKeyguardStatusBar);
		mStatusBarMinHeight = HostResources.getDimensionPixelSize(context.getResources(), "status_bar_header_height");
		// The real panel recomputes this maximum on layout from the header and quick settings
		// heights; here it stays the header height.
		mQsMaxExpansionHeight = mStatusBarMinHeight;
	}

	/** Follows the bar state: the keyguard shows in KEYGUARD and SHADE_LOCKED. */
	public void setBarState(int statusBarState) {
		mStatusBarState = statusBarState;
		mKeyguardShowing = statusBarState != PhoneStatusBar.SHADE;
		XposedHelpers.callMethod(this, "updateQsState");
	}

	/** A call from outside runs the hooks, as on a device; their original is the body below. */
	public void openQs() {
		if (!mOpeningQs) {
			mOpeningQs = true;
			try {
				XposedHelpers.callMethod(this, "openQs");
			} finally {
				mOpeningQs = false;
			}
		} else if (mQsExpansionEnabled)
			setQsExpansion(mQsMaxExpansionHeight);
	}

	private void setQsExpansion(float height) {
		mQsExpansionHeight = height;
		boolean expanded = height > 0;
		if (expanded != mQsExpanded) {
			mQsExpanded = expanded;
			XposedHelpers.callMethod(this, "updateQsState");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBlockTouches)
			return false;
		resetDownStates(event);
		if (mQsTracking)
			onQsTouch(event);
		return true;
	}

	private void resetDownStates(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			mOnlyAffordanceInThisMotion = false;
	}

	private void onQsExpansionStarted() {
		mQsTracking = true;
	}

	private void handleQsDown(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mInitialTouchX = event.getX();
			mInitialTouchY = event.getY();
			mInitialHeightOnTouch = mQsExpansionHeight;
		}
	}

	private void onQsTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				setQsExpansion(Math.max(0, Math.min(mQsMaxExpansionHeight, mInitialHeightOnTouch + event.getY() - mInitialTouchY)));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mQsTracking = false;
				break;
		}
	}

	private void setListening(boolean listening) {
		mListening = listening;
		mQsPanel.setListening(listening);
	}

	private boolean isInQsArea(float x, float y) {
		return x >= mScrollView.getLeft() && x <= mScrollView.getRight() && y <= mQsContainer.getBottom();
	}

	/** Quick settings show outside the keyguard, and on it only while pulled down. */
	private void updateQsState() {
		int visibility = !mKeyguardShowing || mQsExpanded ? View.VISIBLE : View.INVISIBLE;
		mQsContainer.setVisibility(visibility);
		mQsPanel.setVisibility(visibility);
	}

	private float calculateQsTopPadding() {
		return mQsExpansionHeight;
	}
}
