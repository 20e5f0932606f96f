/*
 * Xposed hooks on QSPanel that, when the module's SystemUI preference is on, stretch tile cells to
 * fill the panel width, hide the brightness view on request and pull tile rows upward to close the
 * gap it leaves. The onMeasure and onLayout hooks both pass the available width to fixCellSize,
 * which rewrites the panel's private cell fields and publishes the column count and cell width in
 * static fields for the edit-layout hooks. init must call updatePreferences before the flags mean
 * anything; until then all three are false, so the brightness view is treated as hidden and the
 * dual-tile adjustments apply.
 */
package syvoria.xx.lp.hooks.systemui;

import android.os.Handler;
import android.view.View;

import com.android.systemui.qs.QSPanel;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class SystemUI_QuickSettingsCells {
    /**
     * Column count and cell width from the last fixCellSize call; they stay zero until the panel
     * gets a positive width, and readers treat zero as not yet known.
     */
    public static int mQSColumns;
    public static int mQSCellWidth;
    
    private static boolean mDualWifiTileEnabled;
    private static boolean mDualBluetoothTileEnabled;
    
    static boolean mBrightnessControllerEnabled;

    
    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
            try {                            
                XposedHelpers.findAndHookMethod(QSPanel.class, "onMeasure", int.class, int.class, new XC_MethodHook() {
                    @Override
                    protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        QSPanel thiz = (QSPanel)param.thisObject;
                        int widthMeasureSpec = (Integer)param.args[0];
                        int width = View.MeasureSpec.getSize(widthMeasureSpec);
                        // A zero size, as an UNSPECIFIED spec gives, would make the cell width
                        // negative after the margins are subtracted, so the stock fields are left
                        // alone.
                        if (width > 0) {
                            fixCellSize(thiz, width);
                        }
                    }
                });
                
                XposedHelpers.findAndHookMethod(QSPanel.class, "onLayout", boolean.class, int.class, int.class, int.class, int.class, new XC_MethodHook() {
                    @Override
                    protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        QSPanel thiz = (QSPanel)param.thisObject;
                        // Layout works from the view's actual width rather than a measure spec, so
                        // the cells are corrected again even when layout runs without a new
                        // measure.
                        int width = thiz.getWidth();
                        if (width > 0) {
                            fixCellSize(thiz, width);
                        }
                    }
                    
                    @Override
                    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        // The visibility change is posted to the panel's handler so that it runs
                        // after the current layout pass, not while the panel is still laying out
                        // its children.
                        final Handler mHandler = (Handler)XposedHelpers.getObjectField(param.thisObject, "mHandler");                        
                        final View mBrightnessView = (View)XposedHelpers.getObjectField(param.thisObject, "mBrightnessView");
                        
                        if (mBrightnessView != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // INVISIBLE rather than GONE keeps the view measured, and the
                                    // getRowTop hook subtracts that measured height itself.
                                    mBrightnessView.setVisibility(mBrightnessControllerEnabled ? View.VISIBLE : View.INVISIBLE);
                                    mBrightnessView.invalidate();
                                }
                            });                            
                        }
                        
                    }
                });
                
                // Shift the tile rows up when the brightness controller or the dual tiles are hidden
                XposedHelpers.findAndHookMethod(QSPanel.class, "getRowTop", int.class, new XC_MethodHook() {
                    @Override
                    protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                        int row = (Integer)param.args[0];
                        
                        View mBrightnessView = (View)XposedHelpers.getObjectField(param.thisObject, "mBrightnessView");                        
                        int mDualTileUnderlap = XposedHelpers.getIntField(param.thisObject, "mDualTileUnderlap");
                        int mBrightnessPaddingTop = XposedHelpers.getIntField(param.thisObject, "mBrightnessPaddingTop");
                        
                        // Without a brightness view the stock row top is returned unchanged.
                        if (mBrightnessView != null) {
                            // Example: a stock top of 500 for row 2, a brightness height of 100,
                            // padding of 20 and an underlap of 30, with the slider and both dual
                            // tiles off, gives 500 - 100 - 20 - 30 = 350; row 0 becomes 0 once the
                            // slider is off.
                            int result = (Integer)param.getResult();
                            if (row > 0) {
                                if (!mBrightnessControllerEnabled) result -= mBrightnessView.getMeasuredHeight();
                                if (!mBrightnessControllerEnabled) result -= mBrightnessPaddingTop;
                                if (!mDualWifiTileEnabled && !mDualBluetoothTileEnabled) result -= mDualTileUnderlap;                                
                            } else {
                                if (!mBrightnessControllerEnabled) result = 0;
                            }
                            param.setResult(result);                            
                        }
                    }
                });
            } catch (Exception e) {
                // A failure here stops the hooks after the failing one from being registered; the
                // error is only logged.
                XposedBridge.log(e);
            }
        }
    }
        
    public static void init(PhoneStatusBar thiz) {
        updatePreferences();
    }
    
    /**
     * Each default is true, so a missing key leaves the stock slider and dual tiles in place.
     */
    public static void updatePreferences() {        
        mDualWifiTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_wifi_tile_pref", true);
        mDualBluetoothTileEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_dual_bluetooth_tile_pref", true);
        mBrightnessControllerEnabled = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_quick_settings_brightness_controller_pref", true);
    }
    
    /**
     * Example: panelWidth 1080 with 6dp at 18px gives (1080 - 36) / 4 columns = 261; integer
     * division drops any remainder, so the row can end up a few pixels short of the panel width.
     */
    static void fixCellSize(QSPanel thiz, int panelWidth) {
        int mColumns = XposedHelpers.getIntField(thiz, "mColumns");
        int mCellWidth = XposedHelpers.getIntField(thiz, "mCellWidth");
        int mCellHeight = XposedHelpers.getIntField(thiz, "mCellHeight");
        int mLargeCellWidth = XposedHelpers.getIntField(thiz, "mLargeCellWidth");
        int mLargeCellHeight = XposedHelpers.getIntField(thiz, "mLargeCellHeight");
        
        int dp6 = DisplayUtils.getPxFromDp(thiz.getResources(), 6);
        
        int width = panelWidth - dp6 * 2;
        
        width /= mColumns;
          
        if (width != mCellWidth) {
            XposedHelpers.setIntField(thiz, "mCellWidth", width);
        }
        
        // With both dual tiles off, the large cells take the normal size so that every tile in the
        // grid matches.
        if (!mDualWifiTileEnabled && !mDualBluetoothTileEnabled) {
            if (width != mLargeCellWidth) {
                XposedHelpers.setIntField(thiz, "mLargeCellWidth", width);
            }

            if (mCellHeight != mLargeCellHeight) {
                XposedHelpers.setIntField(thiz, "mLargeCellHeight", mCellHeight);
            }
        }
        
        // These values are read back by the DragDropLayout and QSEditPanel hooks.
        mQSColumns = mColumns;
        mQSCellWidth = width;
    }
}
