/*
 * Moves the status bar clock to the horizontal center when its preference is on. The notification
 * icon area and the system icon area are taken out of the status bar row and placed in a new
 * horizontal row, where notifications take all the width the system icons leave. That row and the
 * clock go into a RelativeLayout that fills the status bar contents, with the clock centered above
 * the row. Must run after PhoneStatusBar has built mStatusBarContents, since the views are found
 * there by SystemUI resource id.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.keyguard.AlphaOptimizedLinearLayout;
import com.android.systemui.statusbar.AlphaOptimizedFrameLayout;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.policy.Clock;

import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class SystemUI_StatusBarCenterClock {

	public static void handleHook(PhoneStatusBar thiz) {
    	if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_status_center_clock_pref", false)) {
    		// Field read by reflection from the status bar instance.
    		LinearLayout mStatusBarContents = (LinearLayout)XposedHelpers.getObjectField(thiz, "mStatusBarContents");
    		addCenterClockView(mStatusBarContents);
    	}
	}

	private static void addCenterClockView(LinearLayout mStatusBarContents) {
    	Context context = mStatusBarContents.getContext();
    	Resources res = context.getResources();
    	// Ids are looked up by name in SystemUI's resources; each view must exist in this layout,
    	// or later calls on it throw.
    	AlphaOptimizedFrameLayout notificationIconArea = (AlphaOptimizedFrameLayout)mStatusBarContents.findViewById(
    			res.getIdentifier("notification_icon_area", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
    	AlphaOptimizedLinearLayout systemIconArea = (AlphaOptimizedLinearLayout)mStatusBarContents.findViewById(
    			res.getIdentifier("system_icon_area", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
    	Clock clock =  (Clock)mStatusBarContents.findViewById(
    			res.getIdentifier("clock", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
    	// A view can have only one parent, so the clock and both areas are detached here before
    	// being added to the new layouts.
    	systemIconArea.removeView(clock);
    	systemIconArea.requestLayout();
    	mStatusBarContents.removeView(systemIconArea);
    	mStatusBarContents.removeView(notificationIconArea);
    	// Clears the clock's padding so its centered position is not offset.
    	clock.setPadding(0, 0, 0, 0);
    	//LinearLayout
    	LinearLayout ll = new LinearLayout(context);
    	ll.setOrientation(LinearLayout.HORIZONTAL);
    	// Zero width with weight 1 gives the notification icons all the space left after the
    	// system icons take their content width.
    	ll.addView(notificationIconArea, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    	ll.addView(systemIconArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	ll.requestLayout();
    	//RelativeLayout
    	RelativeLayout rl = new RelativeLayout(context);
    	rl.addView(ll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	// The clock is centered over the full row and drawn above the icon row, which is added
    	// first.
    	lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    	rl.addView(clock, lp);
    	rl.requestLayout();
    	// The wrapper takes the place of the removed areas and fills the row.
    	mStatusBarContents.addView(rl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	mStatusBarContents.requestLayout();
	}
}
