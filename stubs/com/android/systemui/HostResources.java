/* Stand-in for the resource table of System UI (package com.android.systemui; the host program, not served by any registry): only the resources the module's System UI and lock screen hooks read or replace by name, with plausible stock values of a phone (dimens in dp, colors ARGB, a drawable a solid image {width, height in dp, ARGB}; an id row's value is unused). The helpers below let the other System UI stand-ins read the same names from any resources, falling back to this table. */
package com.android.systemui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class HostResources {

	public static final String PACKAGE = "com.android.systemui";

	public static final Object[][] RESOURCES = {
		// quick settings panel and tile editor (SystemUI_QuickSettingsRowsCols)
		{"integer", "quick_settings_num_columns", 3},
		{"integer", "config_maxToolItems", 12},
		{"dimen", "qs_tile_height", 88f},
		{"dimen", "somc_qs_close_button_height", 48f},
		{"id", "somc_qs_close_button", 0},
		// quick settings tile labels (SystemUI_NotificationPanelThemedContents)
		{"color", "qs_tile_text", 0xb3ffffff},
		// notification panel header (SystemUI_StatusBarActions, SystemUI_NotificationPanelThemedContents)
		{"dimen", "status_bar_header_height", 64f},
		{"id", "time_view", 0},
		{"id", "am_pm_view", 0},
		{"id", "empty_time_view", 0},
		{"id", "date_collapsed", 0},
		{"id", "date_expanded", 0},
		{"id", "expanded_carrier_text", 0},
		{"id", "carrier1", 0},
		{"id", "carrier2", 0},
		{"id", "carrier3", 0},
		{"id", "carrier_divider1", 0},
		{"id", "carrier_divider2", 0},
		{"id", "airplane_mode", 0},
		// status bar contents (SystemUI_StatusBarCenterClock)
		{"id", "notification_icon_area", 0},
		{"id", "system_icon_area", 0},
		{"id", "clock", 0},
		// navigation bar keys (SystemUI_NavigationBarActions, SystemUI_NavigationBarFixSoftKeysScaleType)
		{"id", "back", 0},
		{"id", "home", 0},
		{"id", "recent_apps", 0},
		{"drawable", "ic_sysbar_back", new int[] {28, 28, 0xffe0e0e0}},
		{"drawable", "ic_sysbar_home", new int[] {28, 28, 0xffffffff}},
		{"drawable", "ic_sysbar_recent_apps", new int[] {28, 28, 0xffb0b0b0}},
	};

	/** The identifier the resources give a name of this package, or 0. */
	public static int getIdentifier(Resources res, String type, String name) {
		return res.getIdentifier(name, type, PACKAGE);
	}

	/** The view id of a name of this package, or View.NO_ID when the resources lack it. */
	public static int id(Context context, String name) {
		int id = getIdentifier(context.getResources(), "id", name);
		return id != 0 ? id : View.NO_ID;
	}

	public static int getInteger(Resources res, String name) {
		int id = getIdentifier(res, "integer", name);
		return id != 0 ? res.getInteger(id) : (Integer) value("integer", name);
	}

	public static int getDimensionPixelSize(Resources res, String name) {
		int id = getIdentifier(res, "dimen", name);
		if (id != 0)
			return res.getDimensionPixelSize(id);
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Float) value("dimen", name), res.getDisplayMetrics()));
	}

	private static Object value(String type, String name) {
		for (Object[] row : RESOURCES)
			if (row[0].equals(type) && row[1].equals(name))
				return row[2];
		throw new Resources.NotFoundException(PACKAGE + ":" + type + "/" + name);
	}
}
