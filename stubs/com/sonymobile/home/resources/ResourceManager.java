/* Stand-in for Xperia Home's ResourceManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.resources;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.TypedValue;

import com.sonyericsson.home.HostResources;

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

	/** Answers the launcher's raw float values, which its resource table holds. */
	public void getValue(int resourceId, TypedValue outValue, boolean resolveRefs) {
		String name = mResources.getResourceEntryName(resourceId);
		for (Object[] row : HostResources.RESOURCES)
			if (row[0].equals("raw") && row[1].equals(name)) {
				outValue.type = TypedValue.TYPE_FLOAT;
				outValue.data = Float.floatToIntBits((Float) row[2]);
			}
	}
}
