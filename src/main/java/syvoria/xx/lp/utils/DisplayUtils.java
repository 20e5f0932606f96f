package syvoria.xx.lp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Display helpers. They read only the given Resources' metrics and configuration, so they work
 * with the resources of any package.
 */
public class DisplayUtils {

	public static int getPxFromDp(Resources res, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	public static boolean isLandscape(Resources res) {
		return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isTablet(Resources res) {
		return res.getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * Returns the real size of the default display in pixels, {width, height}, for the current
	 * orientation.
	 */
	public static int[] getRealScreenDimensions(Context ctx) {
		Point size = new Point();
		((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		return new int[] {size.x, size.y};
	}
}
