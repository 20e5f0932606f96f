/*
 * Repositions the app tray page indicator after each AppTray layout pass, reading the tray view
 * and indicator from the AppTray's private fields.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.util.Layouter;
import com.sonymobile.home.apptray.AppTray;
import com.sonymobile.home.apptray.AppTrayView;
import com.sonymobile.home.mainview.MainViewResident;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;

public class Home_AppTrayPageIndicatorFixLayout
{

	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			try
			{				
				/* Places the page indicator at the bottom center of the app tray. In portrait
				 * or on tablets it is moved up by the navigation bar height (unless the
				 * navigation bar is removed); in landscape on phones the original x position
				 * is kept.
				 */
				XposedHelpers.findAndHookMethod(AppTray.class, "layout", MainViewResident.class, new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable
					{
						AppTray appTray = (AppTray) param.thisObject;
						AppTrayView mAppTrayView = (AppTrayView) XposedHelpers.getObjectField(appTray, "mAppTrayView");
						Component mAppTrayPageIndicatorView = (Component) XposedHelpers.getObjectField(appTray, "mAppTrayPageIndicatorView");
						// Orientation and the tablet check both come from the scene context's
						// resources.
						Resources res = appTray.getView().getScene().getContext().getResources();
						boolean portrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

						// The x value is saved before place moves it, so landscape phones can keep
						// it while taking only the new y.
						float originalX = mAppTrayPageIndicatorView.getX();
						Layouter.place(mAppTrayPageIndicatorView, 0.5f, 1.0f, mAppTrayView, 0.5f, 1.0f);				
						if (portrait || DisplayUtils.isTablet(res))
						{
							int NavigationBarHeight = (Home_DisplayDataCommon.mNavigationBarRemoved) ? 0 : Home_DisplayDataCommon.mNavigationBarHeight;
							mAppTrayPageIndicatorView.setPosition(mAppTrayPageIndicatorView.getX(), mAppTrayPageIndicatorView.getY() - NavigationBarHeight);
						}
						else
						{
							mAppTrayPageIndicatorView.setPosition(originalX, mAppTrayPageIndicatorView.getY());
						}
					}
				});
			}
			catch (Exception e)
			{
				// Only reached if installing the hook fails.
				XposedBridge.log(e);
			}
		}
	}
}
