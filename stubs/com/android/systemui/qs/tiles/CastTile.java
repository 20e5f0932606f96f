/* Stand-in for System UI's CastTile (the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.android.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class CastTile extends StockTile {

	public CastTile(Host host) {
		super(host, "Cast", android.R.drawable.ic_menu_share);
	}
}
