/* Stand-in for Xperia Home's WallpaperWorker (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

import android.os.IBinder;

public class WallpaperWorker {

	public void setOffsetsAsync(IBinder windowToken, float xOffset, float yOffset) {
	}
}
