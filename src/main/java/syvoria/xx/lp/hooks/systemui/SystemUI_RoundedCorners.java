/*
 * Draws rounded-corner overlays over the top and bottom screen edges as two extra SystemUI
 * windows. hook installs three after-hooks on PhoneStatusBar. When the status bar creates its
 * windows, the overlay views are inflated from module resources, given corner drawables and added
 * to the window manager. On each configuration change or system UI visibility change, their layout
 * params are pushed again. The views and the two preference values live in static fields, so
 * updatePreferences and init may run before the views exist, and the color and visibility steps
 * then wait for initRoundedCornerViews.
 */
package syvoria.xx.lp.hooks.systemui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XModuleResources;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

public class SystemUI_RoundedCorners {

	/**
	 * Whether the overlays are shown; read by updateRoundedCornersVisibility.
	 */
	private static boolean mRoundedCorners;
	/**
	 * ARGB tint applied to all four corner drawables, black unless set.
	 */
	private static int mRoundedCornersColor;
	/**
	 * Created once by initRoundedCornerViews and null until PhoneStatusBar has created its
	 * windows, which is why callers check them first.
	 */
	private static View mTopRoundedCorners, mBottomRoundedCorners;

	public static void hook(final boolean hasSystemUI) {
		// Nothing is hooked unless the SystemUI master preference is on, and the hooks go in only
		// when the caller reports SystemUI is present.
		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
        	if (hasSystemUI) {
        		try {
        			XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "createAndAddWindows", new XC_MethodHook() {
    					@Override
    					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    						// Runs after the status bar has added its own windows, so its window
    						// manager field is already set.
    						initRoundedCornerViews((PhoneStatusBar)param.thisObject);
    					}
    				});
    				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "onConfigurationChanged", Configuration.class, new XC_MethodHook() {
    					@Override
    					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    						Context mContext = (Context)XposedHelpers.getObjectField(param.thisObject, "mContext");
    						WindowManager mWindowManager = (WindowManager)XposedHelpers.getObjectField(param.thisObject, "mWindowManager");
    						// updateViewLayout is only valid for a view already added to this
    						// window manager, hence the attached check; fresh params let a
    						// full-width window follow a new screen width after rotation.
    						if (mTopRoundedCorners != null && mTopRoundedCorners.isAttachedToWindow()) {
    		    				mWindowManager.updateViewLayout(mTopRoundedCorners, getTopRoundedCornersLayoutParams(mContext));
    		    				updateRoundedCornersVisibility();
    		    			}
    		    			if (mBottomRoundedCorners != null && mBottomRoundedCorners.isAttachedToWindow()) {
    		    				mWindowManager.updateViewLayout(mBottomRoundedCorners, getBottomRoundedCornersLayoutParams(mContext));
    		    				updateRoundedCornersVisibility();
    		    			}
    					}
    				});
   					// Same re-layout as on configuration change, run whenever the status bar's
   					// system UI visibility flags change.
   					XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "setSystemUiVisibility", int.class, int.class, new XC_MethodHook() {
   	    				@Override
   	    				protected void afterHookedMethod(MethodHookParam param) throws Throwable {
   	    					Context mContext = (Context)XposedHelpers.getObjectField(param.thisObject, "mContext");
   	    					WindowManager mWindowManager = (WindowManager)XposedHelpers.getObjectField(param.thisObject, "mWindowManager");
   	    					if (mTopRoundedCorners != null && mTopRoundedCorners.isAttachedToWindow()) {
   			    				mWindowManager.updateViewLayout(mTopRoundedCorners, getTopRoundedCornersLayoutParams(mContext));
   			    				updateRoundedCornersVisibility();
   			    			}
   			    			if (mBottomRoundedCorners != null && mBottomRoundedCorners.isAttachedToWindow()) {
   			    				mWindowManager.updateViewLayout(mBottomRoundedCorners, getBottomRoundedCornersLayoutParams(mContext));
   			    				updateRoundedCornersVisibility();
   			    			}
   	    				}
   					});
     			} catch (Exception e) {
     				// An exception from a later hook leaves the earlier hooks installed; it is
     				// only logged.
     				XposedBridge.log(e);
                }
        	}
        }
	}

	public static void init(final PhoneStatusBar thiz) {
		// Only refreshes preferences here; the views are built later by the createAndAddWindows
		// hook.
		updatePreferences();
	}

	public static void updatePreferences() {
		// Both values come from the module's shared preferences, so a change takes effect only
		// when this runs again.
		mRoundedCorners = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_appearance_rounded_corners_pref", false);
		mRoundedCornersColor = Xposed.mXSharedPreferences.getInt("xx_system_ui_appearance_rounded_corners_color_pref", Color.BLACK);
		// Before the windows exist there is nothing to update; the values are applied when
		// initRoundedCornerViews runs.
		if (mTopRoundedCorners != null) {
			updateRoundedCornersVisibility();
			updateRoundedCornersColor();
		}
	}

	private static void initRoundedCornerViews(PhoneStatusBar thiz) {
		WindowManager mWindowManager = (WindowManager)XposedHelpers.getObjectField(thiz, "mWindowManager");
		XModuleResources modRes = Xposed.mXModuleResources;
		// Inflating through the module's context lets the module's own layout ids resolve inside
		// SystemUI; the drawables likewise come from the module resources.
		LayoutInflater inflater = LayoutInflater.from(Utils.getModuleContextFromHook(thiz.mContext));
		mTopRoundedCorners = inflater.inflate(R.layout.rounded_corners_top, null);
		mBottomRoundedCorners = inflater.inflate(R.layout.rounded_corners_bottom, null);
		// Each layout must contain an ImageView with this tag, otherwise the lookup yields null
		// and setImageDrawable throws.
		ImageView ul = (ImageView) mTopRoundedCorners.findViewWithTag("rounded_corner_ul_xml");
		Drawable ul_dr = modRes.getDrawable(R.drawable.rounded_corner_ul);
		ul.setImageDrawable(ul_dr);
		ImageView ur = (ImageView) mTopRoundedCorners.findViewWithTag("rounded_corner_ur_xml");
		Drawable ur_dr = modRes.getDrawable(R.drawable.rounded_corner_ur);
		ur.setImageDrawable(ur_dr);
		ImageView ll = (ImageView) mBottomRoundedCorners.findViewWithTag("rounded_corner_ll_xml");
		Drawable ll_dr = modRes.getDrawable(R.drawable.rounded_corner_ll);
		ll.setImageDrawable(ll_dr);
		ImageView lr = (ImageView) mBottomRoundedCorners.findViewWithTag("rounded_corner_lr_xml");
		Drawable lr_dr = modRes.getDrawable(R.drawable.rounded_corner_lr);
		lr.setImageDrawable(lr_dr);
		// The views were inflated without a parent, so their window size and position come only
		// from these window params.
		mWindowManager.addView(mTopRoundedCorners, getTopRoundedCornersLayoutParams(thiz.mContext));
		mWindowManager.addView(mBottomRoundedCorners, getBottomRoundedCornersLayoutParams(thiz.mContext));
		// Views are added first, then hidden or tinted, so a disabled setting still leaves
		// attached but GONE windows that a later preference change can show.
		updateRoundedCornersVisibility();
		updateRoundedCornersColor();
	}

	private static WindowManager.LayoutParams getTopRoundedCornersLayoutParams(Context context) {
		// Full-width, content-height overlay of the navigation bar panel type; not touchable and
		// not focusable, so touches and key focus go to whatever lies beneath, and translucent so
		// only the corner pixels cover the screen.
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// Hardware acceleration is requested only on devices that ActivityManager reports as
		// high-end.
		if (ActivityManager.isHighEndGfx()) {
			lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}
		// Pins the window to the top edge; the bottom twin differs only in this gravity and its
		// title.
		lp.gravity = Gravity.TOP;
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		// The title names this overlay in window manager listings.
		lp.setTitle("XXTopRoundedCorners");
		lp.packageName = context.getPackageName();
		return lp;
	}

	/**
	 * Same params as the top window, but anchored with Gravity.BOTTOM for the lower two corners.
	 */
	private static WindowManager.LayoutParams getBottomRoundedCornersLayoutParams(Context context) {
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		if (ActivityManager.isHighEndGfx()) {
			lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		}
		lp.gravity = Gravity.BOTTOM;
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		lp.setTitle("XXBottomRoundedCorners");
		lp.packageName = context.getPackageName();
		return lp;
	}

	/**
	 * Both windows follow mRoundedCorners together: GONE takes them out of layout when off,
	 * VISIBLE shows them when on; both views must already exist.
	 */
	private static void updateRoundedCornersVisibility() {
		mTopRoundedCorners.setVisibility(mRoundedCorners ? View.VISIBLE : View.GONE);
		mBottomRoundedCorners.setVisibility(!mRoundedCorners ? View.GONE : View.VISIBLE);
	}

	private static void updateRoundedCornersColor() {
		// MULTIPLY scales each drawable channel by the chosen color's, so a white pixel becomes
		// the chosen color and a transparent one stays transparent; the default black turns every
		// opaque pixel black.
		ColorFilter cf = new PorterDuffColorFilter(mRoundedCornersColor, PorterDuff.Mode.MULTIPLY);
		ImageView ul = (ImageView) mTopRoundedCorners.findViewWithTag("rounded_corner_ul_xml");
		// postInvalidate schedules a redraw and may be called from any thread; the same filter
		// instance is shared by all four images.
		ul.clearColorFilter();
		ul.setColorFilter(cf);
		ul.postInvalidate();
		ImageView ur = (ImageView) mTopRoundedCorners.findViewWithTag("rounded_corner_ur_xml");
		ur.clearColorFilter();
		ur.setColorFilter(cf);
		ur.postInvalidate();
		ImageView ll = (ImageView) mBottomRoundedCorners.findViewWithTag("rounded_corner_ll_xml");
		ll.clearColorFilter();
		ll.setColorFilter(cf);
		ll.postInvalidate();
		ImageView lr = (ImageView) mBottomRoundedCorners.findViewWithTag("rounded_corner_lr_xml");
		lr.clearColorFilter();
		lr.setColorFilter(cf);
		lr.postInvalidate();
	}
}
