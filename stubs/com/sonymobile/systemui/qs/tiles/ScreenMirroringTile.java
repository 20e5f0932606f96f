/* Stand-in for System UI's ScreenMirroringTile (a Sony tile; the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.sonymobile.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class ScreenMirroringTile extends StockTile {

	public ScreenMirroringTile(Host host) {
		super(host, "Screen mirroring", android.R.drawable.ic_dialog_info);
	}
}
