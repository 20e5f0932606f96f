/*
 * Makes a long press on a quick settings tile open a matching settings screen. hook places an
 * after-hook on QSTile.handleLongClick when the master system UI preference is on. The tile's own
 * long-click code therefore runs first, and then handleTileLongPress picks an intent from the
 * tile's simple class name and starts it through the tile's host. The matching covers stock tiles,
 * Sony tiles and this module's own tiles, and several tiles share a target. A tile not listed
 * keeps only its own long-click behaviour.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.tiles.AirplaneModeTile;
import com.android.systemui.qs.tiles.BluetoothTile;
import com.android.systemui.qs.tiles.CastTile;
import com.android.systemui.qs.tiles.LocationTile;
import com.android.systemui.qs.tiles.RotationLockTile;
import com.android.systemui.qs.tiles.WifiTile;
import com.sonymobile.systemui.qs.tiles.AutoSyncTile;
import com.sonymobile.systemui.qs.tiles.DataTrafficTile;
import com.sonymobile.systemui.qs.tiles.LTETile;
import com.sonymobile.systemui.qs.tiles.NFCTile;
import com.sonymobile.systemui.qs.tiles.RoamingTile;
import com.sonymobile.systemui.qs.tiles.ScreenMirroringTile;
import com.sonymobile.systemui.qs.tiles.StaminaTile;
import com.sonymobile.systemui.qs.tiles.TetheringTile;
import com.sonymobile.systemui.qs.tiles.ThrowTile;
import com.sonymobile.systemui.qs.tiles.VolteTile;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.tiles.GpsTile;
import syvoria.xx.lp.hooks.systemui.tiles.LockscreenTile;
import syvoria.xx.lp.hooks.systemui.tiles.NetworkModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.RingerModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.SingleBluetoothTile;
import syvoria.xx.lp.hooks.systemui.tiles.SingleWifiTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbConnectionModeTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbDebuggingTile;
import syvoria.xx.lp.hooks.systemui.tiles.UsbTetherTile;
import syvoria.xx.lp.hooks.systemui.tiles.VolumeLevelsTile;

public class SystemUI_QuickSettingsTilesLongClick {
    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
            try {
                // The method is looked up with no parameters; if it is absent, the lookup throws
                // and the catch logs it.
                XposedHelpers.findAndHookMethod(QSTile.class, "handleLongClick", new XC_MethodHook() {
                    @Override
                    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        QSTile<?> thiz = (QSTile<?>)param.thisObject;
                        // The host is read by reflection from the tile's mHost field and supplies
                        // both the activity starter and the context.
                        QSTile.Host mHost = (QSTile.Host)XposedHelpers.getObjectField(thiz, "mHost");
                        // The returned flag is not used here; unmatched tiles simply get no extra
                        // action.
                        handleTileLongPress(thiz, mHost);
                    }
                });
            } catch (Exception e) {
                XposedBridge.log(e);
            }
        }
    }
    
    // Opens the settings screen matching the long pressed tile, returns false for unknown tiles
    private static boolean handleTileLongPress(QSTile<?> tile, QSTile.Host host) {
        // handled is never reassigned, so every matched branch returns true and only the
        // fall-through returns false.
        boolean handled = true;
        // Matching by simple name ignores the package: a class in any package with the same simple
        // name takes the same branch, while a subclass with a different name matches nothing.
        String className = tile.getClass().getSimpleName();
        try {
            // Each branch builds one intent, hands it to the host and returns at once, so a press
            // opens at most one screen. The branches are tested in order and the first match wins.
            if (className.equals(AirplaneModeTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(RotationLockTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.DISPLAY_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(LocationTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(CastTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.CAST_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(AutoSyncTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.SYNC_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(RoamingTile.class.getSimpleName())) {
                // Roaming shares the wireless settings action with airplane mode.
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(NFCTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.NFC_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(LTETile.class.getSimpleName())) {
                // The LTE, VoLTE and network mode tiles all go to the data roaming settings
                // action.
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(DataTrafficTile.class.getSimpleName())) {
                // This intent has no action; its explicit component names the Settings activity
                // directly.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(StaminaTile.class.getSimpleName())) {
                Intent intent = new Intent("com.sonymobile.intent.action.POWER_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(ScreenMirroringTile.class.getSimpleName())) {
                // Only this branch does two things with the same package-limited intent: it starts
                // it as an activity and also broadcasts it to the current user.
                Intent intent = new Intent("com.sonymobile.tvout.wifidisplay.intent.action.CONTROL_FROM_QUICK_SETTINGS");
                intent.setPackage("com.sonymobile.tvout.wifidisplay");
                host.startSettingsActivity(intent);
                host.getContext().sendBroadcastAsUser(intent, UserHandle.CURRENT);
                return handled;
            }
            if (className.equals(TetheringTile.class.getSimpleName())) {
                Intent intent = new Intent();
                // The tethering and USB tether tiles both target this explicit TetherSettings
                // component.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(ThrowTile.class.getSimpleName())) {
                // The MAIN action with setClassName targets a single activity in another package.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.sonymobile.playanywhere", "com.sonymobile.playanywhere.settings.ThrowSettingActivity");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(VolteTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            // The stock Wi-Fi tile and this module's single Wi-Fi tile share one branch.
            if (className.equals(WifiTile.class.getSimpleName()) || className.equals(SingleWifiTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            // The stock Bluetooth tile and the single Bluetooth tile share one branch in the same
            // way.
            if (className.equals(BluetoothTile.class.getSimpleName()) || className.equals(SingleBluetoothTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(UsbTetherTile.class.getSimpleName())) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(LockscreenTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(RingerModeTile.class.getSimpleName())) {
                // The ringer mode and volume levels tiles both open sound settings.
                Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(NetworkModeTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(VolumeLevelsTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(UsbConnectionModeTile.class.getSimpleName())) {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.sonyericsson.usbux", "com.sonyericsson.usbux.settings.ConnectivitySettingsActivity");
                host.startSettingsActivity(intent);
                return handled;
            }
            if (className.equals(UsbDebuggingTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
            // The GPS tile opens the same location source screen as the stock location tile.
            if (className.equals(GpsTile.class.getSimpleName())) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                host.startSettingsActivity(intent);
                return handled;
            }
        } catch (Exception e) {
            // Any exception while building or starting an intent is printed to the standard stack
            // trace rather than the Xposed log, and execution falls through to return false.
            e.printStackTrace();
        }
        // Reached for tiles not listed above, or after a caught exception.
        return false;
    }
}
