package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.os.IBinder;

import com.sonymobile.home.desktop.WallpaperWorker;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Keeps the wallpaper from panning with the desktop pages, when the static wallpaper option is set.
 */
public class Home_DesktopStaticWallpaper {

	static boolean mStaticWallpaper;

	/**
	 * Whether the wallpaper stays still; Home_DesktopInfiniteScrolling leaves the offset alone
	 * then.
	 */
	public static boolean isStaticWallpaper() {
		return mStaticWallpaper;
	}

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(WallpaperWorker.class, "setOffsetsAsync", IBinder.class, float.class, float.class, new XC_MethodHook() {

				@Override
				protected void beforeHookedMethod(MethodHookParam param) throws Throwable {

					// Whatever page is shown, the wallpaper keeps its centre.
					if (mStaticWallpaper)
						param.args[1] = 0.5f;
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}

	public static void init(Context context) {

		updatePreferences();
	}

	public static void updatePreferences() {

		mStaticWallpaper = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_desktop_static_wallpaper_pref", false);
	}
}
