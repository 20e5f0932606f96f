/* Stand-in for System UI's RoamingTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class RoamingTile extends StockTile {

	public RoamingTile(Host host) {
		super(host, "Roaming", android.R.drawable.ic_dialog_info);
	}
}
