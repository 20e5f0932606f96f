/* Stand-in for System UI's ThrowTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class ThrowTile extends StockTile {

	public ThrowTile(Host host) {
		super(host, "Throw", android.R.drawable.ic_dialog_info);
	}
}
