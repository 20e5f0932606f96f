/* Stand-in for System UI's AirplaneModeTile (the host program, not served by any registry): a stock tile the module's hooks know by its class name only. */
package com.android.systemui.qs.tiles;

import com.android.systemui.qs.StockTile;

public class AirplaneModeTile extends StockTile {

	public AirplaneModeTile(Host host) {
		super(host, "Airplane mode", android.R.drawable.ic_lock_power_off);
	}
}
