/*
 * When the launcher features are enabled, sets the customization grid's large height to 160dp and
 * the widget, wallpaper and applications cell heights to 80dp each, half of it.
 * mCalculatedCuiGridHeightLarge exposes the same 160dp converted to pixels for other code to read.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.XResources;
import android.util.TypedValue;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_CuiGridFixSize {

	public static int mCalculatedCuiGridHeightLarge;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {

			try {
				String pkg = Xposed.XPERIA_HOME_PACKAGE_NAME;
				XResources res = Xposed.mInitPackageResourcesParam.res;

				// This value must stay equal to the 160dp replacement below, so change both
				// together.
				mCalculatedCuiGridHeightLarge = DisplayUtils.getPxFromDp(res, 160);

				res.setReplacement(pkg, "dimen", "cui_grid_height_large", new XResources.DimensionReplacement(160, TypedValue.COMPLEX_UNIT_DIP));

				res.setReplacement(pkg, "dimen", "cui_widget_cell_height", new XResources.DimensionReplacement(80, TypedValue.COMPLEX_UNIT_DIP));
				res.setReplacement(pkg, "dimen", "cui_wallpaper_cell_height", new XResources.DimensionReplacement(80, TypedValue.COMPLEX_UNIT_DIP));
				res.setReplacement(pkg, "dimen", "cui_applications_cell_height", new XResources.DimensionReplacement(80, TypedValue.COMPLEX_UNIT_DIP));

			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
}
