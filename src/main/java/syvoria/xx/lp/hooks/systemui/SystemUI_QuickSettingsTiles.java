package syvoria.xx.lp.hooks.systemui;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import syvoria.xx.lp.Xposed;

/**
 * The module's quick settings tiles: the extra tiles the user picked, and the tile states the
 * module's tiles use.
 */
public class SystemUI_QuickSettingsTiles {

	/**
	 * Read by the tiles on the tile host's thread and replaced on the main thread, so it is an
	 * immutable set behind a volatile field.
	 */
	private static volatile Set<String> mExtraTiles = Collections.emptySet();

	/**
	 * State of an on/off tile. It is not a QSTile.BooleanState, so stock and module tiles can be
	 * told apart.
	 */
	public static class XXBooleanState extends QSTile.State {

		public boolean value;

		@Override
		public boolean copyTo(QSTile.State other) {
			XXBooleanState o = (XXBooleanState) other;
			boolean changed = super.copyTo(other) || o.value != value;
			o.value = value;
			return changed;
		}

	}

	/**
	 * State of a signal tile; the stock QSTile.SignalState is final.
	 */
	public static class XXSignalState extends QSTile.State {

		public boolean enabled;
		public boolean connected;

		@Override
		public boolean copyTo(QSTile.State other) {
			XXSignalState o = (XXSignalState) other;
			boolean changed = super.copyTo(other) || o.enabled != enabled || o.connected != connected;
			o.enabled = enabled;
			o.connected = connected;
			return changed;
		}

	}

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			updatePreferences();

		}

	}

	public static void init(PhoneStatusBar thiz) {

		updatePreferences();

	}

	public static void updatePreferences() {

		mExtraTiles = Collections.unmodifiableSet(new HashSet<String>(Xposed.mXSharedPreferences.getStringSet("xx_system_ui_quick_settings_extra_tiles_pref", new HashSet<String>())));

	}

	/**
	 * Whether the user picked the extra tile of this name; none is picked by default.
	 */
	public static boolean isExtraTileEnabled(String tileName) {

		return mExtraTiles.contains(tileName);

	}

}
