/*
 * Drives the desktop and app tray hooks of Xperia Home with synthetic touches, scroll positions
 * and wallpaper offsets. The helpers build desktops and app trays by reflection and give them
 * pages whose first holds a clock widget in its top-left 100 px square. Gestures go through
 * onDispatchTouchEvent, and their results are read from a listener, from overridden MainView
 * methods or from the broadcasts Robolectric records. Other tests set scroller fields by hand and
 * call updateFromTouch, snapTo or setOffsetsAsync, then check page transforms, snap targets and
 * wallpaper offsets. Each test starts the launcher with its own preferences first, because the
 * hooks read them from there.
 */
package syvoria.xx.lp.hooks.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.flix.components.TouchArea;
import com.sonymobile.flix.components.Typed;
import com.sonymobile.flix.util.ListTouchHelper;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.MainView;
import com.sonymobile.home.apptray.AppTrayView;
import com.sonymobile.home.data.WidgetItem;
import com.sonymobile.home.desktop.Desktop;
import com.sonymobile.home.desktop.DesktopListener;
import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.desktop.WallpaperWorker;
import com.sonymobile.home.ui.pageview.PageItemView;
import com.sonymobile.home.ui.pageview.PageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XposedHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeDesktopTest {

	/**
	 * Kept in ComponentName.toString form, the same form the blocking list is saved in.
	 */
	private static final String CLOCK = new ComponentName("w", "w.Clock").toString();

	/** Gives a paged view the given number of pages; the first holds a clock widget in its top-left 100 px square. */
	@SuppressWarnings("unchecked")
	private static <T> T withPages(T view, int pages) {
		// Each new page gets its own clock widget at 0,0 to 100,100; only the first page is ever
		// touched.
		for (int i = 0; i < pages; i++) {
			PageView page = new PageView(((Component) view).getScene(), i);
			page.getAllItemViews().add(new PageItemView(new WidgetItem("w", "w.Clock"), new TouchArea(0, 0, 100, 100)));
			((Typed.Group<PageView>) XposedHelpers.getObjectField(view, "mPages")).addChild(page);
		}
		return view;
	}

	/** A desktop whose listener counts the times it shows the app tray. */
	private static DesktopView desktop(HomeApplication app, List<Boolean> appTrayShown) {
		// Every time the desktop shows the app tray, the value passed to the listener is appended,
		// so the list's size is the number of times.
		DesktopListener listener = appTrayShown::add;
		Desktop desktop = (Desktop) XposedHelpers.newInstance(Desktop.class, new Scene(app, null), listener);
		return withPages((DesktopView) XposedHelpers.getObjectField(desktop, "mDesktopView"), 1);
	}

	private static void touch(Object view, long time, int action, float x, float y) {
		// Down time and event time are both the given time, and metaState is 0.
		XposedHelpers.callMethod(view, "onDispatchTouchEvent", MotionEvent.obtain(time, time, action, x, y, 0));
	}

	private static void swipe(Object view, long time, float x, float fromY, float toY) {
		touch(view, time, MotionEvent.ACTION_DOWN, x, fromY);
		// The finger lifts 100 ms later at the same x, so the move is purely vertical.
		touch(view, time + 100, MotionEvent.ACTION_UP, x, toY);
	}

	private static List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			actions.add(intent.getAction());
		return actions;
	}

	@Test
	public void desktopGesturesRunTheirActionsUnlessStartedOnABlockingWidget() throws Exception {
		Launcher.saveList("xx_lp_block_gestures_widgets_list", CLOCK);
		// Swipe up is set to action 1, swipe down to 4 and double tap to 5.
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_swipe_up_action_pref", "1", "xx_xperia_home_desktop_swipe_down_action_pref", "4", "xx_xperia_home_desktop_double_tap_action_pref", "5");
		List<Boolean> appTrayShown = new ArrayList<>();
		DesktopView desktop = desktop(app, appTrayShown);
		// Up from y 300 to 100 at x 200 starts outside the clock's square, so the app tray opens
		// once.
		swipe(desktop, 1000, 200, 300, 100);
		// Down from y 50 at x 50 starts inside the blocked clock widget, so nothing runs.
		swipe(desktop, 2000, 50, 50, 250);
		// Down from y 200 to 400 runs action 4, which sends the notifications broadcast.
		swipe(desktop, 3000, 200, 200, 400);
		touch(desktop, 4000, MotionEvent.ACTION_DOWN, 200, 400);
		touch(desktop, 4050, MotionEvent.ACTION_UP, 200, 400);
		// A second down 50 ms after the first tap makes the double tap, which sends the quick
		// settings broadcast.
		touch(desktop, 4100, MotionEvent.ACTION_DOWN, 200, 400);
		assertEquals(List.of(true), appTrayShown);
		assertEquals(List.of("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS", "syvoria.xx.lp.SYSTEM_UI_EXPAND_QUICK_SETTINGS"), broadcasts());
	}

	@Test
	public void appTraySwipesGoBackToTheDesktopOrSendTheirBroadcast() throws Exception {
		// In the app tray, swipe up is action 1, which returns to the desktop, and swipe down is
		// action 3.
		HomeApplication app = Launcher.start("xx_xperia_home_apptray_swipe_up_action_pref", "1", "xx_xperia_home_apptray_swipe_down_action_pref", "3");
		int[] closed = new int[1];
		AppTrayView tray = (AppTrayView) XposedHelpers.newInstance(AppTrayView.class, new Scene(app, new MainView(app) {
			@Override
			public void closeAppTray(boolean animate) {
				closed[0]++;
			}
		}));
		// Swiping up closes the tray through MainView.closeAppTray, counted in closed[0].
		swipe(tray, 1000, 200, 300, 100);
		// Swiping down sends the power menu broadcast.
		swipe(tray, 2000, 200, 100, 300);
		// A move as far sideways turns the page instead.
		touch(tray, 3000, MotionEvent.ACTION_DOWN, 50, 300);
		touch(tray, 3100, MotionEvent.ACTION_UP, 250, 100);
		// Only the swipe up closed the tray; the diagonal move did neither.
		assertEquals(1, closed[0]);
		assertEquals(List.of("syvoria.xx.lp.OPEN_POWER_MENU"), broadcasts());
	}

	@Test
	public void lockedDesktopKeepsItsItemsFromBeingPickedUp() throws Exception {
		Launcher.start("xx_xperia_home_desktop_lock_desktop_pref", true);
		DesktopPresenter presenter = new DesktopPresenter();
		// With the lock set, a long press is refused and no item view gets picked up.
		assertEquals(false, XposedHelpers.callMethod(presenter, "onLongPress", new PageItemView(new WidgetItem("w", "w.Clock"), null)));
		assertNull(XposedHelpers.getObjectField(presenter, "mPickedUpItemView"));
	}

	@Test
	public void desktopTakesAnyNumberOfPages() throws Exception {
		Launcher.start();
		assertEquals(Integer.MAX_VALUE, XposedHelpers.callMethod(new DesktopPresenter(), "getMaxNumberOfPages"));
	}

	@Test
	public void untickingTheLastBlockingWidgetLetsGesturesStartOnIt() throws Exception {
		Launcher.saveList("xx_lp_block_gestures_widgets_list", CLOCK);
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_swipe_up_action_pref", "1");
		// This first desktop is built while the list still holds the clock, so that blocking is
		// loaded before the list is emptied.
		desktop(app, new ArrayList<>());
		Launcher.saveList("xx_lp_block_gestures_widgets_list");
		List<Boolean> appTrayShown = new ArrayList<>();
		// The swipe starts at x 50, y 90, inside the clock's square, yet still opens the app tray,
		// so the emptied list must take effect.
		swipe(desktop(app, appTrayShown), 1000, 50, 90, -110);
		assertEquals(List.of(true), appTrayShown);
	}

	@Test
	public void desktopPagesTurnInTheChosenScrollAnimation() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_scroll_animation_style_pref", "1");
		DesktopView desktop = withPages((DesktopView) XposedHelpers.newInstance(DesktopView.class, new Scene(app, null)), 2);
		((Component) XposedHelpers.getObjectField(desktop, "mScrollableContent")).setSize(100, 100);
		// Position 0.5 lies halfway between page 0 and page 1.
		XposedHelpers.setFloatField(XposedHelpers.getObjectField(desktop, "mScrollController"), "mPosition", 0.5f);
		// Applies the chosen scroll style for the position that was just set; false marks the
		// update as not coming from a touch.
		XposedHelpers.callMethod(desktop, "updateFromTouch", false);
		// Style 1 turns the pages on a cylinder of 1.3 times the content's width, 45 degrees a page.
		assertEquals(130 * Math.sin(Math.toRadians(22.5)), desktop.getCurrentPageView().getX(), 0.001);
	}

	@Test
	public void appTrayPagesTurnInTheirOwnScrollAnimation() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_scroll_animation_style_pref", "1", "xx_xperia_home_apptray_scroll_animation_style_pref", "2");
		AppTrayView tray = withPages((AppTrayView) XposedHelpers.newInstance(AppTrayView.class, new Scene(app, null)), 1);
		// The tray has one page, so at 0.5 page 0 lies half a step before the position.
		XposedHelpers.setFloatField(XposedHelpers.getObjectField(tray, "mScrollController"), "mPosition", 0.5f);
		XposedHelpers.callMethod(tray, "updateFromTouch", false);
		// Style 2 turns the page half a step before the scroll position by 22.5 degrees, where the
		// desktop's style 1 would turn it by -22.5.
		Object page = ((Typed.Group<?>) XposedHelpers.getObjectField(tray, "mPages")).getChild(0);
		assertEquals(22.5f, XposedHelpers.getFloatField(page, "mRotationY"), 0.001);
	}

	@Test
	public void flatTiltStyleKeepsRedrawingThePagesUntilItsSpringSettles() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_scroll_animation_style_pref", "5");
		DesktopView desktop = withPages((DesktopView) XposedHelpers.newInstance(DesktopView.class, new Scene(app, null)), 1);
		// Only the velocity is set; the position stays at the first page.
		XposedHelpers.setFloatField(XposedHelpers.getObjectField(desktop, "mScrollController"), "mVelocity", 0.00001f);
		XposedHelpers.callMethod(desktop, "updateFromTouch", false);
		// Gives the spring time to settle before the rotation is read.
		Launcher.idle(1000);
		// A flick of this speed tilts the pages by 60 degrees once the spring has reached it.
		assertEquals(60, XposedHelpers.getFloatField(desktop.getCurrentPageView(), "mRotationY"), 0.1);
	}

	@Test
	public void desktopAndAppTrayScrollOnFromTheirLastPageToTheFirst() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_infinite_scrolling_pref", "1", "xx_xperia_home_apptray_infinite_scrolling_pref", "1");
		Scene scene = new Scene(app, null);
		for (Class<?> type : new Class<?>[] {DesktopView.class, AppTrayView.class}) {
			// Four pages give indices 0 to 3, so 3.4 lies past the last page.
			ListTouchHelper scroller = (ListTouchHelper) XposedHelpers.getObjectField(withPages(XposedHelpers.newInstance(type, scene), 4), "mScrollController");
			ListTouchHelper.SnappingStrategy.Snap snap = new ListTouchHelper.SnappingStrategy.Snap();
			((ListTouchHelper.SnappingStrategy) XposedHelpers.getObjectField(scroller, "mSnappingStrategy")).onRequestSnap(scroller, 3.4f, snap);
			// A snap requested at 3.4 must wrap to index 0 instead of staying on page 3.
			assertEquals(type.getName(), 0, XposedHelpers.getIntField(snap, "mNextIndex"));
			XposedHelpers.setFloatField(scroller, "mBoundsMax", 3f);
			XposedHelpers.setFloatField(scroller, "mPosition", 3.4f);
			// Snapping to 0 from 3.4 with the bound at 3 must leave the position at -1.5, on the
			// far side of the first page, instead of scrolling back down from 3.4.
			XposedHelpers.callMethod(scroller, "snapTo", 0f, 0f);
			assertEquals(type.getName(), -1.5f, scroller.getPosition(), 0);
		}
		// The static flag shows that a wrap from the end to the start was started and is still
		// marked in progress.
		assertTrue(Home_AppTrayInfiniteScrolling.mScrollFromEndToStartInProgress);
	}

	@Test
	public void staticWallpaperStaysStillWhileDesktopPagesScroll() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_static_wallpaper_pref", true, "xx_xperia_home_desktop_infinite_scrolling_pref", "1");
		withPages(XposedHelpers.newInstance(DesktopView.class, new Scene(app, null)), 4);
		WallpaperWorker wallpaper = new WallpaperWorker();
		// An x offset of 0.75 is asked for, yet the static wallpaper keeps the centre value 0.5.
		XposedHelpers.callMethod(wallpaper, "setOffsetsAsync", null, 0.75f, 0f);
		assertEquals(0.5f, XposedHelpers.getFloatField(wallpaper, "mXOffset"), 0);
	}

	@Test
	public void wallpaperPansFromTheFirstPageToTheLastWithInfiniteScrolling() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_infinite_scrolling_pref", "1");
		ListTouchHelper scroller = (ListTouchHelper) XposedHelpers.getObjectField(withPages(XposedHelpers.newInstance(DesktopView.class, new Scene(app, null)), 4), "mScrollController");
		// A swipe starts the wallpaper in its normal mode, whatever an earlier wrap left.
		XposedHelpers.callMethod(scroller, "onSwipe", 0f, 0f, 0f, 0f, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		WallpaperWorker wallpaper = new WallpaperWorker();
		for (int page = 0; page < 4; page++) {
			XposedHelpers.setFloatField(scroller, "mPosition", page);
			// The asked offset is 0 every time, so the result comes from the scroller's position:
			// pages 0 to 3 give 0, 1/3, 2/3 and 1.
			XposedHelpers.callMethod(wallpaper, "setOffsetsAsync", null, 0f, 0f);
			assertEquals(page / 3f, XposedHelpers.getFloatField(wallpaper, "mXOffset"), 0.001);
		}
	}

	@Test
	public void hiddenDockLeavesAFloatingLauncherButtonWhereChosen() throws Exception {
		// The dock is hidden and the floating button is set to location 4.
		HomeApplication app = Launcher.start("xx_xperia_home_stage_hide_dock_pref", true, "xx_xperia_home_stage_floating_button_location_pref", "4");
		Scene scene = new Scene(app, null);
		scene.setSize(320, 470);
		Desktop desktop = (Desktop) XposedHelpers.newInstance(Desktop.class, scene, null);
		// Every argument but the scene and the last component is null, which is enough for a
		// hidden dock.
		XposedHelpers.callMethod(desktop, "createStage", scene, null, null, null, null, null, null, null, null, null, new Component(scene));
		XposedHelpers.callMethod(desktop, "layoutAppTrayButton");
		// With the dock hidden, no stage is kept.
		assertNull(XposedHelpers.getObjectField(desktop, "mStage"));
		Component button = (Component) XposedHelpers.getObjectField(desktop, "mAppTrayButtonView");
		// x and y are packed as x times 1000 plus y: x 320 is the right edge and y 235 is half of
		// 470.
		assertEquals("middle right", 320 * 1000 + 235, (int) button.getX() * 1000 + (int) button.getY());
	}
}
