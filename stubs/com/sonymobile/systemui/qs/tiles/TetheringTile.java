/* Stand-in for System UI's TetheringTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class TetheringTile extends StockTile {

	public TetheringTile(Host host) {
		super(host, "Tethering", android.R.drawable.ic_dialog_info);
	}
}
