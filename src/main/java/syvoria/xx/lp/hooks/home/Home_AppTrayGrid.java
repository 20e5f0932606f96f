/*
 * Replaces the app tray's grid with one whose row and column counts come from user preferences,
 * with cell sizes worked out from the screen height and the launcher's own resources. The
 * createAppTrayGrid hook computes the height left for the grid and keeps it, along with the screen
 * and action bar heights, in static fields. The onSceneSizeChanged hook later reads those fields
 * to size the scrollable content and place the grid vertically. init must receive a Context before
 * createAppTrayGrid runs, because the grid hook reads the screen size from it.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.grid.Grid;
import com.sonymobile.home.apptray.AppTrayPresenter;
import com.sonymobile.home.apptray.AppTrayView;
import com.sonymobile.home.resources.ResourceManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_AppTrayGrid
{
	private static int mScreenHeight;
	private static Context mContext;
	private static int mAppTrayPaginationHeight;
	private static int mApptrayActionbarHeight;
	private static int mAppTrayCalculatedGridHeight;

	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			try
			{
				XposedHelpers.findAndHookMethod(AppTrayPresenter.class, "createAppTrayGrid", ResourceManager.class, new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable
					{
						String PackageName = Xposed.XPERIA_HOME_PACKAGE_NAME;
						Resources res = (Resources) XposedHelpers.callMethod(param.args[0], "getResources");
						// Reads the screen size through mContext, so init must already have run;
						// the second array element is taken as the height.
						mScreenHeight = DisplayUtils.getRealScreenDimensions(mContext)[1];

						BitmapDrawable pgSelect = (BitmapDrawable) res.getDrawable(res.getIdentifier("home_pagination_selected", "drawable", PackageName));
						// Only the bitmap height is needed; the bitmap is the launcher's cached one, which
						// still draws the pagination markers, so it is left alone.
						mAppTrayPaginationHeight = pgSelect.getBitmap().getHeight();

						int mApptrayGridRow = res.getInteger(res.getIdentifier("apptray_grid_rows", "integer", PackageName));
						int mApptrayGridColumn = res.getInteger(res.getIdentifier("apptray_grid_columns", "integer", PackageName));
						int mApptrayGridCellWidth = res.getDimensionPixelSize(res.getIdentifier("apptray_cell_width", "dimen", PackageName));

						mApptrayActionbarHeight = res.getDimensionPixelSize(res.getIdentifier("apptray_actionbar_height", "dimen", PackageName));

						// Height left for rows after the status bar and pagination markers; e.g.
						// screen 1920, status bar 75, pagination 24 gives 1821, and in portrait an
						// action bar of 144 and a navigation bar of 144 bring it to 1533.
						mAppTrayCalculatedGridHeight = (mScreenHeight - Home_DisplayDataCommon.mStatusBarHeight - mAppTrayPaginationHeight);
						// Landscape phones keep the action bar and navigation bar space, matching
						// the same condition in layoutAppTrayNormalGrid.
						if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtils.isTablet(res))
						{
							mAppTrayCalculatedGridHeight -= mApptrayActionbarHeight;
							if (!Home_DisplayDataCommon.mNavigationBarRemoved)
							{
								mAppTrayCalculatedGridHeight -= Home_DisplayDataCommon.mNavigationBarHeight;								
							}
						}

						// Total width stays that of the stock grid, so a new column count only
						// redistributes it; e.g. 4 columns of 270 give 1080, and 5 columns then
						// get 216 each.
						int grid_width = mApptrayGridColumn * mApptrayGridCellWidth;

						// A stored value of 0 or below falls back to the launcher's own row count.
						int number_of_rows = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_number_of_rows_pref", "0"));
						if (number_of_rows <= 0)
							number_of_rows = mApptrayGridRow;

						int number_of_columns = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_number_of_columns_pref","0"));
						if (number_of_columns <= 0)
							number_of_columns = mApptrayGridColumn;

						int customCellWidth = grid_width / number_of_columns;
						// Integer division truncates; e.g. 1533 / 5 rows gives 306, leaving 3
						// pixels unused.
						int customCellHeight = mAppTrayCalculatedGridHeight / number_of_rows;

						Grid appTrayGrid = new Grid(number_of_rows, number_of_columns, customCellWidth, customCellHeight);
						// Overrides the grid returned by the original method.
						param.setResult(appTrayGrid);
					}
				});

				/* Always apply the NormalGridVerticalPosition changes */
				XposedHelpers.findAndHookMethod(AppTrayView.class, "onSceneSizeChanged", Scene.class, int.class, int.class, int.class, int.class, new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable
					{
						AppTrayView appTrayView = (AppTrayView) param.thisObject;
						Resources res = mContext.getResources();
						// The height comes from the createAppTrayGrid hook, so the grid must have
						// been created before the scene size changes.
						appTrayView.setScrollableContentSize((appTrayView.getWidth() - res.getDimension(res.getIdentifier("apptray_grid_width_padding", "dimen", Xposed.XPERIA_HOME_PACKAGE_NAME))), mAppTrayCalculatedGridHeight);
						layoutAppTrayNormalGrid(appTrayView);
					}
				});

			} catch (Exception e)
			{
				// Only covers failures while installing the hooks, such as a missing method, not
				// errors inside the callbacks.
				XposedBridge.log(e);
			}
		}
	}

	public static void init(final Context context)
	{
		mContext = context;
	}

	/**
	 * Moves the grid up by half the unused screen height, then down by the status bar and, in
	 * portrait or on tablets, the action bar; e.g. screen 1920 and grid 1533 give -193, then +75
	 * and +144 give 26.
	 */
	private static void layoutAppTrayNormalGrid(AppTrayView appTrayView)
	{
		float mNormalGridVerticalPosition = 0;
		int gridvertpos = (mScreenHeight - mAppTrayCalculatedGridHeight) / 2;
		mNormalGridVerticalPosition -= gridvertpos;
		mNormalGridVerticalPosition += Home_DisplayDataCommon.mStatusBarHeight;

		Resources res = appTrayView.getScene().getContext().getResources();
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtils.isTablet(res))
		{
			mNormalGridVerticalPosition += mApptrayActionbarHeight;
		}

		// Writes both the private field and the live position so the two stay in agreement.
		XposedHelpers.setFloatField(appTrayView, "mNormalGridVerticalPosition", mNormalGridVerticalPosition);
		appTrayView.setGridVerticalPosition(mNormalGridVerticalPosition);
	}
}
