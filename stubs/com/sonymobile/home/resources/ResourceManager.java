/* Stand-in for Xperia Home's ResourceManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.resources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;

public class ResourceManager {
	private final Resources mResources;
	private final SparseArray<BitmapOptions> mBitmapOptions = new SparseArray<BitmapOptions>();

	static class BitmapOptions {
		float scaling = 1f;
		int densityDpi;
	}

	public ResourceManager(Resources resources) {
		mResources = resources;
	}

	public Resources getResources() {
		return mResources;
	}

	public Bitmap getBitmap(int resourceId) {
		return null;
	}

	public void getValue(int resourceId, TypedValue outValue, boolean resolveRefs) {
		mResources.getValue(resourceId, outValue, resolveRefs);
	}
}
