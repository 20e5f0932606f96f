/* Stand-in for Xperia Home's WallpaperWorker, which pans the wallpaper with the desktop (the host program, not served by any registry): only the members the module's hooks use. It keeps the offsets it was last given. */
package com.sonymobile.home.desktop;

import android.os.IBinder;

public class WallpaperWorker {
	private float mXOffset;
	private float mYOffset;

	public void setOffsetsAsync(IBinder windowToken, float xOffset, float yOffset) {
		mXOffset = xOffset;
		mYOffset = yOffset;
	}
}
