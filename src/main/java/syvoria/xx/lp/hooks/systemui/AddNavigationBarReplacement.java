/*
 * Replaces the status bar's navigation-bar setup so the bar can start hidden. It reads the stored
 * hide mode into the shared auto-hide flag, prepares the bar view, and then either attaches the
 * view to the window manager or marks it as removed. It then installs a touch listener that
 * restarts or triggers the hide timer. On the first run it also adds the swipe strip through which
 * SystemUI_FullScreenMode brings the bar back.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.systemui.statusbar.phone.NavigationBarView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedHelpers;

 class AddNavigationBarReplacement extends XC_MethodReplacement {
	@Override
	protected Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
		
		Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
		Handler mHandler = (Handler) XposedHelpers.getObjectField(param.thisObject, "mHandler");
		NavigationBarView mNavigationBarView = (NavigationBarView) XposedHelpers.getObjectField(param.thisObject, "mNavigationBarView");
		WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(param.thisObject, "mWindowManager");
		
		// Auto-hide is on only when the stored value equals 21; a missing setting falls back to 20
		// and so leaves it off. The flag is set even when no bar view exists.
		SystemUI_FullScreenMode.mNavigationBarAutoHideEnabled =  Settings.System.getInt(mContext.getContentResolver(), "xperia_xposed_power_menu_navigation_bar_hide_mode", 20) == 21;
		
		if (mNavigationBarView == null) return null;

        XposedHelpers.callMethod(param.thisObject, "prepareNavigationBarView");

        // If the navigation bar is already attached to window manager
        // and auto hide is disabled, then there's no need to re add it 
        if(!SystemUI_FullScreenMode.mNavigationBarAutoHideEnabled) {
        	if(!mNavigationBarView.isAttachedToWindow()) {
        		mWindowManager.addView(mNavigationBarView, SystemUI_FullScreenMode.getNavigationBarLayoutParams());
        		SystemUI_FullScreenMode.mNavigationBarViewRemoved = false;
        	}
        } else {
        	// With auto-hide on, the view is not added here, so the flag is set to match;
        	// showNavigationBarView later sees it and adds the view.
        	SystemUI_FullScreenMode.mNavigationBarViewRemoved = true;
        }
        
	    mNavigationBarView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Forwarding first keeps the stock auto-hide check running; returning false below
				// lets the view still handle the touch.
				XposedHelpers.callMethod(param.thisObject, "checkUserAutohide", view, event);
				if(SystemUI_FullScreenMode.mNavigationBarAutoHideEnabled) {
					// Outside touches arrive because the bar's params set FLAG_WATCH_OUTSIDE_TOUCH
					// and hide the bar at once; any touch on the bar restarts the 3000 ms timer.
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						mHandler.removeCallbacks(SystemUI_FullScreenMode.mNavigationBarAutoHideDelay);
						SystemUI_FullScreenMode.removeNavigationBarView();
					} else {
						mHandler.removeCallbacks(SystemUI_FullScreenMode.mNavigationBarAutoHideDelay);
						mHandler.postDelayed(SystemUI_FullScreenMode.mNavigationBarAutoHideDelay, SystemUI_FullScreenMode.mAutoHideBarTimeout);
					}
				}
				return false;
			}
		});

	    // Created once per process. With auto-hide on, the strip stays visible, and
	    // removeNavigationBarView skips removeView because the removed flag is already set.
	    if (SystemUI_FullScreenMode.mNavigationBarAutoHide == null) {
	    	SystemUI_FullScreenMode.mNavigationBarAutoHide = new SystemUI_FullScreenMode.AutoHideBar(mContext, null, "NAVIGATION_BAR", !SystemUI_FullScreenMode.mIsTabletDevice);
	        mWindowManager.addView(SystemUI_FullScreenMode.mNavigationBarAutoHide, SystemUI_FullScreenMode.mNavigationBarAutoHide.getAutoHideBarLayoutParams());
	        if(SystemUI_FullScreenMode.mNavigationBarAutoHideEnabled)
	        	SystemUI_FullScreenMode.removeNavigationBarView();
	        else
	        	SystemUI_FullScreenMode.mNavigationBarAutoHide.setVisibility(View.GONE);
	     } 
		return null;
	}
	
}
