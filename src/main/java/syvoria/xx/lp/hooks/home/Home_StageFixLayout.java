/*
 * Resizes the home app's stage resources when its resources are initialised. The icon size comes
 * from the user's size preference in dp, or from the host's icon_image_size when that is 0 or
 * less. The cell extent is that size plus 16 dp and is applied both to stage_breadth and to the
 * width or height dimension chosen by the current orientation.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XResources;
import android.util.TypedValue;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_StageFixLayout {
	
	/**
	 * Public for other hooks; stays 0 if the hook is disabled or icon_image_size is not found.
	 */
	public static int mCalculatedStageCellHeight;
	
	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;
				
		try {
			
			final String pkg = Xposed.XPERIA_HOME_PACKAGE_NAME;			
			
			final XResources res = Xposed.mInitPackageResourcesParam.res;
			// Read once here, so the choice between width and height follows the orientation at
			// resource-init time.
			final int orientation = res.getConfiguration().orientation;

			// A missing host resource skips all replacements without logging.
			try {

				final boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
				
				final int iconImageSize = res.getDimensionPixelSize(res.getIdentifier("icon_image_size", "dimen", pkg));
				
				final int iconImageSizeUser = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_appearance_icon_size_pref", "0"));
				// A preference of 0 or less keeps the host's icon size.
				final int stageIconImageSize = (iconImageSizeUser > 0 ? DisplayUtils.getPxFromDp(res, iconImageSizeUser) : iconImageSize);		
				
				res.setReplacement(pkg, "dimen", "stage_icon_image_size", new XResources.DimensionReplacement(stageIconImageSize, TypedValue.COMPLEX_UNIT_PX));
				
				final int iconTextViewBackgroundHeight = DisplayUtils.getPxFromDp(res, 16);
				
				// E.g. a 144 px icon plus 16 dp converted to 48 px gives 192 px.
				mCalculatedStageCellHeight = (stageIconImageSize + iconTextViewBackgroundHeight);
												
				res.setReplacement(pkg, "dimen", "stage_breadth", new XResources.DimensionReplacement(mCalculatedStageCellHeight, TypedValue.COMPLEX_UNIT_PX));
				// In landscape the cell width is replaced, in portrait the cell height.
				res.setReplacement(pkg, "dimen", (landscape ? "stage_cell_width" : "stage_cell_height"), new XResources.DimensionReplacement(mCalculatedStageCellHeight, TypedValue.COMPLEX_UNIT_PX));
			}
			catch (Resources.NotFoundException nfe) {} 			
		}
		catch (Exception ex) {
			XposedBridge.log(ex);
		}		
	}	
}
