/*
 * Robolectric tests that select each settings page from MainActivity's navigation drawer and
 * inspect the PreferenceFragment placed in R.id.container, together with its shared preferences.
 * show must be called before summary or set, because both use the fragment and preferences it
 * records. set clears the application's broadcast log, changes a list or switch preference, and
 * returns the actions broadcast during that change, so each assertion sees only its own
 * broadcasts. The keys used show positions 0 to 5 to be the start, system, System UI, Xperia Home,
 * media and lockscreen pages.
 */
package syvoria.xx.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import syvoria.xx.lp.activities.HomeApplicationsHiddenApplicationsActivity;
import syvoria.xx.lp.activities.HomeApplicationsIconPacksActivity;
import syvoria.xx.lp.activities.HomeWidgetsGesturesBlockingWidgetsActivity;
import syvoria.xx.lp.activities.HomeWidgetsHiddenWidgetsActivity;
import syvoria.xx.lp.activities.MainActivity;

/**
 * Each settings screen as the drawer shows it: its keys, the summaries its fragment computes, and
 * the broadcasts a change sends.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	/**
	 * Created once per test by launch and reused by every show call.
	 */
	private MainActivity mActivity;
	/**
	 * Replaced by each show call, together with mPrefs, so after a page switch both refer to the
	 * new page.
	 */
	private PreferenceFragment mFragment;
	private SharedPreferences mPrefs;

	@Before
	public void launch() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work posted during setup, such as fragment transactions, before a test looks
		// anything up.
		ShadowLooper.idleMainLooper();
	}

	private void show(int position) {
		mActivity.onNavigationDrawerItemSelected(position);
		// The page switch is posted, so without idling findFragmentById could still return the
		// previous page's fragment or null.
		ShadowLooper.idleMainLooper();
		mFragment = (PreferenceFragment) mActivity.getFragmentManager().findFragmentById(R.id.container);
		mPrefs = mFragment.getPreferenceManager().getSharedPreferences();
	}

	private CharSequence summary(String key) {
		// A key that is not on the page makes findPreference return null, and the test then fails
		// with a NullPointerException.
		return mFragment.findPreference(key).getSummary();
	}

	/** Stores a value as the screen's preference does, and returns the broadcasts it sent. */
	private List<String> set(String key, Object value) {
		Application app = RuntimeEnvironment.getApplication();
		// Cleared first so the returned list holds only what this change sends.
		Shadows.shadowOf(app).clearBroadcastIntents();
		Preference preference = mFragment.findPreference(key);
		// List preferences take the value as a String. Every other key is cast to
		// SwitchPreference, so its value must be a Boolean.
		if (preference instanceof ListPreference)
			((ListPreference) preference).setValue((String) value);
		else
			((SwitchPreference) preference).setChecked((Boolean) value);
		// Lets handlers posted by the change listener run, so broadcasts they send are captured
		// too.
		ShadowLooper.idleMainLooper();
		// Actions are returned in the order they were sent, which the two-broadcast assertion
		// below depends on.
		return Shadows.shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).toList();
	}

	@Test
	public void systemUiScreenComputesSummariesAndNotifiesSystemUi() {
		show(2);
		// The expected default comes from system settings, so the summary is checked against
		// whatever is stored there, not a fixed number.
		String saved = Settings.System.getString(mActivity.getContentResolver(), "xx_default_navigation_bar_portrait_size");
		assertEquals("Default: " + saved, summary("xx_system_ui_navigation_bar_portrait_size_pref"));
		assertEquals(22, ((ListPreference) mFragment.findPreference("xx_system_ui_navigation_bar_portrait_size_pref")).getEntries().length);
		assertEquals("Bottom right", summary("xx_system_ui_recents_panel_close_all_recents_corner_pref"));

		// Changing the portrait size sends no broadcast at all, and afterwards the summary is the
		// stored value itself.
		assertEquals(List.of(), set("xx_system_ui_navigation_bar_portrait_size_pref", "48"));
		assertEquals("48", summary("xx_system_ui_navigation_bar_portrait_size_pref"));

		// The stored value "4" is summarised as "Close all recents", and the change sends exactly
		// one System UI update.
		assertEquals(List.of("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"), set("xx_system_ui_navigation_bar_recents_long_press_action_pref", "4"));
		assertEquals("Close all recents", summary("xx_system_ui_navigation_bar_recents_long_press_action_pref"));
		set("xx_system_ui_quick_settings_number_of_cols_pref", "3");
		assertEquals("3", summary("xx_system_ui_quick_settings_number_of_cols_pref"));
		// Neither rows key exists on the page, so findPreference returns null for both.
		assertNull(mFragment.findPreference("xx_system_ui_quick_settings_number_of_rows_pref"));
		assertNull(mFragment.findPreference("xx_system_ui_quick_settings_number_of_rows_keyguard_pref"));

		// The rounded corners hook reads the colour with getInt.
		set("xx_system_ui_appearance_rounded_corners_pref", true);
		// The list keeps the colour as the string "#FFF44336", while the preferences file keeps it
		// as the int 0xFFF44336.
		assertEquals(List.of("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"), set("xx_system_ui_appearance_rounded_corners_color_pref", "#FFF44336"));
		// getInt only works because the stored value is an Integer; a String stored under this key
		// would make SharedPreferences throw ClassCastException.
		assertEquals(0xFFF44336, mPrefs.getInt("xx_system_ui_appearance_rounded_corners_color_pref", 0));
		assertEquals("#FFF44336", ((ListPreference) mFragment.findPreference("xx_system_ui_appearance_rounded_corners_color_pref")).getValue());
		// Keys the hooks read with their defaults are stored once the screen is shown.
		assertTrue(mPrefs.getBoolean("xx_system_ui_quick_settings_dual_wifi_tile_pref", false));
		assertFalse(mPrefs.getBoolean("xx_system_ui_enabled_pref", true));
	}

	@Test
	public void xperiaHomeScreenComputesSummariesAndNotifiesHome() {
		show(3);
		assertEquals("Bottom right", summary("xx_xperia_home_stage_floating_button_location_pref"));
		assertEquals("Bottom", summary("xx_xperia_home_desktop_pagination_markers_position_pref"));
		// The labels set defaults to three members.
		assertEquals(3, mPrefs.getStringSet("xx_xperia_home_appearance_show_labels_pref", null).size());

		assertEquals(List.of("syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES"), set("xx_xperia_home_desktop_double_tap_action_pref", "2"));
		assertEquals("On empty spaces: Lock screen", summary("xx_xperia_home_desktop_double_tap_action_pref"));
		set("xx_xperia_home_stage_number_of_shortcuts_pref", "5");
		// A stored "5" is summarised as "4", so this summary is computed from the value rather
		// than copied from it.
		assertEquals("4", summary("xx_xperia_home_stage_number_of_shortcuts_pref"));
		set("xx_xperia_home_folder_folder_style_pref", "11");
		// The style summary has two lines: the style name, then the empty_text string.
		assertEquals("Style 11\n" + mActivity.getString(R.string.empty_text), summary("xx_xperia_home_folder_folder_style_pref"));

		set("xx_xperia_home_apptray_scroll_animation_style_pref", "3");
		// Moving from "3" to "0" sends the fragment replacement before the preference update; the
		// set to "3" above ensures "0" is a real change.
		assertEquals(List.of("syvoria.xx.lp.XPERIA_HOME_REPLACE_CURRENT_FRAGMENT", "syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES"), set("xx_xperia_home_apptray_scroll_animation_style_pref", "0"));
		// The home master switch notifies System UI, not the home app.
		assertEquals(List.of("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"), set("xx_xperia_home_enabled_pref", true));
	}

	@Test
	public void styleListShowsAnIconPerEntryAndTicksTheStoredStyle() {
		show(3);
		Preference folderStyle = mFragment.findPreference("xx_xperia_home_folder_folder_style_pref");
		// The click opens the list dialog, which getLatestDialog then returns.
		folderStyle.performClick(mFragment.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		// Twelve rows, one for each folder style.
		assertEquals(12, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		// Row 3 uses home_folder_folder_3, so each row index matches its drawable's number.
		assertEquals(R.drawable.home_folder_folder_3, Shadows.shadowOf(((ImageView) row.findViewById(R.id.preference_icon)).getDrawable()).getCreatedFromResId());
		assertFalse(((CheckedTextView) row.findViewById(R.id.preference_label)).isChecked());
		// Unset, the style is Default, as the hook reads it.
		assertTrue(((CheckedTextView) list.getAdapter().getView(0, null, list).findViewById(R.id.preference_label)).isChecked());
	}

	@Test
	public void xperiaHomeScreenOpensTheFourListScreens() {
		show(3);
		String[] keys = {"xx_xperia_home_applications_icon_packs_pref", "xx_xperia_home_applications_hidden_applications_pref", "xx_xperia_home_widgets_hidden_widgets_pref", "xx_xperia_home_widgets_block_desktop_gestures_pref"};
		Class<?>[] screens = {HomeApplicationsIconPacksActivity.class, HomeApplicationsHiddenApplicationsActivity.class, HomeWidgetsHiddenWidgetsActivity.class, HomeWidgetsGesturesBlockingWidgetsActivity.class};
		for (int i = 0; i < keys.length; i++) {
			Preference preference = mFragment.findPreference(keys[i]);
			// The listener returns true, meaning it handled the click itself by starting the
			// screen.
			assertTrue(preference.getOnPreferenceClickListener().onPreferenceClick(preference));
			// getNextStartedActivity consumes one started intent, so each loop pass checks only
			// the launch it just caused.
			assertEquals(screens[i].getName(), Shadows.shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void lockscreenScreenNotifiesSystemUi() {
		show(5);
		// Opening the page stores the lockscreen master switch as false.
		assertFalse(mPrefs.getBoolean("xx_lockscreen_enabled_pref", true));
		assertEquals(List.of("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"), set("xx_lockscreen_quick_settings_hide_all_tiles_pref", true));
	}

	@Test
	public void systemAndMediaScreensStoreTheirSwitches() {
		show(1);
		set("xx_system_power_menu_silent_mode_pref", true);
		assertTrue(mPrefs.getBoolean("xx_system_power_menu_silent_mode_pref", false));
		// The super user switch is stored as false without ever being touched.
		assertFalse(mPrefs.getBoolean("xx_system_super_user_mode_pref", true));
		show(4);
		set("xx_media_camera_toggles_music_pref", true);
		assertTrue(mPrefs.getBoolean("xx_media_camera_toggles_music_pref", false));
		// The same applies to the volume long press switch on the media page.
		assertFalse(mPrefs.getBoolean("xx_media_volume_long_press_skips_track_pref", true));
	}

	@Test
	public void startPageRestartsSystemUi() {
		show(0);
		// Cleared before the click so that get(0) is the restart broadcast.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		Preference restart = mFragment.findPreference("xx_xx_restart_system_ui_pref");
		restart.getOnPreferenceClickListener().onPreferenceClick(restart);
		assertEquals("syvoria.xx.lp.SYSTEM_UI_KILL_ME", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
