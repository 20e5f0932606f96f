/*
 * Shows a preference screen loaded from an XML resource and replaces the summary of each
 * choice-type preference with readable text for its stored string value. Summaries are computed
 * once in onCreate, then again in onSharedPreferenceChanged, by the same private mapping methods
 * with the same default values, so the two paths must stay in step. Four entries open separate
 * activities instead of storing a value. Changes to certain keys also send one of three broadcast
 * actions so other components can reload their settings. A centered text header is added above the
 * preference list once the view exists.
 */
package syvoria.xx.lp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import syvoria.xx.lp.R;
import syvoria.xx.lp.activities.HomeApplicationsHiddenApplicationsActivity;
import syvoria.xx.lp.activities.HomeApplicationsIconPacksActivity;
import syvoria.xx.lp.activities.HomeWidgetsGesturesBlockingWidgetsActivity;
import syvoria.xx.lp.activities.HomeWidgetsHiddenWidgetsActivity;
import syvoria.xx.lp.utils.DisplayUtils;

/**
 * The fragment implements the change listener itself, so the same instance is registered in
 * onResume and removed in onPause.
 */
public class XperiaHomeFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode is set before the XML is loaded and before getSharedPreferences is called, so
        // the preferences file is opened with this mode from the start.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
        // Every key looked up below must exist in this XML, because each findPreference result is
        // used without a null check.
        addPreferencesFromResource(R.xml.xx_xperia_home_preferences);
        // Initialize
        SharedPreferences settingsPrefs = getPreferenceManager().getSharedPreferences();
        // The default strings passed to getString here must match the ones used in
        // onSharedPreferenceChanged: "0" for most keys, "6" for the floating button location and
        // "2" for the pagination markers position. For example, with no stored icon size the value
        // is "0", and the summary becomes the default label followed by the system-provided size.
        getPreferenceScreen().findPreference("xx_xperia_home_appearance_icon_size_pref").setSummary(getIconAndTextSizeSummary(settingsPrefs.getString("xx_xperia_home_appearance_icon_size_pref", "0"), true));
        getPreferenceScreen().findPreference("xx_xperia_home_appearance_text_size_pref").setSummary(getIconAndTextSizeSummary(settingsPrefs.getString("xx_xperia_home_appearance_text_size_pref", "0"), false));
        // Swipe up and swipe down pass false, so their summaries carry no prefix. Double tap on
        // the next line passes true and gets the empty-spaces prefix.
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_swipe_up_action_pref").setSummary(getDesktopGesturesActionSummary(settingsPrefs.getString("xx_xperia_home_desktop_swipe_up_action_pref", "0"), false));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_swipe_down_action_pref").setSummary(getDesktopGesturesActionSummary(settingsPrefs.getString("xx_xperia_home_desktop_swipe_down_action_pref", "0"), false));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_double_tap_action_pref").setSummary(getDesktopGesturesActionSummary(settingsPrefs.getString("xx_xperia_home_desktop_double_tap_action_pref", "0"), true));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_swipe_up_action_pref").setSummary(getApptrayGesturesActionSummary(settingsPrefs.getString("xx_xperia_home_apptray_swipe_up_action_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_swipe_down_action_pref").setSummary(getApptrayGesturesActionSummary(settingsPrefs.getString("xx_xperia_home_apptray_swipe_down_action_pref", "0")));
        // With no stored value, "6" maps to the bottom-right label in
        // getFloatButtomLocationSummary, which has no "0" case.
        getPreferenceScreen().findPreference("xx_xperia_home_stage_floating_button_location_pref").setSummary(getFloatButtomLocationSummary(settingsPrefs.getString("xx_xperia_home_stage_floating_button_location_pref", "6")));
        getPreferenceScreen().findPreference("xx_xperia_home_stage_number_of_shortcuts_pref").setSummary(getStageNumberOfShortcutsSummary(settingsPrefs.getString("xx_xperia_home_stage_number_of_shortcuts_pref", "0")));
        // The default "2" falls into the non-"0" branch of getDesktopPaginationMarkersPosSummary
        // and shows the bottom label.
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_pagination_markers_position_pref").setSummary(getDesktopPaginationMarkersPosSummary(settingsPrefs.getString("xx_xperia_home_desktop_pagination_markers_position_pref", "2")));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_number_of_rows_pref").setSummary(getGridNumberSummary(settingsPrefs.getString("xx_xperia_home_desktop_number_of_rows_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_number_of_columns_pref").setSummary(getGridNumberSummary(settingsPrefs.getString("xx_xperia_home_desktop_number_of_columns_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_number_of_rows_pref").setSummary(getGridNumberSummary(settingsPrefs.getString("xx_xperia_home_apptray_number_of_rows_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_number_of_columns_pref").setSummary(getGridNumberSummary(settingsPrefs.getString("xx_xperia_home_apptray_number_of_columns_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_infinite_scrolling_pref").setSummary(getScrollingModeSummary(settingsPrefs.getString("xx_xperia_home_desktop_infinite_scrolling_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_infinite_scrolling_pref").setSummary(getScrollingModeSummary(settingsPrefs.getString("xx_xperia_home_apptray_infinite_scrolling_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_desktop_scroll_animation_style_pref").setSummary(getScrollingAnimationSummary(settingsPrefs.getString("xx_xperia_home_desktop_scroll_animation_style_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_apptray_scroll_animation_style_pref").setSummary(getScrollingAnimationSummary(settingsPrefs.getString("xx_xperia_home_apptray_scroll_animation_style_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_stage_launcher_button_style_pref").setSummary(getLauncherButtomSummary(settingsPrefs.getString("xx_xperia_home_stage_launcher_button_style_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_folder_folder_style_pref").setSummary(getFolderSummary(settingsPrefs.getString("xx_xperia_home_folder_folder_style_pref", "0")));
        getPreferenceScreen().findPreference("xx_xperia_home_appearance_pagination_markers_style_pref").setSummary(getPaginationMarkersSummary(settingsPrefs.getString("xx_xperia_home_appearance_pagination_markers_style_pref", "0")));
        // Each of the four click listeners launches its activity through the hosting activity and
        // returns true to mark the click as handled. None of them stores a preference value.
        findPreference("xx_xperia_home_applications_icon_packs_pref").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent applicationsIconPacksIntent = new Intent (getActivity(), HomeApplicationsIconPacksActivity.class);
                getActivity().startActivity(applicationsIconPacksIntent);
                return true;
            }
        });
        findPreference("xx_xperia_home_applications_hidden_applications_pref").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent applicationsHiddenApplicationsIntent = new Intent (getActivity(), HomeApplicationsHiddenApplicationsActivity.class);
                getActivity().startActivity(applicationsHiddenApplicationsIntent);
                return true;
            }
        });
        findPreference("xx_xperia_home_widgets_hidden_widgets_pref").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent widgetsHiddenWidgetsIntent = new Intent (getActivity(), HomeWidgetsHiddenWidgetsActivity.class);
                getActivity().startActivity(widgetsHiddenWidgetsIntent);
                return true;
            }
        });
        findPreference("xx_xperia_home_widgets_block_desktop_gestures_pref").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent widgetsDesktopGesturesBlockingWidgetsIntent = new Intent (getActivity(), HomeWidgetsGesturesBlockingWidgetsActivity.class);
                getActivity().startActivity(widgetsDesktopGesturesBlockingWidgetsIntent);
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = getListView();
        TextView mTextView = new TextView(getActivity());
        // The header gets 6 dp of padding above and below, converted to pixels for the current
        // display.
        int pxPadding = DisplayUtils.getPxFromDp(getActivity().getResources(), 6);
        mTextView.setPadding(0,pxPadding,0,pxPadding);
        mTextView.setText(R.string.fragment_xperia_home);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // The style is applied before the explicit size and color calls below, so those two calls
        // override whatever size and color the style sets.
        mTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Material_Body2);
        // The header is 18 sp, so it follows the user's font scale.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        mTextView.setTextColor(getActivity().getResources().getColor(R.color.color_accent));
        // The header becomes list position 0, ahead of the first preference row.
        lv.addHeaderView(mTextView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is paused, no callback arrives. onResume does not recompute
        // summaries, so a value changed elsewhere in the meantime keeps its old summary until the
        // next onCreate or the next change seen here.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The checks are separate if statements, not else-if. One key can therefore match several
        // blocks: the desktop swipe-up key refreshes its summary in the gesture block and also
        // triggers the update broadcast further down.
        if (key.equals("xx_xperia_home_appearance_icon_size_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getIconAndTextSizeSummary(prefs.getString(key, "0"), true));
        }
        if (key.equals("xx_xperia_home_appearance_text_size_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getIconAndTextSizeSummary(prefs.getString(key, "0"), false));
        }
        if (key.equals("xx_xperia_home_desktop_swipe_up_action_pref") || key.equals("xx_xperia_home_desktop_swipe_down_action_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getDesktopGesturesActionSummary(prefs.getString(key, "0"), false));
        }
        if (key.equals("xx_xperia_home_desktop_double_tap_action_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getDesktopGesturesActionSummary(prefs.getString(key, "0"), true));
        }
        if (key.equals("xx_xperia_home_apptray_swipe_up_action_pref") || key.equals("xx_xperia_home_apptray_swipe_down_action_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getApptrayGesturesActionSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_stage_floating_button_location_pref")) {
            // The fallback "6" must match the default in onCreate, so an unset value still shows
            // the bottom-right label.
            getPreferenceScreen().findPreference(key).setSummary(getFloatButtomLocationSummary(prefs.getString(key, "6")));
        }
        if (key.equals("xx_xperia_home_stage_number_of_shortcuts_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getStageNumberOfShortcutsSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_desktop_pagination_markers_position_pref")) {
            // The fallback "2" matches onCreate and selects the bottom label.
            getPreferenceScreen().findPreference(key).setSummary(getDesktopPaginationMarkersPosSummary(prefs.getString(key, "2")));
        }
        // All four grid keys share one mapping: "0" shows the default label and any other value is
        // shown as stored.
        if (key.equals("xx_xperia_home_desktop_number_of_rows_pref") || key.equals("xx_xperia_home_desktop_number_of_columns_pref") || key.equals("xx_xperia_home_apptray_number_of_rows_pref") || key.equals("xx_xperia_home_apptray_number_of_columns_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getGridNumberSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_desktop_infinite_scrolling_pref") || key.equals("xx_xperia_home_apptray_infinite_scrolling_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getScrollingModeSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_desktop_scroll_animation_style_pref") || key.equals("xx_xperia_home_apptray_scroll_animation_style_pref")) {
            // For these two keys the summary is refreshed first. If the new value is "0", a
            // replace-fragment broadcast is sent, and the update-preferences broadcast below
            // follows, so a reset to "0" sends two broadcasts in that order.
            getPreferenceScreen().findPreference(key).setSummary(getScrollingAnimationSummary(prefs.getString(key, "0")));
            if (prefs.getString(key, "0").equals("0")) {
                Intent homeIntent = new Intent("syvoria.xx.lp.XPERIA_HOME_REPLACE_CURRENT_FRAGMENT");
                getActivity().sendBroadcast(homeIntent);
            }
        }
        if (key.equals("xx_xperia_home_stage_launcher_button_style_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getLauncherButtomSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_folder_folder_style_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getFolderSummary(prefs.getString(key, "0")));
        }
        if (key.equals("xx_xperia_home_appearance_pagination_markers_style_pref")) {
            getPreferenceScreen().findPreference(key).setSummary(getPaginationMarkersSummary(prefs.getString(key, "0")));
        }
        // This set includes keys with no summary handling above, such as lock desktop and show
        // labels. A new setting that other components must reread has to be added here; having a
        // summary case does not cause a broadcast.
        if (key.equals("xx_xperia_home_widgets_resize_all_widgets_pref")
                || key.equals("xx_xperia_home_desktop_swipe_up_action_pref") || key.equals("xx_xperia_home_desktop_swipe_down_action_pref") || key.equals("xx_xperia_home_desktop_double_tap_action_pref")
                || key.equals("xx_xperia_home_apptray_swipe_up_action_pref") || key.equals("xx_xperia_home_apptray_swipe_down_action_pref")
                || key.equals("xx_xperia_home_desktop_lock_desktop_pref") || key.equals("xx_xperia_home_desktop_static_wallpaper_pref")
                || key.equals("xx_xperia_home_apptray_close_starting_app_pref") || key.equals("xx_xperia_home_folder_close_starting_app_pref")
                || key.equals("xx_xperia_home_desktop_infinite_scrolling_pref") || key.equals("xx_xperia_home_apptray_infinite_scrolling_pref")
                || key.equals("xx_xperia_home_desktop_scroll_animation_style_pref") || key.equals("xx_xperia_home_apptray_scroll_animation_style_pref")
                || key.equals("xx_xperia_home_appearance_show_labels_pref")) {
            Intent homeIntent = new Intent("syvoria.xx.lp.XPERIA_HOME_UPDATE_PREFERENCES");
            getActivity().sendBroadcast(homeIntent);
        }
        // Only these two keys use the system UI action, which is separate from the home update
        // action above. Neither key gets a summary refresh.
        if (key.equals("xx_xperia_home_enabled_pref") || key.equals("xx_xperia_home_applications_extra_notifications_badge_pref")) {
            Intent uiIntent = new Intent("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES");
            getActivity().sendBroadcast(uiIntent);
        }
    }

    /**
     * Like every mapping method below, this reads resources through getActivity(), so it may only
     * run while the fragment is attached. Calls from onCreate and from the listener, which is
     * registered only while resumed, meet that rule. A non-"0" value is returned unchanged, e.g.
     * "48" gives "48". For "0", the default label is combined with the value read from
     * Settings.System, e.g. the default text followed by ": 56".
     */
    private String getIconAndTextSizeSummary(String string, boolean iconSize) {
        String summary = string;
        if (string.equals("0")) {
            // The iconSize flag only chooses which Settings.System key to read, icon size or text
            // size.
            String dp = Settings.System.getString(getActivity().getContentResolver(), iconSize ? "xx_default_xperia_home_icon_size" : "xx_default_xperia_home_text_size");
            summary = getActivity().getResources().getString(R.string.default_text) + ": " + dp;
        }
        return summary;
    }

    /**
     * "0" shows the default label with no prefix, whether or not doubleTap is set. Values "1" to
     * "5" get the prefix only when doubleTap is true; for example, "2" with doubleTap gives the
     * empty-spaces text, then ": ", then the lock-screen text. Any other value leaves the summary
     * empty.
     */
    private String getDesktopGesturesActionSummary(String string, boolean doubleTap) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        String summaryStart = "";
        if (doubleTap) {
            summaryStart = xxLpResources.getString(R.string.xx_xperia_home_desktop_double_tap_empty_spaces_summary) + ": ";
        }
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = summaryStart + xxLpResources.getString(R.string.action_app_drawer_text);
        if (string.equals("2")) summary = summaryStart + xxLpResources.getString(R.string.action_lock_screen_text);
        if (string.equals("3")) summary = summaryStart + xxLpResources.getString(R.string.action_power_menu_text);
        if (string.equals("4")) summary = summaryStart + xxLpResources.getString(R.string.action_notifications_text);
        if (string.equals("5")) summary = summaryStart + xxLpResources.getString(R.string.action_quick_settings_text);
        return summary;
    }

    /**
     * Uses the same "0" to "5" numbering as the desktop gestures, except that "1" maps to the
     * desktop label instead of the app drawer. No prefix is added, and unmatched values give an
     * empty summary.
     */
    private String getApptrayGesturesActionSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.action_desktop_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.action_lock_screen_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.action_power_menu_text);
        if (string.equals("4")) summary = xxLpResources.getString(R.string.action_notifications_text);
        if (string.equals("5")) summary = xxLpResources.getString(R.string.action_quick_settings_text);
        return summary;
    }

    /**
     * Only "1" to "6" are mapped, running top, middle, bottom and left before right. There is no
     * default label, so any other value, "0" included, leaves the summary empty.
     */
    private String getFloatButtomLocationSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("1")) summary = xxLpResources.getString(R.string.top_left_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.top_right_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.middle_left_text);
        if (string.equals("4")) summary = xxLpResources.getString(R.string.middle_right_text);
        if (string.equals("5")) summary = xxLpResources.getString(R.string.bottom_left_text);
        if (string.equals("6")) summary = xxLpResources.getString(R.string.bottom_right_text);
        return summary;
    }

    /**
     * Any non-"0" value must be a decimal integer, because it is parsed with Integer.parseInt. The
     * shown count is one less than the stored value, e.g. stored "4" shows "3".
     */
    private String getStageNumberOfShortcutsSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = string;
        if (string.equals("0")) {
            summary = xxLpResources.getString(R.string.default_text);
        } else {
            // With "1", the shown count is 0.
            int numberOfShortcuts = Integer.parseInt(string) - 1;
            summary = "" + numberOfShortcuts;
        }
        return summary;
    }

    /**
     * Only "0" means top, and it adds a second line of explanatory text after a line break. Every
     * other value, including the default "2", shows the bottom label.
     */
    private String getDesktopPaginationMarkersPosSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) {
            summary = xxLpResources.getString(R.string.top_text) + "\n" + xxLpResources.getString(R.string.xx_xperia_home_desktop_pagination_markers_position_pref_summary);
        } else {
            summary = xxLpResources.getString(R.string.bottom_text);
        }
        return summary;
    }

    /**
     * Unlike the list mappings, this passes any non-"0" value through as the summary, e.g. "5"
     * rows shows "5".
     */
    private String getGridNumberSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = string;
        if (string.equals("0")) {
            summary = xxLpResources.getString(R.string.default_text);
        }
        return summary;
    }

    /**
     * Maps "0", "1" and "2" to the default, infinite-loop and revert-position labels. Other values
     * give an empty summary.
     */
    private String getScrollingModeSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.infinite_loop_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.revert_position_text);
        return summary;
    }

    /**
     * Covers "0" to "7". The "0" case here is the same value that also triggers the
     * replace-fragment broadcast in onSharedPreferenceChanged.
     */
    private String getScrollingAnimationSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.anim_1_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.anim_2_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.anim_3_text);
        if (string.equals("4")) summary = xxLpResources.getString(R.string.anim_4_text);
        if (string.equals("5")) summary = xxLpResources.getString(R.string.anim_5_text);
        if (string.equals("6")) summary = xxLpResources.getString(R.string.anim_6_text);
        if (string.equals("7")) summary = xxLpResources.getString(R.string.anim_7_text);
        return summary;
    }

    /**
     * Uses the shared style_N strings for "1" to "5", the same strings the folder and pagination
     * mappings use. Other values give an empty summary.
     */
    private String getLauncherButtomSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.style_1_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.style_2_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.style_3_text);
        if (string.equals("4")) summary = xxLpResources.getString(R.string.style_4_text);
        if (string.equals("5")) summary = xxLpResources.getString(R.string.style_5_text);
        return summary;
    }

    /**
     * Covers "0" to "11". Only "11" gets a second line, taken from the empty_text resource after a
     * line break.
     */
    private String getFolderSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.style_1_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.style_2_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.style_3_text);
        if (string.equals("4")) summary = xxLpResources.getString(R.string.style_4_text);
        if (string.equals("5")) summary = xxLpResources.getString(R.string.style_5_text);
        if (string.equals("6")) summary = xxLpResources.getString(R.string.style_6_text);
        if (string.equals("7")) summary = xxLpResources.getString(R.string.style_7_text);
        if (string.equals("8")) summary = xxLpResources.getString(R.string.style_8_text);
        if (string.equals("9")) summary = xxLpResources.getString(R.string.style_9_text);
        if (string.equals("10")) summary = xxLpResources.getString(R.string.style_10_text);
        if (string.equals("11")) summary = xxLpResources.getString(R.string.style_11_text) + "\n" + xxLpResources.getString(R.string.empty_text);
        return summary;
    }

    /**
     * Covers "0" to "3" with the shared style strings. Any other value leaves the summary empty.
     */
    private String getPaginationMarkersSummary(String string) {
        Resources xxLpResources = getActivity().getResources();
        String summary = "";
        if (string.equals("0")) summary = xxLpResources.getString(R.string.default_text);
        if (string.equals("1")) summary = xxLpResources.getString(R.string.style_1_text);
        if (string.equals("2")) summary = xxLpResources.getString(R.string.style_2_text);
        if (string.equals("3")) summary = xxLpResources.getString(R.string.style_3_text);
        return summary;
    }
}
