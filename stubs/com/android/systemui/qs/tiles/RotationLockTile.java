/* Stand-in for System UI's RotationLockTile (the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.android.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class RotationLockTile extends StockTile {

	public RotationLockTile(Host host) {
		super(host, "Auto-rotate", android.R.drawable.ic_menu_rotate);
	}
}
