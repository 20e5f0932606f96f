/*
 * Closes an open folder one second after an app icon inside it is clicked, and also closes the app
 * tray when Home_AppTrayCloseStartingApp.closeStartingApp() returns true. hook adds an after-hook
 * to OpenFolderPresenter.onClicked that reads the flag set by updatePreferences on every click.
 * init must run before any click with the flag set, because the delayed close is posted through
 * the handler it creates.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.MainView;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.folder.OpenFolderPresenter;
import com.sonymobile.home.ui.pageview.PageItemView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_FolderCloseStartingApp {
	
	/**
	 * Read on each click; written only by updatePreferences, so a changed preference applies from
	 * the next click.
	 */
	static boolean mCloseStartingApp;
	
	static Handler mMainThreadHandler;
	
	public static void hook() {
		
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;
		
		try {
		
			XposedHelpers.findAndHookMethod(
					OpenFolderPresenter.class,
					"onClicked",
					PageItemView.class,
					new XC_MethodHook() {
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {
							
							final OpenFolderPresenter thiz = (OpenFolderPresenter) param.thisObject;							
							
							// Read before the delay so the runnable can reach the scene's view
							// later.
							final Scene mScene = (Scene) XposedHelpers.getObjectField(thiz, "mScene");
							
							if (mCloseStartingApp) {
								
								final PageItemView itemView = (PageItemView) param.args[0];
								
								// Clicks in uninstall mode, and items that are not ActivityItem,
								// leave the folder open.
								if (!thiz.isInUninstallMode() && itemView.getItem() instanceof ActivityItem) {
									
									// The close runs 1000 ms after the click on the main looper,
									// not inside onClicked itself.
									mMainThreadHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											
											thiz.close(true);
											
											// The scene's view is cast to MainView to close the
											// tray with animation.
											if (Home_AppTrayCloseStartingApp.closeStartingApp()) {
												
												final MainView mainView = (MainView) mScene.getView();
												mainView.closeAppTray(true);
											}
										}
									}, 1000);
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
	
	public static void init(Context context) {
		
		mMainThreadHandler = new Handler(Looper.getMainLooper());
		
		updatePreferences();
	}
	
    public static void updatePreferences() {
		
    	mCloseStartingApp = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_folder_close_starting_app_pref", false);
	}
}
