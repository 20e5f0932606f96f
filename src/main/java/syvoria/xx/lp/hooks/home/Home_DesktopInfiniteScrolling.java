/*
 * Makes desktop paging wrap around and keeps the wallpaper offset in range. A constructor hook
 * keeps the latest DesktopView and gives its scroll controller ISSnappingStrategy, which, when the
 * scrolling mode is positive, snaps positions past the first or last page toward the opposite end.
 * A WallpaperWorker hook rewrites the horizontal offset through a shared wallpaper scroll manager
 * and clamps it to 0..1. mScrollingMode comes from preferences through init or updatePreferences
 * and is read by both hooks.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.os.IBinder;

import com.sonymobile.flix.util.ListTouchHelper;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.desktop.WallpaperWorker;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_DesktopInfiniteScrolling {
	/**
	 * The most recently constructed desktop view; the wallpaper hook reads its page bounds.
	 */
	private static DesktopView mDesktopView;
	/**
	 * Zero means normal scrolling; it is read on every snap and wallpaper update, so
	 * updatePreferences takes effect without re-hooking.
	 */
	public static int mScrollingMode;

	public static ListTouchHelper mScrollController;

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
			try {
				XposedBridge.hookAllConstructors(DesktopView.class, new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(final MethodHookParam param) throws Throwable {
						mDesktopView = (DesktopView) param.thisObject;
						mScrollController = (ListTouchHelper) XposedHelpers.getObjectField(param.thisObject, "mScrollController");
						mScrollController.setSnappingStrategy(new ISSnappingStrategy((DesktopView) param.thisObject, 1f));
					}
				});

				// Static wallpapers and mode 0 leave the arguments untouched.
				XposedHelpers.findAndHookMethod(WallpaperWorker.class, "setOffsetsAsync", IBinder.class, float.class, float.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(final MethodHookParam param) throws Throwable {
						if (!Home_DesktopStaticWallpaper.isStaticWallpaper()) {
							if (mScrollingMode != 0) {
								boolean isExpandedBoundsPagesEnabled = mDesktopView.isExpandBoundsPagesEnabled();

								float leftmostPage = mDesktopView.getLeftmostPage();
								float rightmostPage = mDesktopView.getRightmostPage();
								// With expanded bound pages, one extra page sits at each end, so
								// the range is narrowed by one page on each side.
								float adjustedLeftmostPage = isExpandedBoundsPagesEnabled ? leftmostPage + 1f : leftmostPage;
								float adjustedRightmostPage = isExpandedBoundsPagesEnabled ? rightmostPage - 1f : rightmostPage;

								float currentPosition = mDesktopView.getScrollPosition();

								float editedPosition = Home_ListTouchHelperCommon.Ra3alWallpaperScrollManager.editWallpaperXoffset(currentPosition, adjustedLeftmostPage, adjustedRightmostPage);

								// Clamps to 0..1 (1.2 becomes 1, -0.1 becomes 0) and then replaces
								// the x offset argument.
								if (editedPosition > 1f) {
									editedPosition = 1f;
								} else if (editedPosition < 0f) {
									editedPosition = 0f;
								}

								param.args[1] = editedPosition;
							}
						}
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	public static void init(Context context) {
		updatePreferences();
	}

	public static void updatePreferences() {
		mScrollingMode = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_infinite_scrolling_pref", "0"));
	}

	/**
	 * Snap points lie at multiples of the interval; with interval 1, each page index is one.
	 */
	private static class ISSnappingStrategy extends ListTouchHelper.PeriodicSnappingStrategy {
		private float mSnappingInterval;
		private DesktopView mDesktopView;

		public ISSnappingStrategy(DesktopView desktopView, float snappingInterval) {
			super(snappingInterval);
			this.mDesktopView = desktopView;
			this.mSnappingInterval = snappingInterval;
		}

		@Override
		public boolean onRequestSnap(ListTouchHelper source, float position, ListTouchHelper.SnappingStrategy.Snap output) {
			int rightmostPage = mDesktopView.getRightmostPage();
			int leftmostPage = mDesktopView.getLeftmostPage();

			// Position 2.4 with interval 1 gives prev 2 and next 3.
			int prevSnap = (int) Math.floor(position / this.mSnappingInterval);
			int nextSnap = prevSnap + 1;

			// Wrapping needs a rightmost page of at least 1. With pages 0..3, position -0.3 gives
			// prev 4 and next 3, while position 3.4 gives prev -1 and next 0.
			if (rightmostPage >= 1) {
				boolean infiniteScrolling = mScrollingMode > 0;

				if (infiniteScrolling) {
					if (position < leftmostPage) {
						prevSnap = rightmostPage + 1;
						nextSnap = rightmostPage;
					} else if (position > rightmostPage) {
						prevSnap = leftmostPage - 1;
						nextSnap = leftmostPage;
					}
				}
			}

			float prevPosition = prevSnap * this.mSnappingInterval;
			float nextPosition = nextSnap * this.mSnappingInterval;

			output.setPrev(prevSnap, prevPosition);
			output.setNext(nextSnap, nextPosition);
			return true;
		}
	}
}
