package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.ui.pageview.PageItemView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * Locks the desktop, so its items cannot be moved, removed or edited, when the lock desktop option
 * is set.
 */
public class Home_DesktopLockDesktop {

	private static boolean mLockDesktop;

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			// Moving, removing and editing an item all start with the long press that picks it
			// up; while locked, the press is left unhandled and the item stays where it is.
			XposedHelpers.findAndHookMethod(DesktopPresenter.class, "onLongPress", PageItemView.class, new XC_MethodHook() {

				@Override
				protected void beforeHookedMethod(MethodHookParam param) throws Throwable {

					if (mLockDesktop)
						param.setResult(false);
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

	/** Reads this option's key again; called by Home_HomeApplicationCommon. */
	public static void updatePreferences() {
		mLockDesktop = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_desktop_lock_desktop_pref", false);
	}
}
