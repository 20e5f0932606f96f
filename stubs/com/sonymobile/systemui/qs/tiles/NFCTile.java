/* Stand-in for System UI's NFCTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class NFCTile extends StockTile {

	public NFCTile(Host host) {
		super(host, "NFC", android.R.drawable.ic_dialog_info);
	}
}
