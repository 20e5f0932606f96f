/*
 * Resizes the dock grid by letting the launcher build its own stage grid and then replacing that
 * result with one built from the real screen size and a user-chosen shortcut count. `init` must
 * store a context before the hook fires, since the hook reads screen size, resources and
 * orientation through that context. The grid starts from the launcher package's own row, column
 * and cell-size resources. Orientation then decides whether the shortcuts form a single row or a
 * single column.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sonymobile.grid.Grid;
import com.sonymobile.home.DisplayData;
import com.sonymobile.home.resources.ResourceManager;
import com.sonymobile.home.stage.StagePresenter;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_StageNumberOfShortcuts {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void hook() {
        if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
            try {

                // Member method createStageGrid ( ResourceManager )
                final Object[] classes_createStageGrid = {ResourceManager.class, new XC_MethodHook() {

                    // Runs after the original, whose grid is discarded in favor of the new one set
                    // as the result.
                    protected void afterHookedMethod(final MethodHookParam param) throws Throwable {

                        int[] screenSize = DisplayUtils.getRealScreenDimensions(mContext);
                        int screenWidth = screenSize[0];
                        int screenHeight = screenSize[1];

                        Resources res = mContext.getResources();

                        int rows = res.getInteger(res.getIdentifier("stage_grid_rows", "integer", Xposed.XPERIA_HOME_PACKAGE_NAME));
                        int columns = res.getInteger(res.getIdentifier("stage_grid_columns", "integer", Xposed.XPERIA_HOME_PACKAGE_NAME));
                        int cellWidth = res.getDimensionPixelSize(res.getIdentifier("stage_cell_width", "dimen", Xposed.XPERIA_HOME_PACKAGE_NAME));
                        int cellHeight = res.getDimensionPixelSize(res.getIdentifier("stage_cell_height", "dimen", Xposed.XPERIA_HOME_PACKAGE_NAME));

                        // A count of 0, the default, keeps the resource value for rows or columns.
                        // Any positive number overrides it.
                        int numberOfShortcuts = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_stage_number_of_shortcuts_pref", "0"));
                        int orientation = res.getConfiguration().orientation;


                        switch (orientation) {
                            case Configuration.ORIENTATION_PORTRAIT:
                                rows = 1;
                                if (numberOfShortcuts > 0) {
                                    columns = numberOfShortcuts;
                                }
                                // Integer division spreads the screen width evenly, so a width of
                                // 1080 with 5 shortcuts gives cells 216 pixels wide, and any
                                // remainder pixels are dropped.
                                cellWidth = screenWidth / columns;
                                break;
                            case Configuration.ORIENTATION_LANDSCAPE:
                                if (DisplayUtils.isTablet(res)) {
                                    rows = 1;
                                    if (numberOfShortcuts > 0) {
                                        columns = numberOfShortcuts;
                                    }
                                    cellWidth = screenWidth / columns;
                                } else {
                                    // Landscape phone: the dock becomes one column down the side,
                                    // with the top offset removed first. A height of 1080, an
                                    // offset of 60 and 4 rows gives (1080 - 60) / 4 = 255-pixel
                                    // cells.
                                    screenHeight -= DisplayData.getTopOffset();
                                    if (numberOfShortcuts > 0) {
                                        rows = numberOfShortcuts;
                                    }
                                    columns = 1;
                                    cellHeight = screenHeight / rows;
                                }
                                break;
                        }

                        // Any other orientation value skips the switch and keeps the resource
                        // values unchanged.
                        Grid stageGrid = new Grid(rows, columns, cellWidth, cellHeight);

                        param.setResult(stageGrid);
                    }
                }};

                XposedHelpers.findAndHookMethod(StagePresenter.class, "createStageGrid", classes_createStageGrid);

            } catch (Exception e) {
                XposedBridge.log(e);
            }
        }
    }
}
