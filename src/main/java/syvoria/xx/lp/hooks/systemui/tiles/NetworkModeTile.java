package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.Intent;
import android.provider.Settings;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXSignalState;

/**
 * Cycles the preferred network mode through 2G, 3G and 4G. The phone process applies the new
 * mode, on the broadcast its receiver listens for.
 */
public class NetworkModeTile extends QSTile<XXSignalState> {

    /**
     * The radio's network modes: GSM only, GSM/WCDMA preferred, and LTE/GSM/WCDMA.
     */
    private static final int MODE_2G = 1;
    private static final int MODE_3G = 0;
    private static final int MODE_4G = 9;

    private KeyguardMonitor mKeyguard;

    public NetworkModeTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    @Override
    public void setListening(boolean listening) {
        if (listening) {
            refreshState();
        }
    }

    @Override
    protected void handleClick() {
        int mode = getMode();
        int newMode = mode == MODE_2G ? MODE_3G : (mode == MODE_3G ? MODE_4G : MODE_2G);

        Intent intent = new Intent("jdoe.xx.lp.NETWORK_MODE");
        intent.putExtra("XX_NEW_NETWORK_MODE", newMode);
        mContext.sendBroadcast(intent);

        refreshState(newMode);
    }

    @Override
    protected void handleUpdateState(XXSignalState state, Object arg) {
        // A click passes the mode it asked for, as the phone process writes it later.
        int mode = arg instanceof Integer ? (Integer) arg : getMode();

        state.visible = !mKeyguard.isShowing();
        state.enabled = mode == MODE_4G;
        state.connected = false;

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("network_mode");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(android.R.drawable.stat_sys_phone_call);
        state.label = mode == MODE_2G ? "2G" : (mode == MODE_3G ? "3G" : (mode == MODE_4G ? "4G" : Xposed.mXModuleResources.getString(R.string.pref_tile_network_mode)));
        state.contentDescription = state.label;
    }

    @Override
    protected XXSignalState newTileState() {
        return new XXSignalState();
    }

    private int getMode() {
        return Settings.Global.getInt(mContext.getContentResolver(), "preferred_network_mode", MODE_3G);
    }
}
