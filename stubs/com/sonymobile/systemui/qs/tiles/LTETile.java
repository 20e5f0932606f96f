/* Stand-in for System UI's LTETile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class LTETile extends StockTile {

	public LTETile(Host host) {
		super(host, "LTE", android.R.drawable.ic_dialog_info);
	}
}
