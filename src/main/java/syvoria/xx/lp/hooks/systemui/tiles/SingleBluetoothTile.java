/*
 * Reuses the stock Bluetooth tile as a single-target tile and also hides it unless the "bluetooth"
 * extra tile is enabled; a tile the parent already hid stays hidden.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import com.android.systemui.qs.tiles.BluetoothTile;

import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;

public class SingleBluetoothTile extends BluetoothTile {

    public SingleBluetoothTile(Host host) {
        super(host);
    }

    @Override
    public boolean supportsDualTargets() {
        return false;
    }

    @Override
    protected void handleUpdateState(BooleanState state, Object arg) {
        super.handleUpdateState(state, arg);

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("bluetooth");
        }
    }
}
