/* Stand-in for System UI's VolteTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.QSTile;

public class VolteTile extends QSTile<QSTile.BooleanState> {

	public VolteTile(Host host) {
		super(host);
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
	}

	@Override
	protected void handleUpdateState(BooleanState state, Object arg) {
		state.visible = true;
		state.iconId = android.R.drawable.ic_dialog_info;
		state.label = "VoLTE";
		state.contentDescription = state.label;
	}
}
