/* Stand-in for the common part of System UI's stock on/off tiles (the host program, not served by any registry): a visible tile with a fixed label and icon that does nothing on a click. The module's hooks know these tiles by their class names only. */
package com.android.systemui.qs;

public abstract class StockTile extends QSTile<QSTile.BooleanState> {
	private final String mLabel;
	private final int mIconId;

	protected StockTile(Host host, String label, int iconId) {
		super(host);
		mLabel = label;
		mIconId = iconId;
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
		state.iconId = mIconId;
		state.label = mLabel;
		state.contentDescription = state.label;
	}
}
