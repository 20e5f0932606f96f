package syvoria.xx.lp.hooks.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.apptray.AppTray;
import com.sonymobile.home.apptray.AppTrayPresenter;
import com.sonymobile.home.apptray.AppTrayView;
import com.sonymobile.home.desktop.Desktop;
import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.stage.StagePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import de.robv.android.xposed.XposedHelpers;

/** The grids on a 320 x 470 px screen at 1 px a dp, with a 24 px status bar and a 48 px navigation bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridsTest {

	/** Rows, columns, cell width and cell height of the grid the launcher makes with createXxxGrid. */
	private static int[] grid(HomeApplication app, Class<?> presenter, String method) {
		Object grid = XposedHelpers.callStaticMethod(presenter, method, HomeApplication.getResourceManager(app));
		int[] values = new int[4];
		String[] fields = {"mRows", "mColumns", "mCellWidth", "mCellHeight"};
		for (int i = 0; i < 4; i++)
			values[i] = XposedHelpers.getIntField(grid, fields[i]);
		return values;
	}

	/** Asserts that the pagination marker, which the launcher still draws, keeps its bitmap after the grids are made. */
	private static void assertPaginationMarkerKept(HomeApplication app) {
		Resources res = HomeApplication.getResourceManager(app).getResources();
		assertFalse(((BitmapDrawable) res.getDrawable(res.getIdentifier("home_pagination_selected", "drawable", "com.sonyericsson.home"))).getBitmap().isRecycled());
	}

	@Test
	public void desktopGridTakesRowsAndColumnsAndCapsTallRowsUnlessOversided() throws Exception {
		String[] grid = {"xx_xperia_home_desktop_number_of_rows_pref", "2", "xx_xperia_home_desktop_number_of_columns_pref", "5"};
		// Stock cells are 96 px high; the 446 px below the status bar, less the pagination (8),
		// the dock (64), the navigation bar (48) and the search bar (56), leave 270 px for 2 rows.
		assertEquals("[2, 5, 64, 96]", Arrays.toString(grid(Launcher.start((Object[]) grid), DesktopPresenter.class, "createDesktopGrid")));
		HomeApplication app = Launcher.start(grid[0], grid[1], grid[2], grid[3], "xx_xperia_home_desktop_oversided_rows_pref", true);
		assertEquals(135, grid(app, DesktopPresenter.class, "createDesktopGrid")[3]);
		assertPaginationMarkerKept(app);
	}

	/** A launcher with the search bar hidden and the pagination markers at the given position, whose desktop grid is made. */
	private static Scene hiddenSearchBar(String paginationMarkersPosition) throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_desktop_pagination_markers_position_pref", paginationMarkersPosition);
		app.getSharedPreferences("SEARCH_BAR_SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE).edit().putBoolean("SEARCH_BAR_SHARED_PREFERENCES_KEY", false).commit();
		grid(app, DesktopPresenter.class, "createDesktopGrid");
		return new Scene(app, null);
	}

	/** The desktop grid's top with the search bar hidden and the pagination markers at the given position. */
	private static float desktopGridTop(String paginationMarkersPosition) throws Exception {
		DesktopView desktop = (DesktopView) XposedHelpers.newInstance(DesktopView.class, hiddenSearchBar(paginationMarkersPosition));
		XposedHelpers.callMethod(desktop, "setUpGridPositions");
		return XposedHelpers.getFloatField(desktop, "mNormalGridVerticalPosition");
	}

	@Test
	public void paginationMarkersOnTopMoveTheDesktopGridDownByTheirHeight() throws Exception {
		assertEquals(desktopGridTop("2") + 8, desktopGridTop("0"), 0);
	}

	@Test
	public void desktopPageIndicatorSitsCentredAboveTheDockOrAtTheTopWhereChosen() throws Exception {
		float[] y = new float[2];
		for (int i = 0; i < 2; i++) {
			Desktop desktop = (Desktop) XposedHelpers.newInstance(Desktop.class, hiddenSearchBar(String.valueOf(2 - 2 * i)), null);
			((Component) XposedHelpers.getObjectField(desktop, "mDesktopView")).setSize(320, 470);
			XposedHelpers.callMethod(desktop, "layout", (Object) null);
			Component indicator = (Component) XposedHelpers.getObjectField(desktop, "mDesktopPageIndicatorView");
			assertEquals(160, indicator.getX(), 0);
			y[i] = indicator.getY();
		}
		// Above the dock and the navigation bar, or below the status bar.
		assertArrayEquals(new float[] {470 - 64 - 48, 24}, y, 0);
	}

	@Test
	public void appTrayGridTakesRowsAndColumnsAndSitsBelowTheActionBar() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_apptray_number_of_rows_pref", "6", "xx_xperia_home_apptray_number_of_columns_pref", "5");
		// 4 stock columns of 80 px shared by 5; 470 px less status bar, pagination, action bar
		// (56) and navigation bar leave 334 px for 6 rows.
		assertEquals("[6, 5, 64, 55]", Arrays.toString(grid(app, AppTrayPresenter.class, "createAppTrayGrid")));
		assertPaginationMarkerKept(app);
		Scene scene = new Scene(app, null);
		AppTrayView tray = (AppTrayView) XposedHelpers.newInstance(AppTrayView.class, scene);
		XposedHelpers.callMethod(tray, "onSceneSizeChanged", scene, 320, 470, 0, 0);
		assertEquals(-68 + 24 + 56, XposedHelpers.getFloatField(tray, "mNormalGridVerticalPosition"), 0);
	}

	@Test
	public void appTrayPageIndicatorSitsCentredAtTheBottomAboveTheNavigationBar() throws Exception {
		AppTray tray = new AppTray(new Scene(Launcher.start(), null));
		tray.getView().setSize(320, 400);
		XposedHelpers.callMethod(tray, "layout", (Object) null);
		Component indicator = (Component) XposedHelpers.getObjectField(tray, "mAppTrayPageIndicatorView");
		assertEquals(160, indicator.getX(), 0);
		assertEquals(400 - 48, indicator.getY(), 0);
	}

	@Test
	public void dockTakesTheNumberOfShortcuts() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_stage_number_of_shortcuts_pref", "6");
		assertEquals("[1, 6, 53, 64]", Arrays.toString(grid(app, StagePresenter.class, "createStageGrid")));
	}
}
