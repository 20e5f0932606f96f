/*
 * Drives the soft keys of the hooked SystemUI's navigation bar with timed touch sequences and
 * checks the actions bound to them through preferences. Keys are found by name inside the status
 * bar's mNavigationBarView. longPress holds a key by idling the main looper for a second between
 * down and up. Results are read from the last broadcast sent, from click listeners set on the
 * keys, from the shadowed ActivityManager and from a RecentsView built in the test.
 */
package syvoria.xx.lp.hooks.systemui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvoria.xx.lp.hooks.systemui.SystemUiHost.*;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.systemui.recents.views.RecentsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.robv.android.xposed.XposedHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

	private static View key(String name) {
		// Uses the status bar from the last boot, so boot has to run before any key is looked up.
		return find(get(statusBar, "mNavigationBarView"), name);
	}

	private static void longPress(View key) {
		// Each event is given as action, x, y and event time in milliseconds; the up is stamped
		// 1000 ms after the down, matching the idle between them.
		touch(key, "onTouchEvent", ACTION_DOWN, 10, 10, 0);
		idle(1000);
		touch(key, "onTouchEvent", ACTION_UP, 10, 10, 1000);
	}

	@Test
	public void doubleTapAndLongPressRunTheirActionsInsteadOfTheKey() throws Exception {
		boot("xx_system_ui_navigation_bar_back_double_tap_action_pref", "2", "xx_system_ui_navigation_bar_home_long_press_action_pref", "3");
		// Two 50 ms taps that start 150 ms apart form a double tap; with back's double-tap action
		// set to "2", the test expects the sleep broadcast.
		touch(key("back"), "onTouchEvent", ACTION_DOWN, 10, 10, 0, ACTION_UP, 10, 10, 50, ACTION_DOWN, 10, 10, 150, ACTION_UP, 10, 10, 200);
		assertEquals("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP", lastSent().getAction());
		boolean[] clicked = { false };
		key("home").setOnClickListener(v -> clicked[0] = true);
		longPress(key("home"));
		assertEquals("syvoria.xx.lp.OPEN_POWER_MENU", lastSent().getAction());
		// The long press takes the place of the key's click, so the listener set above must not
		// have run.
		assertFalse(clicked[0]);
	}

	@Test
	public void keyWithADoubleTapActionTapsOnceTheDoubleTapTimePassed() throws Exception {
		boot("xx_system_ui_navigation_bar_home_double_tap_action_pref", "1");
		int[] clicks = { 0 };
		key("home").setOnClickListener(v -> clicks[0]++);
		// A double tap on home only runs its action: the click listener is not called, even after
		// a second of idling.
		touch(key("home"), "onTouchEvent", ACTION_DOWN, 10, 10, 0, ACTION_UP, 10, 10, 50, ACTION_DOWN, 10, 10, 150, ACTION_UP, 10, 10, 200);
		idle(1000);
		assertEquals(0, clicks[0]);
		// A single tap is held back until the double-tap time has passed: no click right after the
		// up, one click after idling a second.
		touch(key("home"), "onTouchEvent", ACTION_DOWN, 10, 10, 0, ACTION_UP, 10, 10, 50);
		assertEquals(0, clicks[0]);
		idle(1000);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void killAppActionForceStopsTheForegroundApp() throws Exception {
		ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.example", "com.example.Main");
		// The foreground task is set before boot, so a long press on back with action "1" finds
		// com.example as the top activity to force-stop.
		shadowOf(am).setTasks(List.of(task));
		boot("xx_system_ui_navigation_bar_back_long_press_action_pref", "1");
		longPress(key("back"));
		assertTrue(shadowOf(am).isPackageForceStopped("com.example"));
	}

	@Test
	public void recentsGetTheirCloseAllButtonWithoutSearchAndSmallAppsBars() throws Exception {
		boot("xx_system_ui_recents_panel_close_all_recents_pref", true, "xx_system_ui_recents_panel_close_all_recents_corner_pref", "5", "xx_system_ui_recents_panel_hide_search_bar_pref", true,
				"xx_system_ui_recents_panel_hide_small_apps_bar_pref", true, "xx_system_ui_navigation_bar_recents_long_press_action_pref", "4");
		RecentsView recents = (RecentsView) XposedHelpers.newInstance(RecentsView.class, context, null);
		assertEquals(View.GONE, ((View) get(recents, "mSearchBar")).getVisibility());
		assertEquals(View.GONE, ((View) get(recents, "mSmallAppsBar")).getVisibility());
		// The close-all button is expected to be the last child of the recents view; corner "5"
		// places it bottom-left.
		View closeAll = recents.getChildAt(recents.getChildCount() - 1);
		assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) closeAll.getLayoutParams()).gravity);
		assertEquals("Close all recents", closeAll.getContentDescription());
		// Two tasks are set so the click can be seen emptying the list; the single task set
		// afterwards does the same for the long press.
		recents.setTasks(List.of(1, 2));
		closeAll.performClick();
		assertTrue(recents.getTasks().isEmpty());
		recents.setTasks(List.of(3));
		// With action "4", a long press on the recents key is expected to clear the tasks just as
		// the close-all button does.
		longPress(key("recent_apps"));
		assertTrue(recents.getTasks().isEmpty());
	}

	@Test
	public void softKeysScaleToFitASizedNavigationBar() throws Exception {
		boot("xx_system_ui_navigation_bar_portrait_size_pref", "40");
		// A portrait bar size of "40" is expected to switch the key icons to FIT_CENTER.
		assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) key("home")).getScaleType());
	}
}
