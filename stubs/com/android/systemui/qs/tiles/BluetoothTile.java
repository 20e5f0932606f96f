/* Stand-in for System UI's BluetoothTile (the host program, not served by any registry): the stock dual Bluetooth tile; only the members the module's tiles extend and its hooks use. */
package com.android.systemui.qs.tiles;

import android.bluetooth.BluetoothAdapter;

import com.android.systemui.qs.QSTile;

public class BluetoothTile extends QSTile<QSTile.BooleanState> {

	public BluetoothTile(Host host) {
		super(host);
	}

	@Override
	public boolean supportsDualTargets() {
		return true;
	}

	@Override
	protected BooleanState newTileState() {
		return new BooleanState();
	}

	@Override
	public void setListening(boolean listening) {
		if (listening)
			refreshState();
	}

	@Override
	protected void handleClick() {
		refreshState();
	}

	@Override
	protected void handleUpdateState(BooleanState state, Object arg) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		state.visible = adapter != null;
		state.value = adapter != null && adapter.isEnabled();
		state.iconId = android.R.drawable.stat_sys_data_bluetooth;
		state.label = "Bluetooth";
		state.contentDescription = state.label;
	}
}
