/*
 * Lets the app tray scroll from its last page round to the first when the scrolling-mode
 * preference is above 0. The constructor hook keeps the newest AppTrayView and gives its scroll
 * controller ISSnappingStrategy, which sends snaps past the rightmost page to the leftmost one.
 * While mScrollFromEndToStartInProgress is set, the setOpen hook keeps the drawer closed and the
 * setZoomPosition hook alters the tray's zoom values. The zoom hook clears the flag once the zoom
 * drops to 0.004 or below.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.flix.util.ListTouchHelper;
import com.sonymobile.home.apptray.AppTrayDrawerView;
import com.sonymobile.home.apptray.AppTrayView;
import com.sonymobile.home.ui.pageview.PageViewGroup;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_AppTrayInfiniteScrolling
{
	/**
	 * Fixed at InvertAnim, so the zoom hook negates zoom values during a wrap.
	 */
	private static final ScrollZoomAnimation APPTRAY_INF_SCROOL_ZOOM = ScrollZoomAnimation.InvertAnim;
	private enum ScrollZoomAnimation
	{
		Default, NoZoomAnim, InvertAnim
		// Default: leaves the zoom animation unchanged
		// NoZoomAnim: Zoom-animation is disabled
		// InvertAnim: Shows the opposite animation. OriginalAnimation multiplied by (-1)
	}

	/**
	 * Shared by the setOpen and setZoomPosition hooks; only the zoom hook clears it.
	 */
	public static boolean mScrollFromEndToStartInProgress;

	public static AppTrayView mAppTrayView;
	public static ListTouchHelper mScrollController;

	/**
	 * Read on every snap request; any value above 0 turns wrapping on.
	 */
	public static int mScrollingMode;

	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			try
			{
				XposedBridge.hookAllConstructors(AppTrayView.class, new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable
					{
						// Static fields hold only the most recently constructed tray view.
						mAppTrayView = (AppTrayView) param.thisObject;
						mScrollController = (ListTouchHelper) XposedHelpers.getObjectField(param.thisObject, "mScrollController");
						mScrollController.setSnappingStrategy(new ISSnappingStrategy(mAppTrayView, 1.0f));
					}
				});

				XposedHelpers.findAndHookMethod(AppTrayDrawerView.class, "setOpen", boolean.class, boolean.class, new XC_MethodHook()
				{
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable
					{
						if (mScrollFromEndToStartInProgress)
						{
							// Forces the open argument to false so the drawer stays shut during a
							// wrap.
							param.args[0] = false;
						}
					}
				});

				XposedHelpers.findAndHookMethod(PageViewGroup.class, "setZoomPosition", float.class, new XC_MethodHook()
				{
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable
					{
						// PageViewGroup is hooked for every instance, so the equality check limits
						// the change to the app tray view.
						if (param.thisObject.equals(mAppTrayView) && mScrollFromEndToStartInProgress)
						{
							// The flag clears here, but the current value is still altered below.
							if ((Float) param.args[0] <= 0.004f)
								mScrollFromEndToStartInProgress = false;

							switch (APPTRAY_INF_SCROOL_ZOOM)
							{
								case NoZoomAnim:
									param.args[0] = 0.0f;
									break;
								case InvertAnim:
									// E.g. 0.3 becomes -0.3.
									param.args[0] = (Float)param.args[0] * (-1);
									break;
								default:
									break;
							}
						}
					}
				});

			}
			catch (Exception e)
			{
				XposedBridge.log(e);
			}
		}
	}

	public static void init(final Context context)
	{
		updatePreferences();
	}

	public static void updatePreferences()
	{
		// A non-numeric string throws NumberFormatException to the caller.
		mScrollingMode = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_apptray_infinite_scrolling_pref", "0"));
	}

	/**
	 * Snaps to whole multiples of the interval, but redirects positions past the last page to the
	 * first page and positions left of the drawer to the drawer's closed position.
	 */
	private static class ISSnappingStrategy extends ListTouchHelper.PeriodicSnappingStrategy
	{
		private AppTrayView mAppTrayView;
		private float mSnappingInterval;

		public ISSnappingStrategy(AppTrayView appTrayView, float snappingInterval)
		{
			super(snappingInterval);
			mAppTrayView = appTrayView;
			mSnappingInterval = snappingInterval;
		}

		@Override
		public boolean onRequestSnap(ListTouchHelper controller, float fromPosition, Snap snap)
		{
			int maxPage = mAppTrayView.getRightmostPage();
			int minPage = mAppTrayView.getLeftmostPage();

			// E.g. interval 1.0 and position 2.4 give lower page 2 and upper page 3.
			int mLowerPage = (int) Math.floor(fromPosition / mSnappingInterval);
			int mUpperPage = mLowerPage + 1;
			// E.g. rightmost 3, leftmost 0 and position 3.2 give pages -1 and 0, so a forward snap
			// lands on the first page.
			if (maxPage >= 1 && mScrollingMode > 0)
			{
				if (fromPosition > maxPage)
				{
					mLowerPage = minPage - 1;
					mUpperPage = minPage;
				}
			}

			float mLowerTarget = mLowerPage * mSnappingInterval;
			float mUpperTarget = mUpperPage * mSnappingInterval;

			snap.setPrev(mLowerPage, mLowerTarget);
			snap.setNext(mUpperPage, mUpperTarget);

			float mAppTrayDrawerPosition = XposedHelpers.getFloatField(mAppTrayView, "mAppTrayDrawerPosition");
			float mDrawerWidth = XposedHelpers.getFloatField(mAppTrayView, "mDrawerWidth");
			// Overrides the previous target with one a drawer width left of the drawer position,
			// using page index -1.
			if (fromPosition < mAppTrayDrawerPosition)
			{
				mLowerTarget = mAppTrayDrawerPosition - mDrawerWidth;
				snap.setPrev(-1, mLowerTarget);
			}
			return true;
		}
	}

}
