/* Stand-in for System UI's RotationLockTile (the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.android.systemui.qs.tiles;

import com.android.systemui.qs.QSTile;

public class RotationLockTile extends QSTile<QSTile.BooleanState> {

	public RotationLockTile(Host host) {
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
		state.iconId = android.R.drawable.ic_menu_rotate;
		state.label = "Auto-rotate";
		state.contentDescription = state.label;
	}
}
