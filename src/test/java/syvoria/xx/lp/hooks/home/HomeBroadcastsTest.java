/*
 * Checks that the module's Xperia Home hooks answer broadcasts and clicks inside a Robolectric
 * launcher. Each test starts the launcher through Launcher.start, fires a broadcast or calls a
 * launcher method by reflection, then idles the looper before it inspects fields. The broadcast
 * cases cover reloading preferences, rebuilding the HomeFragment and putting badges on apps. The
 * last case checks that an open folder and the app tray close after an app starts.
 */
package syvoria.xx.lp.hooks.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.HomeActivity;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.MainView;
import com.sonymobile.home.apptray.AppTrayPresenter;
import com.sonymobile.home.badge.BadgeManager;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.folder.OpenFolderPresenter;
import com.sonymobile.home.search.SearchBarConfigButton;
import com.sonymobile.home.search.SearchBarPresenter;
import com.sonymobile.home.ui.pageview.PageItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.hooks.ModuleLoading;

@RunWith(RobolectricTestRunner.class)
public class HomeBroadcastsTest {

	@Test
	public void preferencesReloadOnTheirBroadcast() throws Exception {
		HomeApplication app = Launcher.start();
		// The preference is saved after the launcher has started, so the hook can only see it by
		// reloading on the broadcast.
		ModuleLoading.savePreferences(Map.of("xx_xperia_home_desktop_static_wallpaper_pref", true));
		app.sendBroadcast(new Intent("syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES"));
		// Lets the broadcast be handled before the check.
		Launcher.idle(100);
		assertTrue(Home_DesktopStaticWallpaper.isStaticWallpaper());
	}

	/** Asserts that the action, run while the launcher shows its activity, gets the activity a new HomeFragment. */
	private static void assertHomeFragmentReplaced(Runnable action) {
		// setup() takes the activity through its lifecycle, so a HomeFragment exists before the
		// action runs.
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Fragment old = activity.getFragmentManager().findFragmentByTag("HomeFragment");
		action.run();
		Launcher.idle(1000);
		Fragment now = activity.getFragmentManager().findFragmentByTag("HomeFragment");
		assertNotSame(old, now);
		// The activity's own field must point to the new fragment, not only the fragment manager's
		// tag.
		assertSame(now, XposedHelpers.getObjectField(activity, "mHomeFragment"));
	}

	@Test
	public void homeFragmentIsReplacedOnItsBroadcast() throws Exception {
		HomeApplication app = Launcher.start();
		assertHomeFragmentReplaced(() -> app.sendBroadcast(new Intent("syvoria.xx.lp.XPERIA_HOME_REPLACE_CURRENT_FRAGMENT")));
	}

	@Test
	public void togglingTheSearchBarLabelRebuildsTheHomeFragment() throws Exception {
		Launcher.start();
		assertHomeFragmentReplaced(() -> {
			// Both calls together must rebuild the fragment: the label is toggled, then the search
			// bar preference is written.
			XposedHelpers.callMethod(new SearchBarConfigButton(), "toggleLabel");
			XposedHelpers.callMethod(new SearchBarPresenter(), "setSearchBarPreferenceKeyAsync", false);
		});
	}

	@Test
	public void badgesSentBySystemUiShowOnTheirApps() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_applications_extra_notifications_badge_pref", true);
		// Made by reflection; its mBadgeMap is read straight, keyed by the app's package and
		// class.
		BadgeManager badges = (BadgeManager) XposedHelpers.newInstance(BadgeManager.class);
		Intent badge = new Intent("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW").putExtra("PACKAGE", "a").putExtra("CLASS", "a.A").putExtra("BADGE_VIEW_TEXT", "3").putExtra("SHOW_BADGE_VIEW", true);
		app.sendBroadcast(badge);
		Launcher.idle(0);
		// The first broadcast leaves no entry, because the app does not yet hold
		// STATUS_BAR_SERVICE.
		assertEquals(null, ((Map<?, ?>) XposedHelpers.getObjectField(badges, "mBadgeMap")).get(new ActivityItem("a", "a.A")));
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.STATUS_BAR_SERVICE");
		app.sendBroadcast(badge);
		Launcher.idle(0);
		// Once the permission is granted, the same broadcast stores the badge text "3".
		assertEquals("3", ((Map<?, ?>) XposedHelpers.getObjectField(badges, "mBadgeMap")).get(new ActivityItem("a", "a.A")));
	}

	@Test
	public void folderAndAppTrayCloseAfterStartingAnApp() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_folder_close_starting_app_pref", true, "xx_xperia_home_apptray_close_starting_app_pref", true);
		// Index 0 counts folder closes and index 1 counts app tray closes.
		int[] closed = new int[2];
		Scene scene = new Scene(app, new MainView(app) {
			@Override
			public void closeAppTray(boolean animate) {
				closed[1]++;
			}
		});
		OpenFolderPresenter folder = new OpenFolderPresenter(scene) {
			@Override
			public void close(boolean animate) {
				closed[0]++;
			}
		};
		// The item has no touch area; only its package and class matter to the click handlers.
		PageItemView icon = new PageItemView(new ActivityItem("a", "a.A"), null);
		XposedHelpers.callMethod(folder, "onClicked", icon);
		XposedHelpers.callMethod(new AppTrayPresenter(scene), "onClicked", icon);
		Launcher.idle(1000);
		// The folder closes the app tray too, as its option is set.
		assertArrayEquals(new int[] {1, 2}, closed);
	}
}
