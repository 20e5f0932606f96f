/*
 * Replaces the folder background bitmap returned by StaticBitmaps.getBitmapCopy when the requested
 * resource's entry name is home_folder_folder_v2. An enabled icon pack's "folder" bitmap is used
 * first when it exists. Otherwise the style preference picks one of eleven module drawables. With
 * the style at "0" when hook runs, nothing is hooked. A style outside 1–11 or a failed decode
 * keeps the original result.
 */
package syvoria.xx.lp.hooks.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sonymobile.home.bitmap.StaticBitmaps;
import com.sonymobile.home.resources.ResourceManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;

public class Home_FolderFolderStyle {
	
	public static void hook() {
		
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		// Style "0" means the stock folder, so no hook is installed at all.
		if (Xposed.mXSharedPreferences.getString("xx_xperia_home_folder_folder_style_pref", "0").equals("0")) 
			return;
		
		try {

			XposedHelpers.findAndHookMethod(
					StaticBitmaps.class, 
					"getBitmapCopy", 
					ResourceManager.class, 
					int.class, 
					new XC_MethodHook() {

						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {

							final ResourceManager res = (ResourceManager) param.args[0];
							final int resId = (Integer) param.args[1];

							// Id 0 names no resource; getResourceEntryName would throw
							// Resources.NotFoundException for it.
							if (resId == 0)
								return;

							// Only this drawable is replaced; every other bitmap request passes
							// through unchanged.
							if (res.getResources().getResourceEntryName(resId).equals("home_folder_folder_v2")) {

								int folderResId = 0;

								if (Home_ApplicationsIconPacks.isIconPackEnabled()) {

									final Bitmap bitmap = Home_ApplicationsIconPacks.getBitmap("folder");

									if (bitmap != null) {

										// setResult in an after-hook overrides the value the
										// original method already returned.
										param.setResult(bitmap);
										return;
									}
								}

								// Read again on each call, so a style change between non-zero
								// values applies without re-hooking.
								final String style = Xposed.mXSharedPreferences.getString("xx_xperia_home_folder_folder_style_pref", "0");
								// For example, style "3" selects home_folder_folder_3, while "0"
								// or any value above 11 leaves folderResId at 0.
								switch (Integer.parseInt(style)) {
								
									case 0:
										break;
									case 1:
										folderResId = R.drawable.home_folder_folder_1;
										break;
									case 2:
										folderResId = R.drawable.home_folder_folder_2;
										break;
									case 3:
										folderResId = R.drawable.home_folder_folder_3;
										break;
									case 4:
										folderResId = R.drawable.home_folder_folder_4;
										break;
									case 5:
										folderResId = R.drawable.home_folder_folder_5;
										break;
									case 6:
										folderResId = R.drawable.home_folder_folder_6;
										break;
									case 7:
										folderResId = R.drawable.home_folder_folder_7;
										break;
									case 8:
										folderResId = R.drawable.home_folder_folder_8;
										break;
									case 9:
										folderResId = R.drawable.home_folder_folder_9;
										break;
									case 10:
										folderResId = R.drawable.home_folder_folder_10;
										break;
									case 11:
										folderResId = R.drawable.home_folder_folder_11;
										break;
								}
								
								if (folderResId != 0) {
								
									// Decoded from the module's own resources, not the host app's.
									final Bitmap bitmap = BitmapFactory.decodeResource(Xposed.mXModuleResources, folderResId);
	
									// A null decode leaves the original bitmap as the result.
									if (bitmap != null)
										param.setResult(bitmap);
								}
							}
						}
					}
			);
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}		
}
