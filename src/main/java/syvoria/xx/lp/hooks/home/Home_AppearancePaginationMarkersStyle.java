/*
 * When a non-zero marker style is chosen, intercepts every Image.decodeResource call and, for the
 * two pagination marker drawables, returns a bitmap decoded from this module's own resources in
 * the chosen style.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sonymobile.flix.components.Image;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;

public class Home_AppearancePaginationMarkersStyle
{
	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			// With style "0" the hook is never installed, so stock markers are decoded as usual.
			if (!Xposed.mXSharedPreferences.getString("xx_xperia_home_appearance_pagination_markers_style_pref","0").equals("0"))
			{
				try
				{
					XposedHelpers.findAndHookMethod(Image.class, "decodeResource", Resources.class, int.class, BitmapFactory.Options.class, new XC_MethodHook()
					{
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable
						{							
							Resources res = (Resources) param.args[0];
							int resId = (int) param.args[1];
							BitmapFactory.Options opts = (BitmapFactory.Options) param.args[2];
							// Every decoded image passes through here, and only the two marker
							// entry names are replaced.
							String name = res.getResourceEntryName(resId);
							if (name.equals("home_pagination_selected") || name.equals("home_pagination_deselected"))
							{	
								// Both IDs stay 0 for any style outside 1 to 3, so the check below
								// leaves the stock bitmap in place.
								int SelectedResId=0,DeselectedResId=0;
								// The preference is read again on each call, and a non-numeric
								// value throws inside the hook.
								String style = Xposed.mXSharedPreferences.getString("xx_xperia_home_appearance_pagination_markers_style_pref", "0");
								switch (Integer.parseInt(style))
								{
									case 1:
										SelectedResId =		R.drawable.home_pagination_selected_1;
										DeselectedResId =	R.drawable.home_pagination_deselected_1;
										break;

									case 2:
										SelectedResId =		R.drawable.home_pagination_selected_2;
										DeselectedResId =	R.drawable.home_pagination_deselected_2;
										break;

									case 3:
										SelectedResId =		R.drawable.home_pagination_selected_3;
										DeselectedResId =	R.drawable.home_pagination_deselected_3;
										break;

									default:
										break;
								}
								if (SelectedResId != 0)
								{
									Bitmap mStatic;
									XModuleResources mResources = Xposed.mXModuleResources;  
									// The caller's decode options are reused, so sampling and
									// config requests still apply to the replacement.
									if (name.equals("home_pagination_selected"))
										mStatic = BitmapFactory.decodeResource(mResources, SelectedResId, opts);
									else
										mStatic = BitmapFactory.decodeResource(mResources, DeselectedResId, opts);
                            
									// If decoding returns null, the stock bitmap already returned
									// by the original call is kept.
									if (mStatic != null)
										param.setResult(mStatic);									
								}
							}
						}
					});
				}
				catch (Exception e)
				{
					XposedBridge.log(e);
				}
			}
		}
	}
}
