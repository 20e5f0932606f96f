/* Stand-in for System UI's AutoSyncTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class AutoSyncTile extends StockTile {

	public AutoSyncTile(Host host) {
		super(host, "Sync", android.R.drawable.ic_dialog_info);
	}
}
