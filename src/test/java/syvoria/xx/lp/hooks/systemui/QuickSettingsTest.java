/*
 * Exercises the quick settings tiles the module adds to the hooked SystemUI, along with the panel
 * layout preferences. Tests boot with preference keys, reach tiles by class through tile and their
 * views through view. They check the results in system settings, in broadcasts, in bound services
 * and in started activities of the shadowed application. TILES pairs each extra tile's preference
 * value with its class, so assertShownOnly can check all of them at once. clickWithPanelOpen
 * expands the notification panel before a click and idles two seconds, so that tiles which close
 * the panel have time to do it.
 */
package syvoria.xx.lp.hooks.systemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvoria.xx.lp.hooks.systemui.SystemUiHost.*;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.systemui.qs.tiles.BluetoothTile;
import com.android.systemui.qs.tiles.WifiTile;
import com.android.systemui.statusbar.phone.PanelView;
import com.sonymobile.systemui.qs.DragDropLayout;
import com.sonymobile.systemui.qs.QSEditPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import de.robv.android.xposed.XposedHelpers;
import syvoria.xx.lp.R;
import syvoria.xx.lp.hooks.systemui.tiles.*;

@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {

	private static final String EXTRA_TILES = "xx_system_ui_quick_settings_extra_tiles_pref";
	/**
	 * Shared by the tests to write and read system, secure and global settings.
	 */
	private static final ContentResolver SETTINGS = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * A flat array of pairs: an even index holds the preference value and the next index holds the
	 * tile class, so its length must stay even.
	 */
	private static final Object[] TILES = { "wifi", SingleWifiTile.class, "bluetooth", SingleBluetoothTile.class, "ringer_mode", RingerModeTile.class,
			"usb_tether", UsbTetherTile.class, "usb_debugging", UsbDebuggingTile.class, "take_screenshot", TakeScreenshotTile.class, "gps", GpsTile.class,
			"lockscreen", LockscreenTile.class, "network_mode", NetworkModeTile.class, "volume_levels", VolumeLevelsTile.class };

	private static Object state(Class<?> tileClass, String field) {
		// Reads one field of the tile's current state; tile must find a tile of that class,
		// otherwise getState is called on null.
		return get(tile(tileClass).getState(), field);
	}

	private static PanelView clickWithPanelOpen(Class<?> tileClass) {
		PanelView panel = (PanelView) get(statusBar, "mNotificationPanel");
		panel.expand();
		tile(tileClass).click();
		idle(2000);
		// Returned so callers can read the expanded fraction and expect 0 once the tile has
		// collapsed the panel.
		return panel;
	}

	private static void assertShownOnly(Set<String> picked) {
		// Each tile must be VISIBLE when its key is in picked and GONE otherwise; the key is also
		// the assertion message, so a failure names the tile.
		for (int i = 0; i < TILES.length; i += 2)
			assertEquals((String) TILES[i], picked.contains(TILES[i]) ? View.VISIBLE : View.GONE, view(tile((Class<?>) TILES[i + 1])).getVisibility());
	}

	private static void measure(Object panel) {
		// Measures with an exact width of 1012 pixels and a zero height spec; the cell widths
		// checked afterwards come from this measure.
		XposedHelpers.callMethod(panel, "onMeasure", View.MeasureSpec.makeMeasureSpec(1012, View.MeasureSpec.EXACTLY), 0);
	}

	@Test
	public void pickedExtraTilesShowAndFollowTheUpdateBroadcast() throws Exception {
		boot(EXTRA_TILES, Set.of("wifi", "ringer_mode", "usb_debugging", "gps", "network_mode"));
		assertShownOnly(Set.of("wifi", "ringer_mode", "usb_debugging", "gps", "network_mode"));
		// After update with a set that shares no key with the first, the first five tiles must all
		// be hidden and the new five shown.
		update(EXTRA_TILES, Set.of("bluetooth", "usb_tether", "take_screenshot", "lockscreen", "volume_levels"));
		assertShownOnly(Set.of("bluetooth", "usb_tether", "take_screenshot", "lockscreen", "volume_levels"));
	}

	@Test
	public void editorTakesThePanelsColumnsAndCellWidth() throws Exception {
		Object panel = get(boot("xx_system_ui_quick_settings_number_of_cols_pref", "4"), "mQSPanel");
		assertEquals(4, (int) get(panel, "mColumns"));
		measure(panel);
		// The editor is built only after the panel is measured, and it is expected to carry the
		// panel's 4 columns and the same 250 pixel width that QSEditPanel's cell width shows
		// below.
		DragDropLayout editor = (DragDropLayout) XposedHelpers.newInstance(DragDropLayout.class, context, null);
		assertEquals(4, (int) get(editor, "mColumnCount"));
		assertEquals(250, (int) get(editor, "mTileWidth"));
		XposedHelpers.callMethod(editor, "adjustLayout");
		assertEquals(48 + 88, ((FrameLayout.LayoutParams) find(editor, "somc_qs_close_button").getLayoutParams()).topMargin);
		assertEquals(250, (int) get(XposedHelpers.newInstance(QSEditPanel.class, context, null), "mCellWidth"));
	}

	@Test
	public void withoutDualTilesAndBrightnessCellsAndRowsCloseUp() throws Exception {
		View panel = (View) get(boot("xx_system_ui_quick_settings_dual_wifi_tile_pref", false, "xx_system_ui_quick_settings_dual_bluetooth_tile_pref", false,
				"xx_system_ui_quick_settings_brightness_controller_pref", false), "mQSPanel");
		measure(panel);
		int cell = (int) get(panel, "mCellHeight");
		assertEquals(333, (int) get(panel, "mCellWidth"));
		// With no dual tiles, large cells are expected to shrink to the normal cell height, and
		// row 1 to start one cell height down.
		assertEquals(cell, (int) get(panel, "mLargeCellHeight"));
		assertEquals(cell, (int) XposedHelpers.callMethod(panel, "getRowTop", 1));
		panel.layout(0, 0, 1012, 500);
		// layout sets the view's bounds, then onLayout is called directly; idle(0) runs whatever
		// it posted before the brightness view's visibility is read.
		XposedHelpers.callMethod(panel, "onLayout", true, 0, 0, 1012, 500);
		idle(0);
		assertEquals(View.INVISIBLE, ((View) get(panel, "mBrightnessView")).getVisibility());
		assertFalse(tile(WifiTile.class).getState().visible);
		assertFalse(tile(BluetoothTile.class).getState().visible);
	}

	@Test
	public void ringerModeTileCyclesToSoundWithVibrationThenSilent() throws Exception {
		boot(EXTRA_TILES, Set.of("ringer_mode"));
		// The ringer tile starts with value true; the first click turns on vibrate when ringing,
		// and the second sets silent mode and turns the value false.
		assertTrue((Boolean) state(RingerModeTile.class, "value"));
		tile(RingerModeTile.class).click();
		idle(0);
		assertEquals(1, Settings.System.getInt(SETTINGS, Settings.System.VIBRATE_WHEN_RINGING, 0));
		tile(RingerModeTile.class).click();
		idle(0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).getRingerMode());
		assertFalse((Boolean) state(RingerModeTile.class, "value"));
	}

	@Test
	public void usbDebuggingTileTogglesAdbAndShowsTheModulesIcon() throws Exception {
		boot(EXTRA_TILES, Set.of("usb_debugging"));
		tile(UsbDebuggingTile.class).click();
		idle(0);
		// ADB_ENABLED must read 1 after one click, and the tile's view must hold an icon drawable.
		assertEquals(1, Settings.Secure.getInt(SETTINGS, Settings.Secure.ADB_ENABLED, 0));
		assertTrue((Boolean) state(UsbDebuggingTile.class, "value"));
		assertNotNull(((ImageView) get(view(tile(UsbDebuggingTile.class)), "mIcon")).getDrawable());
	}

	@Test
	public void takeScreenshotTileCollapsesThePanelAndAsksTheScreenshotService() throws Exception {
		List<Integer> requests = new ArrayList<>();
		// The Messenger collects each message's what; binding the screenshot service name to its
		// binder sends the tile's request into requests.
		Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> requests.add(message.what)));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.systemui", "com.android.systemui.screenshot.TakeScreenshotService"), service.getBinder());
		boot();
		assertEquals(0f, clickWithPanelOpen(TakeScreenshotTile.class).getExpandedFraction(), 0);
		// Exactly one request, with what 1, is expected after the panel has collapsed.
		assertEquals(List.of(1), requests);
	}

	@Test
	public void gpsTileTogglesLocation() throws Exception {
		boot();
		// The start value is read rather than assumed, so the test holds whichever way location
		// starts.
		boolean on = (Boolean) state(GpsTile.class, "value");
		tile(GpsTile.class).click();
		// Location counts as on when LOCATION_MODE is non-zero.
		assertEquals(!on, Settings.Secure.getInt(SETTINGS, Settings.Secure.LOCATION_MODE, 0) != 0);
		assertEquals(!on, state(GpsTile.class, "value"));
	}

	@Test
	public void lockscreenTileCollapsesThePanelAndPutsTheDeviceToSleep() throws Exception {
		boot();
		assertEquals(0f, clickWithPanelOpen(LockscreenTile.class).getExpandedFraction(), 0);
		assertEquals("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP", lastSent().getAction());
	}

	@Test
	public void volumeLevelsTileCollapsesThePanel() throws Exception {
		boot();
		assertEquals(0f, clickWithPanelOpen(VolumeLevelsTile.class).getExpandedFraction(), 0);
	}

	@Test
	public void networkModeTileAsksThePhoneForTheNextMode() throws Exception {
		boot();
		// The tile starts labelled 3G; a click is expected to send 9 in XX_NEW_NETWORK_MODE and to
		// relabel the tile 4G.
		assertEquals("3G", state(NetworkModeTile.class, "label"));
		tile(NetworkModeTile.class).click();
		assertEquals("jdoe.xx.lp.NETWORK_MODE", lastSent().getAction());
		assertEquals(9, lastSent().getIntExtra("XX_NEW_NETWORK_MODE", -1));
		assertEquals("4G", state(NetworkModeTile.class, "label"));
	}

	@Test
	public void newTilesTakeTheirLabelsFromTheModulesStrings() throws Exception {
		// Put before boot so the network tile is created with this mode in place; labels are then
		// compared with the module's own string resources.
		Settings.Global.putInt(SETTINGS, "preferred_network_mode", 2);
		boot();
		// Pairs of tile class and string resource id, walked two at a time.
		Object[] labels = { GpsTile.class, R.string.pref_tile_gps, LockscreenTile.class, R.string.pref_tile_lockscreen,
				VolumeLevelsTile.class, R.string.pref_tile_volume_levels, NetworkModeTile.class, R.string.pref_tile_network_mode };
		for (int i = 0; i < labels.length; i += 2)
			assertEquals(RuntimeEnvironment.getApplication().getString((Integer) labels[i + 1]), state((Class<?>) labels[i], "label"));
	}

	@Test
	public void usbConnectionModeTileStopsAtTheMissingDefaultFunction() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is swapped for a buffer only around boot and put back in finally, so later
		// output is not lost even if boot throws.
		System.setErr(new PrintStream(log, true));
		try {
			boot();
		} finally {
			System.setErr(err);
		}
		// The boot logs a NoSuchMethodError for UsbManager#getDefaultFunction; the connection mode
		// tile is then absent, while the volume levels tile still exists.
		assertTrue(log.toString().contains("NoSuchMethodError: android.hardware.usb.UsbManager#getDefaultFunction"));
		assertNull(tile(UsbConnectionModeTile.class));
		assertNotNull(tile(VolumeLevelsTile.class));
	}

	@Test
	public void longClickOpensTheTilesSettings() throws Exception {
		boot();
		tile(GpsTile.class).longClick();
		// A long click on the GPS tile is expected to start the location source settings screen.
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}
}
