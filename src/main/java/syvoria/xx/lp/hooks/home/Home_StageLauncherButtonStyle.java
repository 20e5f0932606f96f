/*
 * Swaps the launcher's app tray button image for one of five bundled styles, or for an icon pack's
 * drawer icon when a pack is active. hook registers an after-hook on ResourceManager.getBitmap
 * only when the master switch is on and the style preference is not "0". The hook lets the
 * launcher load its bitmap first, then overrides the result only for the resource named
 * home_apptray_normal. Any path that ends without a bitmap leaves the launcher's own bitmap in
 * place.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;
import android.content.res.XModuleResources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.sonymobile.home.resources.ResourceManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;

public class Home_StageLauncherButtonStyle {

    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
            if (!Xposed.mXSharedPreferences.getString("xx_xperia_home_stage_launcher_button_style_pref", "0").equals("0")) {
                try {

                    // Member method getBitmap from class
                    // com.sonymobile.home.resources.ResourceManager.
                    final Object[] classes_getBitmap = {int.class, new XC_MethodHook() {

                        protected void afterHookedMethod(MethodHookParam param) throws Throwable {

                            final int resId = (Integer) param.args[0];
                            Resources mResources = (Resources) XposedHelpers.getObjectField(param.thisObject, "mResources");

                            // The resource is matched by its entry name, so the check does not
                            // depend on the numeric id the launcher assigns.
                            if (mResources.getResourceEntryName(resId).equals("home_apptray_normal")) {
                                int newResId = 0;
                                Bitmap bitmap = null;

                                // An icon pack's drawer icon takes priority over the chosen style.
                                // If the pack returns no bitmap, the style below is used instead.
                                if (Home_ApplicationsIconPacks.isIconPackEnabled()) {
                                    bitmap = Home_ApplicationsIconPacks.getBitmap("drawer");
                                    if (bitmap != null) {
                                        param.setResult(bitmap);
                                        return;
                                    }
                                }

                                String style = Xposed.mXSharedPreferences.getString("xx_xperia_home_stage_launcher_button_style_pref", "0");
                                // Styles 1 to 5 map to module drawables; any other number leaves
                                // newResId at 0 and the launcher's bitmap untouched. The
                                // preference is read again on each call, so a style change applies
                                // to the next load.
                                switch (Integer.parseInt(style)) {
                                    case 1:
                                        newResId = R.drawable.home_apptray_normal_1;
                                        break;
                                    case 2:
                                        newResId = R.drawable.home_apptray_normal_2;
                                        break;
                                    case 3:
                                        newResId = R.drawable.home_apptray_normal_3;
                                        break;
                                    case 4:
                                        newResId = R.drawable.home_apptray_normal_4;
                                        break;
                                    case 5:
                                        newResId = R.drawable.home_apptray_normal_5;
                                        break;
                                }

                                if (newResId != 0) {
                                    XModuleResources modRes = Xposed.mXModuleResources;
                                    Object options = null;
                                    SparseArray<Object> mBitmapOptions = (SparseArray<Object>) XposedHelpers.getObjectField(param.thisObject, "mBitmapOptions");
                                    if (mBitmapOptions != null) {
                                        options = mBitmapOptions.get(resId);
                                    }

                                    // When the launcher holds decode options for the original id,
                                    // the replacement is fetched at that density and scaled by the
                                    // same factor. For example, a 96x96 drawable with scaling 0.75
                                    // becomes 72x72, from Math.round(96 * 0.75).
                                    if (options != null) {
                                        float scaling = XposedHelpers.getFloatField(options, "scaling");
                                        int densityDpi = XposedHelpers.getIntField(options, "densityDpi");
                                        Drawable drawable = modRes.getDrawableForDensity(newResId, densityDpi);

                                        // A drawable that is not a BitmapDrawable leaves bitmap
                                        // null, so the original result is kept.
                                        if (drawable instanceof BitmapDrawable) {
                                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            if (scaling != 1.0f) {
                                                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaling), Math.round(bitmap.getHeight() * scaling), true);
                                            }
                                        }
                                    } else {
                                        // Without stored options, the module resource is decoded
                                        // with BitmapFactory's default density handling.
                                        bitmap = BitmapFactory.decodeResource(modRes, newResId);
                                    }

                                    if (bitmap != null) {
                                        param.setResult(bitmap);
                                    }
                                }
                            }
                        }
                    }};


                    XposedHelpers.findAndHookMethod(ResourceManager.class, "getBitmap", classes_getBitmap);


                } catch (Exception e) {
                    XposedBridge.log(e);
                }
            }
        }
    }
}
