/*
 * Forces quick-settings tiles to be visible on the lockscreen when the show-all preference is on.
 * A pre-hook on QSTile.handleStateChanged asks the tile host's keyguard monitor whether the
 * keyguard is showing. If it is, the hook sets the visible flag on the tile's mState and mTmpState
 * before the original runs. Wifi and Bluetooth tiles follow their own dual-tile preferences, and
 * every other tile is shown. The three preference flags are cached in static fields refreshed by
 * init and updatePreferences.
 */
package syvoria.xx.lp.hooks.lockscreen;

import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.tiles.BluetoothTile;
import com.android.systemui.qs.tiles.WifiTile;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Lockscreen_ShowQuickSettings {

    private static boolean mShowAllQuickSettings = false;
    /**
     * The dual-tile flags default to true when their preference is absent, while the show-all flag
     * defaults to false.
     */
    private static boolean mDualWifiTileEnabled = false;
    private static boolean mDualBluetoothTileEnabled = false;

    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_enabled_pref", false)) {
	    try {
	        XposedHelpers.findAndHookMethod(QSTile.class, "handleStateChanged", new XC_MethodHook() {
                    @Override
                    protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        // The unchecked cast is only used to read the tile's runtime class name.
                        QSTile<QSTile.State> thiz = (QSTile<QSTile.State>) param.thisObject;
                        QSTile.Host mHost = (QSTile.Host) XposedHelpers.getObjectField(param.thisObject, "mHost");
	                QSTile.State mState = (QSTile.State) XposedHelpers.getObjectField(param.thisObject, "mState");
	                QSTile.State mTmpState = (QSTile.State) XposedHelpers.getObjectField(param.thisObject, "mTmpState");
	                // When the keyguard is not showing, the hook changes nothing and tiles keep
	                // their own visibility.
	                boolean keyguardShowing = mHost.getKeyguardMonitor().isShowing();
	                if (keyguardShowing) {
	                    // Matching by simple name means only a class whose simple name equals
	                    // WifiTile's or BluetoothTile's takes those branches. A subclass with a
	                    // different name falls through to the final branch and is shown.
	                    String className = thiz.getClass().getSimpleName();
	                    if (mShowAllQuickSettings) {
                                if (className.equals(WifiTile.class.getSimpleName())) {
                                    // Both the current and temporary state objects get the same
                                    // flag, so the two agree when the original method runs.
                                    mState.visible = mDualWifiTileEnabled;
                                    mTmpState.visible = mDualWifiTileEnabled;
                                } else if (className.equals(BluetoothTile.class.getSimpleName())) {
                                    mState.visible = mDualBluetoothTileEnabled;
                                    mTmpState.visible = mDualBluetoothTileEnabled;
                                } else {
                                    mState.visible = true;
                                    mTmpState.visible = true;
                                }
	                    }
                        }
                    }
                });
	    } catch (Exception e) {
	        XposedBridge.log(e);
	    }
        }
    }

    public static void init(PhoneStatusBar thiz) {
        updatePreferences();
    }

    public static void updatePreferences() {
        mShowAllQuickSettings = Xposed.mXSharedPreferences.getBoolean("xx_lockscreen_quick_settings_show_all_tiles_pref", false);
        mDualWifiTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_wifi_tile_pref", true);
        mDualBluetoothTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_bluetooth_tile_pref", true);
    }
}
