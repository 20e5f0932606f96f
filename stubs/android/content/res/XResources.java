/*
 * Stand-in for the Xposed framework's XResources (not served by any registry). For "android" it
 * answers the framework's own resources; for a host package it answers from the small table its
 * host stand-in declares (<package>.HostResources.RESOURCES: {type, name, value} rows, dimens in
 * dp, a drawable's value {width, height, ARGB} of a solid bitmap in dp). A replacement recorded by setReplacement, or system-wide by setSystemWideReplacement,
 * answers later reads.
 */
package android.content.res;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XResources extends Resources {
	private static final int TABLE_ID_BASE = 0x7f7f0000;
	private static final Map<Integer, Object> sSystemWideReplacements = new ConcurrentHashMap<>();

	private final String mPackageName;
	private final Object[][] mTable;
	private final Map<Integer, Object> mReplacements = new ConcurrentHashMap<>();
	private final Map<Integer, Bitmap> mBitmaps = new ConcurrentHashMap<>();

	public XResources(String packageName, Object[][] table) {
		super(getSystem().getAssets(), getSystem().getDisplayMetrics(), getSystem().getConfiguration());
		mPackageName = packageName;
		mTable = table;
	}

	public static class DimensionReplacement {
		private final float mValue;
		private final int mUnit;

		public DimensionReplacement(float value, int unit) {
			mValue = value;
			mUnit = unit;
		}

		public float getDimension(DisplayMetrics metrics) {
			return TypedValue.applyDimension(mUnit, mValue, metrics);
		}
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setReplacement(String pkg, String type, String name, Object replacement) {
		mReplacements.put(findId(this, pkg, type, name), replacement);
	}

	/** How many resources of this package are replaced, for the loader's report. */
	public int replacementCount() {
		return mReplacements.size();
	}

	public static void setSystemWideReplacement(String pkg, String type, String name, Object replacement) {
		sSystemWideReplacements.put(findId(getSystem(), pkg, type, name), replacement);
	}

	/** Forgets the system-wide replacements, as a new boot does. */
	public static void clearSystemWideReplacements() {
		sSystemWideReplacements.clear();
	}

	private static int findId(Resources res, String pkg, String type, String name) {
		int id = res.getIdentifier(name, type, pkg);
		if (id == 0)
			throw new NotFoundException(pkg + ":" + type + "/" + name);
		return id;
	}

	@Override
	public int getIdentifier(String name, String defType, String defPackage) {
		if (mTable == null || !mPackageName.equals(defPackage))
			return super.getIdentifier(name, defType, defPackage);
		for (int i = 0; i < mTable.length; i++)
			if (mTable[i][0].equals(defType) && mTable[i][1].equals(name))
				return TABLE_ID_BASE + i;
		return 0;
	}

	/** The replacement or table value of an id, or null when the framework answers. */
	private Object value(int id) {
		Object value = mReplacements.get(id);
		if (value == null)
			value = sSystemWideReplacements.get(id);
		if (value == null && mTable != null && id >= TABLE_ID_BASE && id < TABLE_ID_BASE + mTable.length) {
			value = mTable[id - TABLE_ID_BASE][2];
			if (mTable[id - TABLE_ID_BASE][0].equals("dimen"))
				value = new DimensionReplacement((Float) value, TypedValue.COMPLEX_UNIT_DIP);
		}
		if (value == null && mTable != null && (id & 0xff000000) == 0x7f000000)
			throw new NotFoundException("Resource ID #0x" + Integer.toHexString(id));
		return value;
	}

	@Override
	public String getResourceEntryName(int id) {
		if (mTable != null && id >= TABLE_ID_BASE && id < TABLE_ID_BASE + mTable.length)
			return (String) mTable[id - TABLE_ID_BASE][1];
		return super.getResourceEntryName(id);
	}

	@Override
	public Drawable getDrawableForDensity(int id, int density, Theme theme) {
		Object value = value(id);
		if (value instanceof Drawable)
			return (Drawable) value;
		if (!(value instanceof int[]))
			return super.getDrawableForDensity(id, density, theme);
		int[] solid = (int[]) value;
		float scale = getDisplayMetrics().density;
		// As in the framework's drawable cache, the drawables of one id share one bitmap.
		Bitmap bitmap = mBitmaps.computeIfAbsent(id, key -> {
			Bitmap solidBitmap = Bitmap.createBitmap(Math.round(solid[0] * scale), Math.round(solid[1] * scale), Bitmap.Config.ARGB_8888);
			solidBitmap.eraseColor(solid[2]);
			return solidBitmap;
		});
		return new BitmapDrawable(this, bitmap);
	}

	@Override
	public String[] getStringArray(int id) {
		Object value = value(id);
		return value == null ? super.getStringArray(id) : (String[]) value;
	}

	@Override
	public int getInteger(int id) {
		Object value = value(id);
		return value == null ? super.getInteger(id) : (Integer) value;
	}

	@Override
	public boolean getBoolean(int id) {
		Object value = value(id);
		return value == null ? super.getBoolean(id) : (Boolean) value;
	}

	@Override
	public int getColor(int id, Theme theme) {
		Object value = value(id);
		return value == null ? super.getColor(id, theme) : (Integer) value;
	}

	@Override
	public float getDimension(int id) {
		Object value = value(id);
		if (value == null)
			return super.getDimension(id);
		return value instanceof DimensionReplacement ? ((DimensionReplacement) value).getDimension(getDisplayMetrics()) : ((Number) value).floatValue();
	}

	@Override
	public int getDimensionPixelSize(int id) {
		return value(id) == null ? super.getDimensionPixelSize(id) : Math.round(getDimension(id));
	}

	@Override
	public int getDimensionPixelOffset(int id) {
		return value(id) == null ? super.getDimensionPixelOffset(id) : (int) getDimension(id);
	}
}
