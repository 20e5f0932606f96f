/* Stand-in for Xperia Home's StaticBitmaps (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.bitmap;

import android.graphics.Bitmap;

import com.sonymobile.home.resources.ResourceManager;

public class StaticBitmaps {

	public static Bitmap getBitmapCopy(ResourceManager resourceManager, int resourceId) {
		return null;
	}
}
