/* Stand-in for System UI's LocationTile (the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.android.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class LocationTile extends StockTile {

	public LocationTile(Host host) {
		super(host, "Location", android.R.drawable.ic_menu_mylocation);
	}
}
