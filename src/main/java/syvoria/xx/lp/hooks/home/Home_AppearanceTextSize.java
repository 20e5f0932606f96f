/*
 * Replaces the launcher's icon_label_text_size dimension with the user's size in dp when the
 * Xperia Home preference is on and the size preference is nonzero.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;
import android.content.res.XResources;
import android.util.TypedValue;

import de.robv.android.xposed.XposedBridge;

import syvoria.xx.lp.Xposed;

public class Home_AppearanceTextSize
{
	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			try
			{
				// The default of 0 keeps the stock size; a non-numeric value is logged by the
				// outer catch.
				int textSize = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_appearance_text_size_pref", "0"));
				if (textSize != 0)
				{
					try	
					{
						// A missing resource is ignored, leaving the launcher's own text size.
						Xposed.mInitPackageResourcesParam.res.setReplacement(Xposed.XPERIA_HOME_PACKAGE_NAME, "dimen", "icon_label_text_size", new XResources.DimensionReplacement(textSize, TypedValue.COMPLEX_UNIT_DIP));
					}
					catch (Resources.NotFoundException ignored){}
				}
			}
			catch (Exception e)
			{
				XposedBridge.log(e);
			}
		}
	}
}
