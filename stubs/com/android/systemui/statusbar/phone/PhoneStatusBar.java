/* Stand-in for System UI's PhoneStatusBar (the host program, not served by any registry): only the members the module's hooks use, read or hook. Its own calls to hooked members go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.keyguard.AlphaOptimizedLinearLayout;
import com.android.systemui.HostResources;
import com.android.systemui.qs.QSPanel;
import com.android.systemui.statusbar.AlphaOptimizedFrameLayout;
import com.android.systemui.statusbar.BaseStatusBar;
import com.android.systemui.statusbar.policy.Clock;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import de.robv.android.xposed.XposedHelpers;

/**
 * Keeps the real bar's startup order, window building, bar states and panel visibility flag, but
 * several real members here do nothing or only store a value.
 */
public class PhoneStatusBar extends BaseStatusBar {

	/** Bar states, as getBarState answers them. */
	public static final int SHADE = 0;
	public static final int KEYGUARD = 1;
	public static final int SHADE_LOCKED = 2;

	StatusBarWindowView mStatusBarWindow;
	LinearLayout mStatusBarContents;
	NotificationPanelView mNotificationPanel;
	NavigationBarView mNavigationBarView;
	QSPanel mQSPanel;
	KeyguardMonitor mKeyguardMonitor = new KeyguardMonitor();
	StatusBarWindowManager mStatusBarWindowManager;
	int mState = SHADE;
	int mSystemUiVisibility;
	boolean mSearchPanelShowing;
	boolean mExpandedVisible;

	public PhoneStatusBar() {
	}

	@Override
	public void start() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		XposedHelpers.callMethod(this, "createAndAddWindows");
		XposedHelpers.callMethod(this, "addNavigationBar");
	}

	public void createAndAddWindows() {
		XposedHelpers.callMethod(this, "makeStatusBarView");
		mStatusBarWindowManager = new StatusBarWindowManager(mContext);
		mStatusBarWindowManager.add(mStatusBarWindow, getStatusBarHeight());
	}

	/** Builds the bar's views: the window with its contents and panel, and the navigation bar. */
	protected void makeStatusBarView() {
		Context context = mContext;
		mStatusBarWindow = new StatusBarWindowView(context, null);

		mStatusBarContents = new LinearLayout(context);
		AlphaOptimizedFrameLayout notificationIconArea = new AlphaOptimizedFrameLayout(context);
		notificationIconArea.setId(HostResources.id(context, "notification_icon_area"));
		AlphaOptimizedLinearLayout systemIconArea = new AlphaOptimizedLinearLayout(context);
		systemIconArea.setId(HostResources.id(context, "system_icon_area"));
		Clock clock = new Clock(context);
		clock.setId(HostResources.id(context, "clock"));
		systemIconArea.addView(clock);
		mStatusBarContents.addView(notificationIconArea);
		mStatusBarContents.addView(systemIconArea);
		mStatusBarWindow.addView(mStatusBarContents);

		mNotificationPanel = new NotificationPanelView(context, null);
		mNotificationPanel.setStatusBar(this);
		mStatusBarWindow.addView(mNotificationPanel);

		mQSPanel = (QSPanel) XposedHelpers.getObjectField(mNotificationPanel, "mQsPanel");
		final QSTileHost host = new QSTileHost(context, this, mKeyguardMonitor);
		mQSPanel.setHost(host);
		mQSPanel.setTiles(host.getTiles());
		host.setCallback(new QSTileHost.Callback() {

			@Override
			public void onTilesChanged() {
				mQSPanel.setTiles(host.getTiles());
			}

		});

		mNavigationBarView = new NavigationBarView(context, null);
	}

	private void addNavigationBar() {
		if (mNavigationBarView == null)
			return;
		prepareNavigationBarView();
		mWindowManager.addView(mNavigationBarView, getNavigationBarLayoutParams());
	}

	private void repositionNavigationBar() {
		if (mNavigationBarView == null || !mNavigationBarView.isAttachedToWindow())
			return;
		prepareNavigationBarView();
		mWindowManager.updateViewLayout(mNavigationBarView, getNavigationBarLayoutParams());
	}

	private void prepareNavigationBarView() {
	}

	private WindowManager.LayoutParams getNavigationBarLayoutParams() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_NAVIGATION_BAR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		lp.setTitle("NavigationBar");
		return lp;
	}

	/**
	 * Empty here; the real one hides transient system bars when a touch lands outside them.
	 */
	void checkUserAutohide(View v, MotionEvent event) {
	}

	public int getStatusBarHeight() {
		Resources res = mContext.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id != 0 ? res.getDimensionPixelSize(id) : 0;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		XposedHelpers.callMethod(this, "repositionNavigationBar");
	}

	public void showSearchPanel() {
		mSearchPanelShowing = true;
	}

	public void hideSearchPanel() {
		mSearchPanelShowing = false;
	}

	public void setSystemUiVisibility(int vis, int mask) {
		mSystemUiVisibility = (mSystemUiVisibility & ~mask) | (vis & mask);
	}

	@Override
	public void addNotification(StatusBarNotification notification, RankingMap ranking) {
	}

	public void animateExpandNotificationsPanel() {
		if (mNotificationPanel != null)
			mNotificationPanel.expand();
	}

	/** The panel began to show or ended hidden; PanelView calls these through XposedHelpers. */
	void makeExpandedVisible(boolean force) {
		mExpandedVisible = true;
	}

	void makeExpandedInvisible() {
		mExpandedVisible = false;
	}

	public void animateCollapsePanels() {
		if (mNotificationPanel != null)
			mNotificationPanel.collapse();
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public int getBarState() {
		return mState;
	}

	/** Moves the bar to SHADE, KEYGUARD or SHADE_LOCKED, telling the keyguard monitor and the panel. */
	public void setBarState(int state) {
		mState = state;
		mKeyguardMonitor.notifyKeyguardState(state != SHADE, false);
		if (mNotificationPanel != null)
			mNotificationPanel.setBarState(state);
		if (mStatusBarWindowManager != null)
			mStatusBarWindowManager.setKeyguardShowing(state == KEYGUARD);
	}
}
