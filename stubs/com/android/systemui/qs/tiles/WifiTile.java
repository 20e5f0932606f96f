/* Stand-in for System UI's WifiTile (the host program, not served by any registry): the stock dual Wi-Fi tile; only the members the module's tiles extend and its hooks use. */
package com.android.systemui.qs.tiles;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.QSTileView;
import com.android.systemui.qs.SignalTileView;

public class WifiTile extends QSTile<QSTile.SignalState> {

	public WifiTile(Host host) {
		super(host);
	}

	@Override
	public boolean supportsDualTargets() {
		return true;
	}

	@Override
	public QSTileView createTileView(Context context) {
		return new SignalTileView(context);
	}

	@Override
	protected SignalState newTileState() {
		return new SignalState();
	}

	@Override
	public void setListening(boolean listening) {
		if (listening)
			refreshState();
	}

	@Override
	protected void handleClick() {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null)
			wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
		refreshState();
	}

	@Override
	protected void handleUpdateState(SignalState state, Object arg) {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		state.visible = true;
		state.enabled = wifiManager != null && wifiManager.isWifiEnabled();
		state.connected = false;
		state.iconId = android.R.drawable.ic_dialog_info;
		state.label = "Wi-Fi";
		state.contentDescription = state.label;
	}
}
