/*
 * Reuses the stock Wi-Fi tile as a single-target tile and also hides it unless the "wifi" extra
 * tile is enabled; a tile the parent already hid stays hidden.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import com.android.systemui.qs.tiles.WifiTile;

import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;

public class SingleWifiTile extends WifiTile {

    public SingleWifiTile(Host host) {
        super(host);
    }

    @Override
    public boolean supportsDualTargets() {
        return false;
    }

    @Override
    protected void handleUpdateState(SignalState state, Object arg) {
        super.handleUpdateState(state, arg);

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("wifi");
        }
    }
}
