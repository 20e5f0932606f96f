/*
 * Installs Xposed hooks on the home launcher's ListTouchHelper so that the desktop and app tray
 * scroll controllers wrap around when scrolling mode 1 is active, and only when the Xperia home
 * preference is on. The onSwipe hook drops the flick velocity threshold to zero for the duration
 * of the call and restores it afterwards. The snapTo hook moves a position that is past one bound
 * to just outside the other bound before snapping. For the desktop, the wrap direction is recorded
 * in the static mode that editWallpaperXoffset reads. For the app tray, a flag is set instead.
 */
package syvoria.xx.lp.hooks.home;

import android.view.MotionEvent;

import com.sonymobile.flix.util.ListTouchHelper;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_ListTouchHelperCommon {
	
	/**
	 * One saved threshold per controller, written by the before hook and read back by the after
	 * hook of the same onSwipe call.
	 */
	private static float mFlickVelocityThresholdDesktopBackup, mFlickVelocityThresholdAppTrayBackup;
	
	public static class Ra3alWallpaperScrollManager {
		
		public enum ScrollMode {
			
			Normal,
			StartToEnd,
			EndToStart		
		}
	    
		/**
		 * Serves both as the gap placed outside a bound when wrapping and as the divisor that maps
		 * that gap onto a wallpaper offset of 1.
		 */
		public static final float ADDITIONAL_OFFSET = 1.5f;

	    /**
	     * Static and shared, so the last mode set by a hook applies to every later
	     * editWallpaperXoffset call until it is reset to Normal.
	     */
	    private static ScrollMode mode = ScrollMode.Normal;

	    public static void setTransitWallpaper(ScrollMode code) {
	    	
	        mode = code;
	    }

	    /**
	     * Example with a bounds difference of 4: Normal at position 2 gives 2/4 = 0.5.
	     * EndToStart at -1.5 gives 1. StartToEnd at 5.5 gives (4 - 4)/1.5 + 1 = 1.
	     */
	    public static float editWallpaperXoffset(float position, float smallestBound, float largestBound) {
	    	
	        float offset = 0;
	        final float difference = largestBound - smallestBound;
	        
	        switch (mode) {
	        
	            case StartToEnd:
	                // Between the examples above, a position of 4.75 with a difference of 4 gives
	                // (4 - 3.25)/1.5 + 1 = 1.5.
	                offset = (difference - (position - ADDITIONAL_OFFSET)) / ADDITIONAL_OFFSET + 1;
	                break;
	                
	            case EndToStart:
	                // As the position moves from -1.5 back to 0, the offset falls from 1 to 0;
	                // -0.75 gives 0.5.
	                offset = -1 * position / ADDITIONAL_OFFSET;
	                break;
	                
	            case Normal:
	                // Only the difference between the bounds is used here, so the result is
	                // measured as if the smallest bound were 0.
	                offset = position / difference;	            
	        }
	        
	        return offset;
	    }
	}	
	
	public static void hook() {
		
		// The preference defaults to false, so nothing is hooked unless it has been set.
		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;
		
		try {

			XposedHelpers.findAndHookMethod(
					ListTouchHelper.class,
					"onSwipe",
					float.class,
					float.class,
					float.class,
					float.class,
					MotionEvent.class,
					new XC_MethodHook() {
						
						// the flick threshold is zeroed for the call and restored afterwards
						@Override
						protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
							
							// The instance is compared with the controllers the infinite-scrolling
							// classes keep, so other ListTouchHelper users are left untouched.
							if (param.thisObject.equals(Home_DesktopInfiniteScrolling.mScrollController)) {
								
								Ra3alWallpaperScrollManager.setTransitWallpaper(Ra3alWallpaperScrollManager.ScrollMode.Normal);
								
								if (Home_DesktopInfiniteScrolling.mScrollingMode == 1) {
									
									// Saving before zeroing lets any swipe count as a flick for
									// this one call.
									mFlickVelocityThresholdDesktopBackup = XposedHelpers.getFloatField(param.thisObject, "mFlickVelocityThreshold");					
									XposedHelpers.setFloatField(param.thisObject, "mFlickVelocityThreshold", 0f);

								}
							}
							else if (param.thisObject.equals(Home_AppTrayInfiniteScrolling.mScrollController)) {
								
								if (Home_AppTrayInfiniteScrolling.mScrollingMode == 1) {
									
									mFlickVelocityThresholdAppTrayBackup = XposedHelpers.getFloatField(param.thisObject, "mFlickVelocityThreshold");					
									XposedHelpers.setFloatField(param.thisObject, "mFlickVelocityThreshold", 0f);

								}
							}
						}
						
						@Override
						protected void afterHookedMethod(MethodHookParam param) throws Throwable {
							
							if (param.thisObject.equals(Home_DesktopInfiniteScrolling.mScrollController)) {

								// The restore runs only if the mode is still 1, matching the
								// branch that zeroed the threshold.
								if (Home_DesktopInfiniteScrolling.mScrollingMode == 1) 
									XposedHelpers.setFloatField(param.thisObject, "mFlickVelocityThreshold", mFlickVelocityThresholdDesktopBackup);	
							}
							else if (param.thisObject.equals(Home_AppTrayInfiniteScrolling.mScrollController)) {
								
								if (Home_AppTrayInfiniteScrolling.mScrollingMode == 1) 
									XposedHelpers.setFloatField(param.thisObject, "mFlickVelocityThreshold", mFlickVelocityThresholdAppTrayBackup);	
							}
						}						
					}
			);			
			
			XposedHelpers.findAndHookMethod(
					ListTouchHelper.class,
					"snapTo",
					float.class,
					float.class,
					new XC_MethodHook() {
						
						// when scrolled past one end, move the position just beyond the other end
						@Override
						protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
							
							if (param.thisObject.equals(Home_DesktopInfiniteScrolling.mScrollController)) {
								
								Ra3alWallpaperScrollManager.setTransitWallpaper(Ra3alWallpaperScrollManager.ScrollMode.Normal);
								
								if (Home_DesktopInfiniteScrolling.mScrollingMode == 1) {
									
									final float mPosition = XposedHelpers.getFloatField(param.thisObject, "mPosition");
									// The bounds fields are read as boxed Float objects and
									// unboxed here.
									final float mBoundsMin = (Float) XposedHelpers.getObjectField(param.thisObject, "mBoundsMin");
									final float mBoundsMax = (Float) XposedHelpers.getObjectField(param.thisObject, "mBoundsMax");
									
									// With bounds 0 and 4, a position of 4.3 becomes -1.5 and a
									// position of -0.3 becomes 5.5, so the snap travels in from
									// the far side.
									if (mPosition > mBoundsMax) {
										
										Ra3alWallpaperScrollManager.setTransitWallpaper(Ra3alWallpaperScrollManager.ScrollMode.EndToStart);
										XposedHelpers.setFloatField(param.thisObject, "mPosition", mBoundsMin - Ra3alWallpaperScrollManager.ADDITIONAL_OFFSET);
									}
									else if (mPosition < mBoundsMin) {

										Ra3alWallpaperScrollManager.setTransitWallpaper(Ra3alWallpaperScrollManager.ScrollMode.StartToEnd);
										XposedHelpers.setFloatField(param.thisObject, "mPosition", mBoundsMax + Ra3alWallpaperScrollManager.ADDITIONAL_OFFSET);									
									}											
								}
							}
							else if (param.thisObject.equals(Home_AppTrayInfiniteScrolling.mScrollController)) {
								
								Ra3alWallpaperScrollManager.setTransitWallpaper(Ra3alWallpaperScrollManager.ScrollMode.Normal);
								// Cleared on every app tray snap, so the flag only stays true
								// after a snap that wrapped past the end.
								Home_AppTrayInfiniteScrolling.mScrollFromEndToStartInProgress = false;
								
								if (Home_AppTrayInfiniteScrolling.mScrollingMode == 1) {
									
									final float mPosition = XposedHelpers.getFloatField(param.thisObject, "mPosition");
									final float mBoundsMin = (Float) XposedHelpers.getObjectField(param.thisObject, "mBoundsMin");
									final float mBoundsMax = (Float) XposedHelpers.getObjectField(param.thisObject, "mBoundsMax");
									
									if (mPosition > mBoundsMax) {
										
										// The app tray wraps only from end to start; a position
										// below the minimum is left as it is.
										Home_AppTrayInfiniteScrolling.mScrollFromEndToStartInProgress = true;
										XposedHelpers.setFloatField(param.thisObject, "mPosition", mBoundsMin - Ra3alWallpaperScrollManager.ADDITIONAL_OFFSET);
									}										
								}
							}
						}												
					}
			);
		}
		catch (Exception ex) {
			// If hooking onSwipe throws an Exception, snapTo is not hooked either.
			XposedBridge.log(ex);
		}
	}	
}
