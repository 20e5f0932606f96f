package syvoria.xx.lp.hooks.systemui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import syvoria.xx.lp.Xposed;

/**
 * The module's resources in System UI: a memory cache of bitmaps decoded from the module's
 * drawables, created once before the status bar views.
 */
public class SystemUI_ModRes {

	static LruCache<Integer, Bitmap> mMemoryBitmapCache;

	/**
	 * The cache takes an eighth of the process's memory, measured in kilobytes.
	 */
	static void createMemoryBitmapCache() {

		if (mMemoryBitmapCache != null)
			return;

		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

		mMemoryBitmapCache = new LruCache<Integer, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(Integer key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}

		};

	}

	/**
	 * The module's drawable of this id as a bitmap, decoded from the module's resources once and
	 * then taken from the cache; null when the drawable is not a bitmap.
	 */
	static Bitmap getBitmap(int resId) {

		Bitmap bitmap = mMemoryBitmapCache.get(resId);

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(Xposed.mXModuleResources, resId);
			if (bitmap != null)
				mMemoryBitmapCache.put(resId, bitmap);
		}

		return bitmap;

	}

}
