/*
 * A module tile with no on/off state of its own: value is always false, and it shows only while
 * the keyguard is not showing and the user picked "lockscreen".
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.Intent;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

/**
 * Collapses the panel and locks the screen at once, by asking for the device to sleep.
 */
public class LockscreenTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;

    public LockscreenTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    /**
     * With no listener, the tile's state changes only when something calls refreshState, such as
     * SystemUI_QuickSettingsTiles.updatePreferences.
     */
    @Override
    public void setListening(boolean listening) {
        // Do nothing
    }

    @Override
    protected void handleClick() {
        // The panels collapse before the broadcast goes out; it is the same action the navigation
        // bar's lock screen action sends.
        mHost.collapsePanels();
        mContext.sendBroadcast(new Intent("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP"));
    }

    @Override
    protected void handleUpdateState(XXBooleanState state, Object arg) {
        state.visible = !mKeyguard.isShowing();
        state.value = false;

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("lockscreen");
        }

        // The icon is set as in the other module tiles: an iconId of -1 and a ResourceIcon for the
        // setIcon hook.
        state.iconId = -1;
        state.icon = ResourceIcon.get(android.R.drawable.ic_lock_lock);
        state.label = Xposed.mXModuleResources.getString(R.string.pref_tile_lockscreen);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }
}
