/*
 * Resizes the launcher's desktop icon grid to fit the screen and the user's row and column
 * preferences, with all work gated by the enabled preference and split by the hook flag. In the
 * resource phase it replaces the grid row and column integers and sets a search-bar grid-move
 * boolean to false. In the package phase it hooks grid creation, grid positioning and view
 * construction. The grid-creation hook derives cell sizes from the real screen size minus status
 * bar, navigation bar, pagination, dock and search bar, and stores the heights in static fields
 * that the positioning helpers later read to place the normal and zoomed grids vertically. init
 * must supply the context before grid creation, which reads screen size and preferences through
 * it.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XResources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import com.sonymobile.flix.components.Image;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.grid.Grid;
import com.sonymobile.home.DisplayData;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.resources.ResourceManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_DesktopGrid {

	/**
	 * Set by init and used for screen dimensions, the search bar preferences and the launcher
	 * resource manager.
	 */
	private static Context mContext;
	/**
	 * Full real screen height, before any bars are subtracted, used to centre the grid.
	 */
	private static int mScreenHeight;
	/**
	 * Cell height times rows from the latest grid calculation.
	 */
	private static int mCalculatedDesktopGridHeight;
	private static int mPaginationHeight;
	private static int mSearchBarHeight;
	/**
	 * Search bar state resolved in the grid hook and read when positioning the normal grid.
	 */
	public static boolean mShowSearchBar;
	/**
	 * When set, the constructor hook adds a tinted image that shows the grid area.
	 */
	private static boolean DEBUG_BACKGROUND = false;

	public static void hook(final boolean handleLoadPackage) {
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
			try {
				if (handleLoadPackage) {
					XposedHelpers.findAndHookMethod(DesktopPresenter.class, "createDesktopGrid", ResourceManager.class, new XC_MethodHook() {
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {
							final Resources res = (Resources) XposedHelpers.callMethod(param.args[0], "getResources");
							final String XPERIA_HOME_PACKAGE_NAME = Xposed.XPERIA_HOME_PACKAGE_NAME;
							int[] dim = DisplayUtils.getRealScreenDimensions(mContext);
							int desktopScreenWidth = dim[0];
							int desktopScreenHeight = dim[1];
							mScreenHeight = desktopScreenHeight;
							// Width loses the display's right offset and height loses the status
							// bar before any further space is reserved.
							desktopScreenWidth = desktopScreenWidth - DisplayData.getRightOffset();
							desktopScreenHeight = desktopScreenHeight - Home_DisplayDataCommon.mStatusBarHeight;

							// Get original values
							final int desktopGridCellHeight = res.getDimensionPixelSize(res.getIdentifier("desktop_cell_height", "dimen", XPERIA_HOME_PACKAGE_NAME));
							final int desktopGridCellWidth = res.getDimensionPixelSize(res.getIdentifier("desktop_cell_width", "dimen", XPERIA_HOME_PACKAGE_NAME));
							int desktopNumberOfRows = res.getInteger(res.getIdentifier("desktop_grid_rows", "integer", XPERIA_HOME_PACKAGE_NAME));
							int desktopNumberOfColumns = res.getInteger(res.getIdentifier("desktop_grid_columns", "integer", XPERIA_HOME_PACKAGE_NAME));

							final int stageCellWidth = res.getDimensionPixelSize(res.getIdentifier("stage_cell_width", "dimen", XPERIA_HOME_PACKAGE_NAME));
							int stageCellHeight = res.getDimensionPixelSize(res.getIdentifier("stage_cell_height", "dimen", XPERIA_HOME_PACKAGE_NAME));

							final int searchBarBreadth = res.getDimensionPixelSize(res.getIdentifier("desktop_search_bar_breadth", "dimen", XPERIA_HOME_PACKAGE_NAME));
							boolean showSearchBar = res.getBoolean(res.getIdentifier("show_search_bar", "bool", XPERIA_HOME_PACKAGE_NAME));

							BitmapDrawable pagination = (BitmapDrawable) res.getDrawable(res.getIdentifier("home_pagination_selected", "drawable", XPERIA_HOME_PACKAGE_NAME));
							// Only the bitmap height is needed; the bitmap is the launcher's cached
							// one, which still draws the pagination markers, so it is left alone.
							int paginationHeight = pagination.getBitmap().getHeight();

							// Kept in static fields so layoutDesktopNormalGrid and
							// layoutDesktopCuiGrid can use them later.
							mPaginationHeight = paginationHeight;
							mSearchBarHeight = searchBarBreadth;

							// Get preference values
							int prefDesktopNumberOfRows = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_number_of_rows_pref", "0"));
							int prefDesktopNumberOfColumns = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_number_of_columns_pref", "0"));

							// A preference of 0, the default, keeps the launcher's own row and
							// column counts.
							int finalDesktopNumberOfRows = prefDesktopNumberOfRows > 0 ? prefDesktopNumberOfRows : desktopNumberOfRows;
							int finalDesktopNumberOfColumns = prefDesktopNumberOfColumns > 0 ? prefDesktopNumberOfColumns :desktopNumberOfColumns;

							// Update search bar state if available in preference
							try {
								SharedPreferences searchBarPreferences = mContext.getSharedPreferences("SEARCH_BAR_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);
								// The launcher's stored search bar choice wins over the resource
								// default; if reading it throws, the resource value stays.
								showSearchBar = searchBarPreferences.getBoolean("SEARCH_BAR_SHARED_PREFERENCES_KEY", showSearchBar);
							} catch (Exception e) {
								e.printStackTrace();
							}
							mShowSearchBar = showSearchBar;


							// A stage cell height already computed by the stage layout hook
							// replaces the resource value.
							if (Home_StageFixLayout.mCalculatedStageCellHeight > 0) {
								stageCellHeight = Home_StageFixLayout.mCalculatedStageCellHeight;
							}

							if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_stage_hide_dock_pref", false)) {
								// With the dock hidden no vertical or horizontal space is reserved
								// for it.
								stageCellHeight = 0;
							}

							// Portrait and tablets stack pagination, dock, navigation bar and
							// search bar vertically, so they reduce height; landscape phones take
							// dock and search bar from the width instead.
							if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtils.isTablet(res)) {
								desktopScreenHeight = desktopScreenHeight - paginationHeight - stageCellHeight;

								if (!Home_DisplayDataCommon.mNavigationBarRemoved) {
									desktopScreenHeight = desktopScreenHeight - Home_DisplayDataCommon.mNavigationBarHeight;
								}

								if (showSearchBar) {
									desktopScreenHeight = desktopScreenHeight - searchBarBreadth;
								}
							} else {
								desktopScreenWidth = desktopScreenWidth - stageCellWidth;

								if (showSearchBar) {
									desktopScreenWidth = desktopScreenWidth - searchBarBreadth;
								}
							}

							desktopNumberOfRows = finalDesktopNumberOfRows;
							desktopNumberOfColumns = finalDesktopNumberOfColumns;

							// Example: height 1920 minus status bar 75, pagination 24, dock 300,
							// navigation bar 144 and search bar 120 leaves 1257, so 5 rows give
							// cells of 251 px.
							int calculatedDesktopGridCellWidth = desktopScreenWidth / desktopNumberOfColumns;
							int calculatedDesktopGridCellHeight = desktopScreenHeight / desktopNumberOfRows;

							// In landscape a cell is never wider than the launcher's original cell
							// width.
							if (calculatedDesktopGridCellWidth > desktopGridCellWidth && res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
								calculatedDesktopGridCellWidth = desktopGridCellWidth;
							}

							// Unless oversized rows are allowed, a cell never grows past the
							// original height, so the 251 px above becomes 240 if that is the
							// original, and the grid height becomes 1200.
							if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_desktop_oversided_rows_pref", false) && calculatedDesktopGridCellHeight > desktopGridCellHeight) {
								calculatedDesktopGridCellHeight = desktopGridCellHeight;
							}

							mCalculatedDesktopGridHeight = calculatedDesktopGridCellHeight * desktopNumberOfRows;
							// Replaces the Grid the original method built with one using the
							// computed counts and sizes.
							param.setResult(new Grid(desktopNumberOfRows, desktopNumberOfColumns, calculatedDesktopGridCellWidth, calculatedDesktopGridCellHeight));
						}
					});

					XposedHelpers.findAndHookMethod(DesktopView.class, "setUpGridPositions", new XC_MethodHook() {

						@Override
						protected void afterHookedMethod(final MethodHookParam param) throws Throwable {
							DesktopView desktopView = (DesktopView) param.thisObject;
							Resources res = desktopView.getScene().getContext().getResources();

							// Portrait tablets keep the launcher's own grid positions; every other
							// case repositions both the normal and zoomed grids.
							if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && DisplayUtils.isTablet(res)) {	
							} else {
								layoutDesktopNormalGrid(desktopView);
								layoutDesktopCuiGrid(desktopView);
							}
						}
					});

					XposedBridge.hookAllConstructors(DesktopView.class, new XC_MethodHook() {
						@Override
						protected void afterHookedMethod(final MethodHookParam param) throws Throwable {
							if (DEBUG_BACKGROUND) {
								DesktopView desktopView = (DesktopView) param.thisObject;
								// The debug image is drawn behind the desktop content and stored
								// on the view so layoutDesktopNormalGrid can size it.
								Image debugBg = new Image((Scene) param.args[0]);
								XposedHelpers.setAdditionalInstanceField(param.thisObject, "debugBg", debugBg);
								desktopView.addChild(debugBg);
								debugBg.setOrder(-1);
							}
						}
					});
				} else {
					// Resource phase: the replacements make the launcher read the chosen row and
					// column counts from its own integers.
					final String XPERIA_HOME_PACKAGE_NAME = Xposed.XPERIA_HOME_PACKAGE_NAME;
					final XResources res = Xposed.mInitPackageResourcesParam.res;

					try {
						int desktopNumberOfRows = res.getInteger(res.getIdentifier("desktop_grid_rows", "integer", XPERIA_HOME_PACKAGE_NAME));
						int desktopNumberOfColumns = res.getInteger(res.getIdentifier("desktop_grid_columns", "integer", XPERIA_HOME_PACKAGE_NAME));

						// Get preference values
						int prefDesktopNumberOfRows = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_number_of_rows_pref", "0"));
						int prefDesktopNumberOfColumns = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_number_of_columns_pref", "0"));

						int finalDesktopNumberOfRows = prefDesktopNumberOfRows > 0 ? prefDesktopNumberOfRows : desktopNumberOfRows;
						int finalDesktopNumberOfColumns = prefDesktopNumberOfColumns > 0 ? prefDesktopNumberOfColumns : desktopNumberOfColumns;

						res.setReplacement(XPERIA_HOME_PACKAGE_NAME, "integer", "desktop_grid_columns", finalDesktopNumberOfColumns);
						res.setReplacement(XPERIA_HOME_PACKAGE_NAME, "integer", "desktop_grid_rows", finalDesktopNumberOfRows);
					} catch (Resources.NotFoundException e) {}

					try {
						int searchBarInGridOnMoveResId = res.getIdentifier("desktop_move_grid_on_search_bar_disabled", "bool", XPERIA_HOME_PACKAGE_NAME);
						// The boolean is only replaced when the launcher defines it, since an
						// identifier of 0 means no such resource.
						if (searchBarInGridOnMoveResId != 0) {
							res.setReplacement(XPERIA_HOME_PACKAGE_NAME, "bool", "desktop_move_grid_on_search_bar_disabled", false);
						}
					} catch (Resources.NotFoundException e) {}
				}
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * Puts the top of the normal grid so that the grid is centred in the full screen height, then
	 * shifted down past the status bar and either the search bar or top pagination.
	 */
	private static void layoutDesktopNormalGrid(final DesktopView desktopView) {
		// With screen height 1920 and grid height 1200 the gap is 360, so top starts at -360 and
		// becomes -285 after a 75 px status bar, then -165 with a 120 px search bar.
		int gapCalculated = (mScreenHeight - mCalculatedDesktopGridHeight) / 2;
		float top = -gapCalculated;
		top += Home_DisplayDataCommon.mStatusBarHeight;

		Resources res = desktopView.getScene().getContext().getResources();
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtils.isTablet(res)) {
			if (mShowSearchBar) {
				top += mSearchBarHeight;
			} else {
				// Only position value 0 adds the pagination height; any other value, including the
				// default 2, leaves top unchanged.
				int pagitionMarkerPositionPref = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_pagination_markers_position_pref", "2"));
				if (pagitionMarkerPositionPref == 0) {
					top += mPaginationHeight;
				}
			}
		}

		XposedHelpers.setFloatField(desktopView, "mNormalGridVerticalPosition", top);

		try {
			// findField throws NoSuchFieldError when the field is absent, which skips both the
			// centred position and the update call.
			XposedHelpers.findField(DesktopView.class, "mCenteredGridVerticalPosition");
			XposedHelpers.setFloatField(desktopView, "mCenteredGridVerticalPosition", top);
			XposedHelpers.callMethod(desktopView, "updateCurrentGridVerticalPosition", true, false);
		} catch (NoSuchFieldError ex) {
			// DesktopView has no mCenteredGridVerticalPosition field in this version
		}

		if (DEBUG_BACKGROUND) {
			Image debugBg = (Image) XposedHelpers.getAdditionalInstanceField(desktopView, "debugBg");
			if (debugBg != null) {
				// A semi-transparent green bitmap covering the view width and computed grid height
				// marks where the grid lies.
				Bitmap debugBgBitmap = Bitmap.createBitmap((int) desktopView.getWidth(), mCalculatedDesktopGridHeight, Bitmap.Config.ARGB_8888);
				debugBgBitmap.eraseColor(Color.argb(80, 0, 255, 0));
				debugBg.setBitmap(debugBgBitmap);
				debugBg.setSize(desktopView.getWidth(), mCalculatedDesktopGridHeight);
				debugBg.setPosition(0, top);
			}
		}
	}

	/**
	 * Positions the zoomed grid in portrait only, centring the grid height scaled by the
	 * launcher's zoom factor and then shifting it past the status bar and the search bar height.
	 */
	private static void layoutDesktopCuiGrid(final DesktopView desktopView) {
		Resources res = desktopView.getScene().getContext().getResources();

		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int top = 0;

			ResourceManager resourceManager = HomeApplication.getResourceManager(mContext);
			TypedValue factor = new TypedValue();

			String cuiCellZoomFactorID = "desktop_cui_zoom_grid_vertical_position_factor";
			int factorResID = res.getIdentifier(cuiCellZoomFactorID, "raw", Xposed.XPERIA_HOME_PACKAGE_NAME);
			// The factor is read as a raw resource through the launcher's own resource manager,
			// resolving references.
			resourceManager.getValue(factorResID, factor, true);

			float cellZoomExtraHeightRatio = factor.getFloat();
			// With grid height 1200 and factor 1.1 the zoomed height is 1320, giving a gap of 300
			// and a top of -300 + 75 + 120 = -105.
			int calculatedDesktopGridHeightZoomedIn = Math.round(mCalculatedDesktopGridHeight * cellZoomExtraHeightRatio);

			int gapCalculated = (mScreenHeight - calculatedDesktopGridHeightZoomedIn) / 2;
			top = -gapCalculated;
			top += Home_DisplayDataCommon.mStatusBarHeight;
			// Unlike the normal grid, the search bar height is added here whether or not the
			// search bar is shown.
			top += mSearchBarHeight;
			XposedHelpers.setFloatField(desktopView, "mCuiZoomGridVerticalPosition", top);
		}
	}
}
