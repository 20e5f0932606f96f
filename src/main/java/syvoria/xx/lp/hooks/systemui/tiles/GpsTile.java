/*
 * A module tile with an XXBooleanState: a click writes the secure location mode and refreshes, and
 * each update reads the mode back into the state's value. It shows only while the keyguard is not
 * showing and the user picked "gps".
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.provider.Settings;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

/**
 * Turns location on, in high accuracy mode, or off.
 */
public class GpsTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;

    public GpsTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    @Override
    public void setListening(boolean listening) {
        if (listening) {
            // Refreshing when the panel starts listening picks up mode changes made elsewhere;
            // nothing happens when listening stops.
            refreshState();
        }
    }

    @Override
    protected void handleClick() {
        // Any mode other than off, such as battery saving, counts as on, so a click turns it off.
        Settings.Secure.putInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, isEnabled() ? Settings.Secure.LOCATION_MODE_OFF : Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        refreshState();
    }

    @Override
    protected void handleUpdateState(XXBooleanState state, Object arg) {
        state.visible = !mKeyguard.isShowing();
        state.value = isEnabled();

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("gps");
        }

        // With a ResourceIcon in an XXBooleanState, the setIcon hook of
        // SystemUI_QuickSettingsTiles draws the icon from SystemUI_ModRes when that gives a
        // bitmap.
        state.iconId = -1;
        state.icon = ResourceIcon.get(android.R.drawable.ic_menu_mylocation);
        state.label = Xposed.mXModuleResources.getString(R.string.pref_tile_gps);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    private boolean isEnabled() {
        // A missing setting reads as off.
        return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}
