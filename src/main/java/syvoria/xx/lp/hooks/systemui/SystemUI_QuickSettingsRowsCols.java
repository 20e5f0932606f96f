/*
 * Carries the quick-settings grid into Sony's tile edit layout, or replaces SystemUI resource
 * values, depending on the Xposed phase in which hook is called. When handleLoadPackage is true it
 * hooks DragDropLayout construction, DragDropLayout.adjustLayout and QSEditPanel.updateResources,
 * copying the column count and cell width that SystemUI_QuickSettingsCells published. Otherwise it
 * uses the resource parameters to raise the tile limit and set the column count from preferences.
 * The static sizes are read each time a hooked method runs, so they only apply once the main panel
 * has been sized with a positive width.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.res.XResources;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sonymobile.systemui.qs.DragDropLayout;
import com.sonymobile.systemui.qs.QSEditPanel;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class SystemUI_QuickSettingsRowsCols {
    public static void hook(boolean handleLoadPackage) {
        if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
            try {
                if (handleLoadPackage) {
                    XposedBridge.hookAllConstructors(DragDropLayout.class, new XC_MethodHook() {
                        @Override
                        protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                            DragDropLayout thiz = (DragDropLayout)param.thisObject;
                            // Only positive values are copied; zero means the main panel has not
                            // been sized yet, so the stock values stay.
                            if (SystemUI_QuickSettingsCells.mQSColumns > 0) {
                                XposedHelpers.setIntField(thiz, "mColumnCount", SystemUI_QuickSettingsCells.mQSColumns);
                            }
                            if (SystemUI_QuickSettingsCells.mQSCellWidth > 0) {
                                XposedHelpers.setIntField(thiz, "mTileWidth", SystemUI_QuickSettingsCells.mQSCellWidth);
                            }
                        }
                    });                    
                    
                    XposedHelpers.findAndHookMethod(DragDropLayout.class, "adjustLayout", new XC_MethodHook() {
                        @Override
                        protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                            DragDropLayout thiz = (DragDropLayout)param.thisObject;
                            
                            // The id and dimens belong to SystemUI's package, so they are looked
                            // up by name against that package.
                            Button button = (Button)thiz.findViewById(thiz.getResources().getIdentifier("somc_qs_close_button", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
                            if (button != null) {
                                int somcQsCloseButtonHeight = thiz.getResources().getDimensionPixelSize(thiz.getResources().getIdentifier("somc_qs_close_button_height", "dimen", Xposed.SYSTEM_UI_PACKAGE_NAME));
                                int qsTileHeight = thiz.getResources().getDimensionPixelSize(thiz.getResources().getIdentifier("qs_tile_height", "dimen", Xposed.SYSTEM_UI_PACKAGE_NAME));
                                
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)button.getLayoutParams();
                                
                                // In portrait the button is pushed down by one close-button height
                                // plus one tile height; in landscape it stays at the top.
                                lp.topMargin = DisplayUtils.isLandscape(thiz.getResources()) ? 0 : somcQsCloseButtonHeight + qsTileHeight;
                                button.setLayoutParams(lp);
                            }
                        }
                    });

                    XposedHelpers.findAndHookMethod(QSEditPanel.class, "updateResources", new XC_MethodHook() {
                        @Override
                        protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                            QSEditPanel thiz = (QSEditPanel)param.thisObject;
                            if (SystemUI_QuickSettingsCells.mQSCellWidth > 0) {
                                XposedHelpers.setIntField(thiz, "mCellWidth", SystemUI_QuickSettingsCells.mQSCellWidth);
                            }
                        }                    
                    });
                } else {
                    // This branch must run in the resource phase, after
                    // Xposed.mInitPackageResourcesParam has been set.
                    final XResources res = Xposed.mInitPackageResourcesParam.res;
                    
                    // Support for unlimited quick settings
                    if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_unlimited_tiles_pref", false)) {
                        // 100 acts as the tile cap in place of the stock limit.
                        res.setReplacement(Xposed.SYSTEM_UI_PACKAGE_NAME, "integer", "config_maxToolItems", 100);
                    }
                    
                    //Support for quick settings columns
                    if (Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_quick_settings_number_of_cols_pref", "0")) > 0) {
                        res.setReplacement(Xposed.SYSTEM_UI_PACKAGE_NAME, "integer", "quick_settings_num_columns", Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_quick_settings_number_of_cols_pref", "0")));
                    }
                }
            } catch (Exception e) {
                XposedBridge.log(e);
            }
        }
    }
}
