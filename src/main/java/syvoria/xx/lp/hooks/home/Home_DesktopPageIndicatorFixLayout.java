package syvoria.xx.lp.hooks.home;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.util.Layouter;
import com.sonymobile.home.desktop.Desktop;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.mainview.MainViewResident;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

/**
 * Places the desktop page indicator centred above the dock, or at the top when the pagination
 * markers position preference says so, after every desktop layout.
 */
public class Home_DesktopPageIndicatorFixLayout {

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			/* As Home_AppTrayPageIndicatorFixLayout places the app tray's: centred at the bottom,
			 * in portrait or on tablets lifted above the dock and the navigation bar; in landscape
			 * on phones the original x position is kept. With the search bar hidden and position
			 * "0", it goes to the top, below the status bar, in the room Home_DesktopGrid keeps
			 * above the grid then.
			 */
			XposedHelpers.findAndHookMethod(Desktop.class, "layout", MainViewResident.class, new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					DesktopView mDesktopView = (DesktopView) XposedHelpers.getObjectField(param.thisObject, "mDesktopView");
					Component mDesktopPageIndicatorView = (Component) XposedHelpers.getObjectField(param.thisObject, "mDesktopPageIndicatorView");
					Resources res = mDesktopView.getScene().getContext().getResources();
					boolean portrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

					float originalX = mDesktopPageIndicatorView.getX();
					if (portrait || DisplayUtils.isTablet(res)) {
						if (!Home_DesktopGrid.mShowSearchBar && Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_pagination_markers_position_pref", "2").equals("0")) {
							Layouter.place(mDesktopPageIndicatorView, 0.5f, 0.0f, mDesktopView, 0.5f, 0.0f);
							mDesktopPageIndicatorView.move(0, Home_DisplayDataCommon.mStatusBarHeight);
						} else {
							Layouter.place(mDesktopPageIndicatorView, 0.5f, 1.0f, mDesktopView, 0.5f, 1.0f);
							int stageHeight = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_stage_hide_dock_pref", false) ? 0 : Home_StageFixLayout.mCalculatedStageCellHeight;
							int navigationBarHeight = (Home_DisplayDataCommon.mNavigationBarRemoved) ? 0 : Home_DisplayDataCommon.mNavigationBarHeight;
							mDesktopPageIndicatorView.move(0, -(stageHeight + navigationBarHeight));
						}
					} else {
						Layouter.place(mDesktopPageIndicatorView, 0.5f, 1.0f, mDesktopView, 0.5f, 1.0f);
						mDesktopPageIndicatorView.setPosition(originalX, mDesktopPageIndicatorView.getY());
					}
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
