/*
 * Tests the hooks on the booted SystemUI's status bar, notification panel and bar visibility.
 * Broadcasts and timed touch sequences are fed in. Effects are read from the panel's expanded
 * fraction and fields, the last broadcast sent, whether bar windows are attached, and bar
 * transition modes. The auto-hiding bars are reached through static fields of
 * SystemUI_FullScreenMode, whose swipe views take the touches that bring a hidden bar back. The
 * main looper is idled so that hide timers run; the tests expect them to finish within 3000 ms.
 */
package syvoria.xx.lp.hooks.systemui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvoria.xx.lp.hooks.systemui.SystemUiHost.*;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.systemui.statusbar.phone.BarTransitions;
import com.android.systemui.statusbar.phone.NavigationBarTransitions;
import com.android.systemui.statusbar.phone.NavigationBarView;
import com.android.systemui.statusbar.phone.PanelView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.PhoneStatusBarTransitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import de.robv.android.xposed.XposedHelpers;
import syvoria.xx.lp.hooks.systemui.tiles.UsbDebuggingTile;
import syvoria.xx.lp.utils.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

	@Test
	public void expandBroadcastsOpenTheNotificationsAndTheQuickSettingsForHoldersOfTheExpandPermission() throws Exception {
		PanelView panel = (PanelView) get(boot(), "mNotificationPanel");
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS"));
		// Without EXPAND_STATUS_BAR granted, the first expand broadcast is ignored and the panel
		// stays at fraction 0; once granted, the same broadcast opens it fully.
		assertEquals(0f, panel.getExpandedFraction(), 0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.EXPAND_STATUS_BAR");
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS"));
		assertEquals(1f, panel.getExpandedFraction(), 0);
		// Collapsed first, so the quick settings broadcast is seen opening the panel from closed,
		// with mTwoFingerQsExpand set.
		panel.collapse();
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_EXPAND_QUICK_SETTINGS"));
		assertEquals(1f, panel.getExpandedFraction(), 0);
		assertTrue((Boolean) get(panel, "mTwoFingerQsExpand"));
	}

	@Test
	public void headerDoubleTapSleepsAndLeftEdgeTapPullsQuickSettingsDown() throws Exception {
		View panel = (View) get(boot("xx_system_ui_status_bar_double_tap_action_pref", "1", "xx_system_ui_status_bar_left_tap_action_pref", "1"), "mNotificationPanel");
		// Measured 1000 by 1000 so that the touch x values pick a region: 500 is the middle, 50
		// the left side and 950 the right side.
		panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		// Two 50 ms taps at the middle, starting 150 ms apart, form a double tap; action "1" sends
		// the sleep broadcast and must not start quick settings expansion.
		touch(panel, "onTouchEvent", ACTION_DOWN, 500, 10, 0, ACTION_UP, 500, 10, 50, ACTION_DOWN, 500, 10, 150, ACTION_UP, 500, 10, 200);
		assertEquals("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP", lastSent().getAction());
		assertFalse((Boolean) get(panel, "mTwoFingerQsExpand"));
		// A single down near the left, 400 ms after the double tap, is enough for left tap action
		// "1" to set mTwoFingerQsExpand.
		touch(panel, "onTouchEvent", ACTION_DOWN, 50, 10, 400);
		assertTrue((Boolean) get(panel, "mTwoFingerQsExpand"));
	}

	@Test
	public void rightEdgeTapAndTwoFingerTapLockTheScreen() throws Exception {
		View panel = (View) get(boot("xx_system_ui_status_bar_right_tap_action_pref", "2", "xx_system_ui_status_bar_two_fingers_tap_action_pref", "1"), "mNotificationPanel");
		panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The recorded broadcasts are cleared, so the counts below cover only these touches.
		sent.clear();
		// A down at the middle followed by one at x 950 is expected to give exactly one broadcast,
		// the sleep one for right tap action "2".
		touch(panel, "onTouchEvent", ACTION_DOWN, 500, 10, 0, ACTION_DOWN, 950, 10, 50);
		assertEquals(1, sent.size());
		assertEquals("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP", lastSent().getAction());
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Pointer index 1 is shifted into the action as MotionEvent expects for
		// ACTION_POINTER_DOWN; with two pointers down, two-finger action "1" adds a second
		// broadcast.
		XposedHelpers.callMethod(panel, "onTouchEvent", MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(2, sent.size());
	}

	@Test
	public void autoHidingNavigationBarShowsOnASwipeUpSemiTransparentAndHidesAgain() throws Exception {
		// The hide mode is written to system settings before boot, and the navigation bar is then
		// expected to start detached.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "xperia_xposed_power_menu_navigation_bar_hide_mode", 21);
		NavigationBarView nav = (NavigationBarView) get(boot(), "mNavigationBarView");
		assertFalse(nav.isAttachedToWindow());
		// A move from y 50 up to y 20 in the swipe view is an upward swipe, after which the bar is
		// attached again once the looper idles.
		touch(get(SystemUI_FullScreenMode.mNavigationBarAutoHide, "mSwipeView"), "dispatchTouchEvent", ACTION_DOWN, 10, 50, 0, ACTION_MOVE, 10, 20, 10);
		idle(0);
		assertTrue(nav.isAttachedToWindow());
		BarTransitions transitions = new NavigationBarTransitions(nav);
		XposedHelpers.callMethod(transitions, "transitionTo", BarTransitions.MODE_TRANSPARENT, false);
		// While the bar is shown by a swipe, a request for transparent is expected to end up
		// semi-transparent; 3000 ms later the bar detaches again.
		assertEquals(BarTransitions.MODE_SEMI_TRANSPARENT, transitions.getMode());
		idle(3000);
		assertFalse(nav.isAttachedToWindow());
	}

	/** Sends the bars' broadcast as a caller allowed to change the status bar. */
	private static void bars(String barAndVisibility) {
		// The permission is granted on every call, so each bars broadcast is sent by a caller
		// allowed to change the status bar.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.STATUS_BAR");
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_SHOW_HIDE_BARS").putExtra("BAR;VISIBILITY", barAndVisibility));
	}

	@Test
	public void hiddenStatusBarShowsForAWhileOnASwipeDownAndOnTheShowBroadcast() throws Exception {
		View window = (View) get(boot(), "mStatusBarWindow");
		// Sent without STATUS_BAR granted, so the window must stay attached.
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_SHOW_HIDE_BARS").putExtra("BAR;VISIBILITY", "STATUS_BAR;HIDE"));
		assertTrue(window.isAttachedToWindow());
		bars("STATUS_BAR");
		bars("STATUS_BAR;HIDE");
		// Only the HIDE sent through bars, which holds the permission, detaches the window.
		assertFalse(window.isAttachedToWindow());
		BarTransitions transitions = new PhoneStatusBarTransitions(window);
		XposedHelpers.callMethod(transitions, "transitionTo", BarTransitions.MODE_OPAQUE, false);
		// While the status bar is hidden, asking for opaque is expected to give semi-transparent.
		assertEquals(BarTransitions.MODE_SEMI_TRANSPARENT, transitions.getMode());
		Object swipe = get(getStatic(SystemUI_FullScreenMode.class, "mStatusBarAutoHide"), "mSwipeView");
		// A move that stays at y 4 is no swipe down and leaves the bar hidden; the later move to y
		// 30 shows it.
		touch(swipe, "dispatchTouchEvent", ACTION_DOWN, 10, 4, 0, ACTION_MOVE, 10, 4, 10);
		idle(0);
		assertFalse(window.isAttachedToWindow());
		touch(swipe, "dispatchTouchEvent", ACTION_MOVE, 10, 30, 20);
		idle(0);
		assertTrue(window.isAttachedToWindow());
		// The swiped-in bar hides again after 3000 ms, while after the SHOW broadcast it stays
		// attached past the same time.
		idle(3000);
		assertFalse(window.isAttachedToWindow());
		bars("STATUS_BAR;SHOW");
		idle(3000);
		assertTrue(window.isAttachedToWindow());
	}

	@Test
	public void hiddenStatusBarStaysWhileTouchedAndWhileItsPanelIsOpen() throws Exception {
		PhoneStatusBar bar = boot();
		View window = (View) get(bar, "mStatusBarWindow");
		bars("STATUS_BAR;HIDE");
		touch(get(getStatic(SystemUI_FullScreenMode.class, "mStatusBarAutoHide"), "mSwipeView"), "dispatchTouchEvent", ACTION_DOWN, 10, 4, 0, ACTION_MOVE, 10, 30, 10);
		// A down on the window with no up is expected to keep the bar attached past 4000 ms.
		touch(window, "dispatchTouchEvent", ACTION_DOWN, 10, 10, 20);
		idle(4000);
		assertTrue(window.isAttachedToWindow());
		PanelView panel = (PanelView) get(bar, "mNotificationPanel");
		panel.expand();
		// The up comes while the panel is expanded; the bar still stays until the panel collapses,
		// and only then hides within 3000 ms.
		touch(window, "dispatchTouchEvent", ACTION_UP, 10, 500, 0);
		idle(4000);
		assertTrue(window.isAttachedToWindow());
		panel.collapse();
		idle(3000);
		assertFalse(window.isAttachedToWindow());
	}

	@Test
	public void centredClockSitsInTheMiddleOfTheStatusBar() throws Exception {
		View clock = find(get(boot("xx_system_ui_status_center_clock_pref", true), "mStatusBarContents"), "clock");
		// The centred clock is expected to have been moved into a RelativeLayout parent.
		assertTrue(clock.getParent() instanceof RelativeLayout);
	}

	@Test
	public void roundedCornersShowInTheirColourUntilSwitchedOff() throws Exception {
		boot("xx_system_ui_appearance_rounded_corners_pref", true, "xx_system_ui_appearance_rounded_corners_color_pref", Color.RED);
		View top = (View) getStatic(SystemUI_RoundedCorners.class, "mTopRoundedCorners");
		assertTrue(top.isAttachedToWindow());
		ImageView corner = (ImageView) top.findViewWithTag("rounded_corner_ul_xml");
		// The colour is applied as a MULTIPLY filter over a white bitmap, so the corner is drawn
		// in the picked colour.
		assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), corner.getColorFilter());
		assertEquals(Color.WHITE, ((BitmapDrawable) corner.getDrawable()).getBitmap().getPixel(0, 0));
		// Switching the key off through update is expected to hide the top corners with GONE.
		update("xx_system_ui_appearance_rounded_corners_pref", false);
		assertEquals(View.GONE, top.getVisibility());
	}

	@Test
	public void themedPanelColoursTheClockAndTheEnabledTiles() throws Exception {
		PhoneStatusBar bar = boot("xx_system_ui_notification_panel_themed_contents_pref", Set.of("clock", "quick_settings"));
		int accent = ResourceUtils.getColorAccent(context);
		assertEquals(accent, ((TextView) find(get(get(bar, "mNotificationPanel"), "mHeader"), "time_view")).getCurrentTextColor());
		View tile = view(tile(UsbDebuggingTile.class));
		// Before the click the tile's label keeps 0xb3ffffff; once the tile turns on, the label
		// takes the accent and the icon gets a colour filter.
		assertEquals(0xb3ffffff, ((TextView) get(tile, "mLabel")).getCurrentTextColor());
		tile(UsbDebuggingTile.class).click();
		idle(0);
		assertEquals(accent, ((TextView) get(tile, "mLabel")).getCurrentTextColor());
		assertTrue(((ImageView) get(tile, "mIcon")).getDrawable().getColorFilter() != null);
	}

	@Test
	public void notificationsPutAndRemoveHomeBadges() throws Exception {
		PhoneStatusBar bar = boot("xx_xperia_home_enabled_pref", true, "xx_xperia_home_applications_extra_notifications_badge_pref", true);
		Notification notification = new Notification();
		// The notification carries number 3 and a content view; the badge broadcast is expected to
		// carry "3" as its text.
		notification.number = 3;
		notification.contentView = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
		StatusBarNotification sbn = new StatusBarNotification("com.example", "com.example", 1, null, 0, 0, notification, UserHandle.CURRENT, null, 0);
		XposedHelpers.callMethod(bar, "addNotification", sbn, null);
		assertEquals("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW", lastSent().getAction());
		assertEquals("3", lastSent().getStringExtra("BADGE_VIEW_TEXT"));
		// Removal through the notification listener is expected to send a broadcast with
		// SHOW_BADGE_VIEW false.
		XposedHelpers.callMethod(get(bar, "mNotificationListener"), "onNotificationRemoved", sbn, null);
		assertFalse(lastSent().getBooleanExtra("SHOW_BADGE_VIEW", true));
	}
}
