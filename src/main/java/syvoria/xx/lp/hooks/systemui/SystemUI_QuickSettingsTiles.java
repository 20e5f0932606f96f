package syvoria.xx.lp.hooks.systemui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.QSTileView;
import com.android.systemui.qs.tiles.BluetoothTile;
import com.android.systemui.qs.tiles.WifiTile;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.QSTileHost;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.tiles.GpsTile;
import syvoria.xx.lp.hooks.systemui.tiles.LockscreenTile;
import syvoria.xx.lp.hooks.systemui.tiles.NetworkModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.RingerModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.SingleBluetoothTile;
import syvoria.xx.lp.hooks.systemui.tiles.SingleWifiTile;
import syvoria.xx.lp.hooks.systemui.tiles.TakeScreenshotTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbConnectionModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbDebuggingTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbTetherTile;
import syvoria.xx.lp.hooks.systemui.tiles.VolumeLevelsTile;

/**
 * The module's quick settings tiles: they join the tile host's tiles and show only when the user
 * picked them; the stock dual Wi-Fi and Bluetooth tiles hide when their keys are off; the module's
 * tiles draw the module's own icons. It also holds the tile states the module's tiles use.
 */
public class SystemUI_QuickSettingsTiles {

	private static final Class<?>[] TILES = { SingleWifiTile.class, SingleBluetoothTile.class, RingerModeTile.class, UsbTetherTile.class,
			UsbConnectionModeTile.class, UsbDebuggingTile.class, TakeScreenshotTile.class, GpsTile.class, LockscreenTile.class,
			NetworkModeTile.class, VolumeLevelsTile.class };

	private static volatile boolean mDualWifiTileEnabled, mDualBluetoothTileEnabled;
	private static QSTileHost mTileHost;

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

			readPreferences();

			try {

				// Once the host has built its tiles, the module's tiles join them
				XposedHelpers.findAndHookMethod(QSTileHost.class, "recreateTiles", new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						addTiles((QSTileHost) param.thisObject);
					}

				});

				// The stock dual tiles, but not their single subclasses, hide when their keys are off
				XC_MethodHook hideDualTile = new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						Class<?> tileClass = param.thisObject.getClass();
						if ((tileClass == WifiTile.class && !mDualWifiTileEnabled) || (tileClass == BluetoothTile.class && !mDualBluetoothTileEnabled))
							((QSTile.State) param.args[0]).visible = false;
					}

				};
				XposedHelpers.findAndHookMethod(WifiTile.class, "handleUpdateState", QSTile.SignalState.class, Object.class, hideDualTile);
				XposedHelpers.findAndHookMethod(BluetoothTile.class, "handleUpdateState", QSTile.BooleanState.class, Object.class, hideDualTile);

				// A module tile's resource id is the module's, so its icon comes from the module's bitmaps
				XposedHelpers.findAndHookMethod(QSTileView.class, "setIcon", ImageView.class, QSTile.State.class, new XC_MethodHook() {

					@Override
					protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						QSTile.State state = (QSTile.State) param.args[1];
						if ((state instanceof XXBooleanState || state instanceof XXSignalState) && state.icon instanceof QSTile.ResourceIcon) {
							Bitmap bitmap = SystemUI_ModRes.getBitmap(XposedHelpers.getIntField(state.icon, "mResId"));
							if (bitmap != null) {
								((ImageView) param.args[0]).setImageBitmap(bitmap);
								param.setResult(null);
							}
						}
					}

				});

			} catch (Exception e) {

				XposedBridge.log(e);

			}

		}

	}

	/**
	 * Adds a tile of each of the module's tile classes; a tile that can't be built is logged and
	 * left out.
	 */
	@SuppressWarnings("unchecked")
	private static void addTiles(QSTileHost host) {

		mTileHost = host;

		Map<String, QSTile<?>> tiles = (Map<String, QSTile<?>>) XposedHelpers.getObjectField(host, "mTiles");

		for (Class<?> tileClass : TILES) {
			try {
				tiles.put(tileClass.getSimpleName(), (QSTile<?>) tileClass.getConstructor(QSTile.Host.class).newInstance(host));
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}

		QSTileHost.Callback callback = (QSTileHost.Callback) XposedHelpers.getObjectField(host, "mCallback");
		if (callback != null)
			callback.onTilesChanged();

	}

	public static void init(PhoneStatusBar thiz) {

		readPreferences();

	}

	/**
	 * Reads the keys again and refreshes the tiles, which work out whether they show only when
	 * their state is updated.
	 */
	public static void updatePreferences() {

		readPreferences();

		if (mTileHost != null)
			for (QSTile<?> tile : mTileHost.getTiles())
				XposedHelpers.callMethod(tile, "refreshState");

	}

	private static void readPreferences() {

		mExtraTiles = Collections.unmodifiableSet(new HashSet<String>(Xposed.mXSharedPreferences.getStringSet("xx_system_ui_quick_settings_extra_tiles_pref", new HashSet<String>())));
		mDualWifiTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_wifi_tile_pref", true);
		mDualBluetoothTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_bluetooth_tile_pref", true);

	}

	/**
	 * Whether the user picked the extra tile of this name; none is picked by default.
	 */
	public static boolean isExtraTileEnabled(String tileName) {

		return mExtraTiles.contains(tileName);

	}

}
