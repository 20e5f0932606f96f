/*
 * Robolectric tests for the four checkbox list screens of the home settings. Each test registers
 * activities or widget providers with the package or widget manager shadow, may seed the screen's
 * shared preferences list file, and launches the activity. It then checks the adapter rows and
 * what ticking a row writes back. The assertions show entries stored under numbered string keys:
 * component strings for apps and widgets, and package names for icon packs.
 */
package syvoria.xx.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;

import syvoria.xx.lp.activities.HomeApplicationsHiddenApplicationsActivity;
import syvoria.xx.lp.activities.HomeApplicationsIconPacksActivity;
import syvoria.xx.lp.activities.HomeWidgetsGesturesBlockingWidgetsActivity;
import syvoria.xx.lp.activities.HomeWidgetsHiddenWidgetsActivity;
import syvoria.xx.lp.widgets.CheckApplicationsListInfo;

/**
 * The four list screens: each lists what the package manager offers and saves the ticked entries
 * in its list file.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
	/**
	 * Robolectric resets the application for each test, so the entries and files a test adds are
	 * seen by the activity it launches and by no other test.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * Registers the component under a filter with this action and, unless category is null, this
	 * category, so intent queries for that pair return it.
	 */
	private void addActivity(String pkg, String cls, String action, String category) {
		ShadowPackageManager pm = Shadows.shadowOf(mContext.getPackageManager());
		ComponentName cn = new ComponentName(pkg, cls);
		pm.addActivityIfNotPresent(cn);
		IntentFilter filter = new IntentFilter(action);
		if (category != null)
			filter.addCategory(category);
		pm.addIntentFilterForActivity(cn, filter);
	}

	/**
	 * Returns every stored entry; a file that was never written gives an empty map.
	 */
	private Map<String, ?> listFile(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}

	/** Ticks or unticks the row of the entry whose class name is given, as a tap on its box does. */
	private void tick(ListView list, String className, boolean checked) {
		// Rows are matched by getClassName. For icon packs that value is the package name, which
		// is why the icon pack test passes a package here.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((CheckApplicationsListInfo) adapter.getItem(i)).getClassName().equals(className)) {
				// A fresh row view is built and the box is found by its tag, the row's own info
				// object, so toggling it goes through the same listener a real tap would.
				CheckBox box = (CheckBox) adapter.getView(i, null, list).findViewWithTag(adapter.getItem(i));
				box.setChecked(checked);
				return;
			}
		// Reached only when no row matches, so a misspelt or missing entry fails the test instead
		// of passing silently.
		throw new AssertionError(className + " is not listed");
	}

	@Test
	public void hiddenApplicationsListsLauncherAppsAndSavesTicked() {
		addActivity("com.example.mail", "com.example.mail.Inbox", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		addActivity("com.example.maps", "com.example.maps.Map", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
		// Has MAIN but no LAUNCHER category, so the hidden applications screen must leave it out;
		// the endsWith("Hidden") check below enforces this.
		addActivity("com.example.service", "com.example.service.Hidden", Intent.ACTION_MAIN, null);
		// Maps is already hidden under key "1", so its row must come up ticked and mail's
		// unticked.
		mContext.getSharedPreferences("xx_lp_permanently_hidden_apps_list", Context.MODE_PRIVATE).edit()
				.putString("1", "ComponentInfo{com.example.maps/com.example.maps.Map}").commit();
		Activity activity = Robolectric.buildActivity(HomeApplicationsHiddenApplicationsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.check_applist);
		ListAdapter adapter = list.getAdapter();
		int listed = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			CheckApplicationsListInfo info = (CheckApplicationsListInfo) adapter.getItem(i);
			assertFalse(info.getClassName().endsWith("Hidden"));
			// Only com.example rows are counted, because the package manager may also report other
			// launcher activities.
			if (info.getPackage().startsWith("com.example.")) {
				listed++;
				assertEquals(info.getClassName().endsWith("Map"), info.isSelected());
			}
		}
		// Two rows: mail and maps. The service activity is excluded.
		assertEquals(2, listed);

		tick(list, "com.example.mail.Inbox", true);
		// Ticking mail adds a second entry beside maps' "1".
		assertEquals(2, listFile("xx_lp_permanently_hidden_apps_list").size());
		assertTrue(listFile("xx_lp_permanently_hidden_apps_list").containsValue("ComponentInfo{com.example.mail/com.example.mail.Inbox}"));
		tick(list, "com.example.maps.Map", false);
		// After maps is unticked, mail is the only entry and sits under key "1", so the remaining
		// entries are renumbered from 1 when one is removed.
		assertEquals(Map.of("1", "ComponentInfo{com.example.mail/com.example.mail.Inbox}"), listFile("xx_lp_permanently_hidden_apps_list"));
	}

	@Test
	public void iconPacksKeepOnePackAndCloseOnChoice() {
		// Round answers two pack intents and flat answers a third, so three registrations give two
		// packs.
		addActivity("com.example.round", "com.example.round.Theme", "org.adw.launcher.THEMES", null);
		addActivity("com.example.round", "com.example.round.GoTheme", "com.gau.go.launcherex.theme", null);
		addActivity("com.example.flat", "com.example.flat.Theme", "com.syvoria.xperia.xposed.home.ICONS_PACK", null);
		// Flat starts as the saved pack.
		mContext.getSharedPreferences("xx_lp_icon_packs_list", Context.MODE_PRIVATE).edit().putString("1", "com.example.flat").commit();
		Activity activity = Robolectric.buildActivity(HomeApplicationsIconPacksActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.check_applist);
		// A pack answering two intents is listed once.
		assertEquals(2, list.getAdapter().getCount());

		tick(list, "com.example.round", true);
		// The choice replaces flat instead of being added next to it, so the file holds one pack
		// under key "1".
		assertEquals(Map.of("1", "com.example.round"), listFile("xx_lp_icon_packs_list"));
		// Picking a pack finishes the screen, with no further confirmation.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void widgetListsShowInstalledWidgetsAndSaveTicked() {
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		clock.label = "Clock";
		// One installed provider, so each widget screen should list exactly one row.
		Shadows.shadowOf(AppWidgetManager.getInstance(mContext)).addInstalledProvider(clock);
		Class<?>[] screens = {HomeWidgetsHiddenWidgetsActivity.class, HomeWidgetsGesturesBlockingWidgetsActivity.class};
		String[] files = {"xx_lp_permanently_hidden_widgets_list", "xx_lp_block_gestures_widgets_list"};
		// Screens and files are paired by index. Both files start empty, so the first tick on each
		// screen stores the clock's component string under "1".
		for (int i = 0; i < screens.length; i++) {
			Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.check_widgetlist);
			assertEquals(1, list.getAdapter().getCount());
			tick(list, "com.example.clock.ClockWidget", true);
			assertEquals(Map.of("1", "ComponentInfo{com.example.clock/com.example.clock.ClockWidget}"), listFile(files[i]));
		}
	}
}
