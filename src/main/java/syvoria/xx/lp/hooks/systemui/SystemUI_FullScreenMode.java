/*
 * Lets SystemUI's status bar and navigation bar be hidden and brought back by swipes. hook()
 * installs Xposed hooks on PhoneStatusBar, StatusBarWindowView and NavigationBarView, and the
 * constructor hook stores the PhoneStatusBar instance. Every static helper reads the handler,
 * context, window manager and views from that instance, so the helpers must run after it exists.
 * Hiding a bar removes its window from the window manager and leaves an AutoHideBar strip at that
 * screen edge; a swipe on the strip re-adds the window. Static flags, shared with
 * AddNavigationBarReplacement, record which bars are removed and which have auto-hide on, and
 * Runnables posted on the status bar's handler hide the bars after mAutoHideBarTimeout ms.
 */
package syvoria.xx.lp.hooks.systemui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.systemui.statusbar.phone.NavigationBarView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.StatusBarWindowView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.DisplayUtils;
import syvoria.xx.lp.utils.ResourceUtils;

public class SystemUI_FullScreenMode {

	/**
	 * mNavigationBarViewRemoved is true while the navigation bar view is meant to be off screen;
	 * the show, remove, reposition and setSlippery paths all check it.
	 */
	static boolean mIsTabletDevice, mNavigationBarViewRemoved;
	private static boolean mStatusBarWindowRemoved;
	private static boolean mStatusBarWindowTouched;
	/**
	 * Delay in milliseconds before an auto-hide Runnable removes a bar; hideSearchPanel
	 * reschedules only when the delay is above zero.
	 */
	static int mAutoHideBarTimeout = 3000; //3 seconds for autohiding the bars
	public static boolean mNavigationBarAutoHideEnabled, mStatusBarAutoHideEnabled;
	/**
	 * Set by the PhoneStatusBar constructor hook; all static helpers read SystemUI fields through
	 * it by reflection.
	 */
	private static PhoneStatusBar mPhoneStatusBar;
	private static AutoHideBar mStatusBarAutoHide;
	static AutoHideBar mNavigationBarAutoHide;
	
	/**
	 * Thin window strip placed at a bar's edge. It holds one ImageView that detects a swipe and
	 * re-shows the bar named by mWhichBar, which is either "STATUS_BAR" or "NAVIGATION_BAR".
	 */
	static class AutoHideBar extends LinearLayout {
		
		private int mScreenWidth, mScreenHeight, mSwipeViewSize;
		private Context mContext;
		private ImageView mSwipeView;
		private boolean mPhoneMode;
		float[] mDownPoint = new float[2];
		/**
		 * mSwapXY is true for a phone in landscape, where the navigation strip sits on the right
		 * edge and is swiped leftward instead of upward.
		 */
		boolean mSwapXY, mSwipeStarted = false;
		String mWhichBar;
		int mSwipeViewThreshold;
		
		
		public AutoHideBar(Context context, AttributeSet attrs,  String whichBar, boolean phoneMode) {
			super(context, attrs);
			this.mContext = context;
			mSwipeView = new ImageView(mContext);
			mSwipeView.setDuplicateParentStateEnabled(true);
			mWhichBar = whichBar;
			// Sizes are converted from dp and rounded. At density 2.0 the strip is (int)(10.5) =
			// 10 px thick and the swipe threshold is (int)(6.5) = 6 px.
			mSwipeViewSize = (int) (5 * context.getResources().getDisplayMetrics().density + .5f);
			mSwipeViewThreshold = (int) (3 * context.getResources().getDisplayMetrics().density + .5f);
			Point size = new Point();
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Screen size is captured once, in the orientation current at construction;
			// updateLayout reuses these numbers after rotation.
			wm.getDefaultDisplay().getSize(size);
			mScreenHeight = size.y;
			mScreenWidth = size.x;
			mPhoneMode = phoneMode; 
			mSwapXY = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && phoneMode);
			updateLayout();
			
			mSwipeView.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					final int action = event.getAction();
					switch (action)
					{
	                case MotionEvent.ACTION_DOWN:
	                    // The start point is recorded only once per gesture; mSwipeStarted is
	                    // cleared when a swipe triggers or the gesture is cancelled.
	                    if (!mSwipeStarted) {
	                    	mDownPoint[0] = event.getX();
	                		mDownPoint[1] = event.getY();
	                		mSwipeStarted = true;
	                    }
	                    break;
	                case MotionEvent.ACTION_MOVE:
	                	if(mSwipeStarted) {
		                	final int historySize = event.getHistorySize();
		                	// Walks every batched historical point plus the current one (index
		                	// historySize), so a fast swipe that crosses the threshold between
		                	// events is still caught.
		                	for (int k = 0; k < historySize + 1; k++)
		                    {
		                        float x = k < historySize ? event.getHistoricalX(k) : event.getX();
		                        float y = k < historySize ? event.getHistoricalY(k) : event.getY();
		                        if(mWhichBar.equals("STATUS_BAR")) {
		                        	// Status bar: triggers once the finger has moved down more
		                        	// than the threshold. For example, down at y=2 and now at y=9
		                        	// with threshold 6 gives 7 > 6.
		                        	if(y - mDownPoint[1] > mSwipeViewThreshold) {
		                        		mSwipeStarted = false;
		                        		showStatusBarWindow();
		                        	}
		                        } else if(mWhichBar.equals("NAVIGATION_BAR")) {
		                        	// Navigation bar: an upward move (start y minus current y) or,
		                        	// in landscape phone mode, a leftward move (start x minus
		                        	// current x) beyond the threshold re-shows the bar.
		                        	if(((mSwapXY)? mDownPoint[0] - x : mDownPoint[1] - y) > mSwipeViewThreshold) {
		                        		mSwipeStarted = false; 
		                        		showNavigationBarView();
		                        	}
		                        }
		                    }
	                	}
	                    break;
	                case MotionEvent.ACTION_CANCEL:
	                	mSwipeStarted = false;
	                	break;
					}
					return false;
				}
			});
			// Setting a long-click listener makes the view long-clickable, so its onTouchEvent
			// consumes ACTION_DOWN and the view keeps receiving the MOVE events the listener above
			// needs; returning false consumes no long click.
			mSwipeView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					return false;
				}
			});
		}
		
		
		/**
		 * Strip window params: an alert-type overlay that never takes focus, lets outside touches
		 * reach other windows and still reports them. The status strip spans the top; the
		 * navigation strip wraps its content at the bottom centre, or at the right edge when
		 * mSwapXY is set.
		 */
		public WindowManager.LayoutParams getAutoHideBarLayoutParams() {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					(mWhichBar.equals("STATUS_BAR")) ? WindowManager.LayoutParams.MATCH_PARENT 
							: WindowManager.LayoutParams.WRAP_CONTENT
	                , WindowManager.LayoutParams.WRAP_CONTENT
	                , WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
	                , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
	                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
	                , PixelFormat.TRANSLUCENT);

			if(mWhichBar.equals("STATUS_BAR")) {
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				lp.setTitle("AutoHideBar_STATUS_BAR");
			} else if(mWhichBar.equals("NAVIGATION_BAR")) {
				lp.gravity = (mSwapXY) ? Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				lp.setTitle("AutoHideBar_NAVIGATION_BAR");
			}
			
			return lp;
		}
		/**
		 * The caller must also push new window params afterwards, since the strip's gravity comes
		 * from getAutoHideBarLayoutParams.
		 */
		public void setSwapXY(boolean swap) {
			mSwapXY = swap;
			updateLayout();
		}
		public void setTransparent(){
			mSwipeView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		public void setColored(){
			int accentColor = ResourceUtils.getColorAccent(mContext);
			// Falls back to yellow when the accent lookup gives 0.
			accentColor = (accentColor != 0) ? accentColor : Color.YELLOW;
			mSwipeView.setImageDrawable(new ColorDrawable(accentColor));
		}
		
		/**
		 * Rebuilds the single child to fit the edge. The status strip is full width and
		 * mSwipeViewSize tall. The navigation strip is mSwipeViewSize wide and mScreenWidth tall
		 * in landscape phone mode, mScreenHeight wide in landscape tablet mode, and otherwise
		 * mScreenWidth wide. The strip starts transparent after every rebuild.
		 */
		private void updateLayout(){
			removeAllViews();
			LinearLayout.LayoutParams lp = null ;
			if (mWhichBar.equals("STATUS_BAR")) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mSwipeViewSize);
				setOrientation(LinearLayout.HORIZONTAL);
			} else if (mWhichBar.equals("NAVIGATION_BAR")) {
				if (mSwapXY && mPhoneMode) {
					lp = new LinearLayout.LayoutParams(mSwipeViewSize, mScreenWidth);
					setOrientation(LinearLayout.VERTICAL);
				} else if (mSwapXY && !mPhoneMode) {
					lp = new LinearLayout.LayoutParams(mScreenHeight, mSwipeViewSize);
					setOrientation(LinearLayout.HORIZONTAL);
				} else {
					lp = new LinearLayout.LayoutParams(mScreenWidth, mSwipeViewSize);
					setOrientation(LinearLayout.HORIZONTAL);
				}
			}
			setTransparent();
			addView(mSwipeView, lp);
			invalidate();
		}
 
	} 
	
	public static void hook() {
		
		// Nothing is hooked unless this preference is on. An exception while hooking is logged,
		// and hooks installed before it stay active.
		if(Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {
			
			try {
				/**
				 * To get the instance of PhoneStatusBar class
				 */
				XposedBridge.hookAllConstructors(PhoneStatusBar.class, new XC_MethodHook() {
					
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						// Each new instance replaces the stored one.
						mPhoneStatusBar = (PhoneStatusBar) param.thisObject;
					}
				});
				
				/** 
				 * To detect if current device is phone(non-tablet) or not
				 * Register the receiver
				 */
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "start", new XC_MethodHook() {
					
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
						// The tablet result feeds the phoneMode argument of both strips and the
						// landscape swap test.
						mIsTabletDevice = DisplayUtils.isTablet(mContext.getResources());
						// Only callers allowed to change the status bar may hide or show the bars
						mContext.registerReceiver(mShowHideBarsReceiver, new IntentFilter("syvoria.xx.lp.SYSTEM_UI_SHOW_HIDE_BARS"), "android.permission.STATUS_BAR", null);
					} 
				});
				
				/**
				 * Add the status bar's auto hide bar once the status bar window is added
				 */
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "createAndAddWindows", new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						// Created once; later calls keep the first strip, which stays hidden until
						// a HIDE broadcast makes it visible.
						if (mStatusBarAutoHide == null) {
							mStatusBarAutoHide = new AutoHideBar((Context) XposedHelpers.getObjectField(param.thisObject, "mContext"), null, "STATUS_BAR", !mIsTabletDevice);
							((WindowManager) XposedHelpers.getObjectField(param.thisObject, "mWindowManager")).addView(mStatusBarAutoHide, mStatusBarAutoHide.getAutoHideBarLayoutParams());
							mStatusBarAutoHide.setVisibility(View.GONE);
						}
					}
				});
				
				// Navigation-bar creation is fully replaced; see AddNavigationBarReplacement.
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "addNavigationBar", new AddNavigationBarReplacement());
				
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "repositionNavigationBar", new XC_MethodReplacement() {
					@Override
					protected Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						NavigationBarView mNavigationBarView = (NavigationBarView) XposedHelpers.getObjectField(param.thisObject, "mNavigationBarView");
						WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(param.thisObject, "mWindowManager");
						
						// Only an attached bar is updated.
						if (mNavigationBarView == null || !mNavigationBarView.isAttachedToWindow()) return null;

				        XposedHelpers.callMethod(param.thisObject, "prepareNavigationBarView");
				        // In both branches the update runs only while mNavigationBarViewRemoved is
				        // false, and the params come from getNavigationBarLayoutParams, so they
				        // follow the current auto-hide mode and orientation.
				        if(!mNavigationBarAutoHideEnabled && !mNavigationBarViewRemoved) {
				        	 mWindowManager.updateViewLayout(mNavigationBarView, getNavigationBarLayoutParams());
				        } else if(!mNavigationBarViewRemoved){
				        	mWindowManager.updateViewLayout(mNavigationBarView, getNavigationBarLayoutParams());
				        }
				        
						return null;
					}
				});
				
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "onConfigurationChanged", Configuration.class, new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param)
							throws Throwable {
						if (mNavigationBarAutoHide != null) {
							WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(param.thisObject, "mWindowManager");
							Configuration  config = (Configuration) param.args[0];
							// After rotation the navigation strip moves to the right edge on
							// phones in landscape and back to the bottom otherwise;
							// updateViewLayout applies the new gravity.
							mNavigationBarAutoHide.setSwapXY(config.orientation == Configuration.ORIENTATION_LANDSCAPE && !mIsTabletDevice);
							mWindowManager.updateViewLayout(mNavigationBarAutoHide, mNavigationBarAutoHide.getAutoHideBarLayoutParams());
						}
					}
				});
				
				/** 
				 * Keep the navigation bar from auto hiding while the search panel is shown (if auto hide is enabled)
				 */
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "showSearchPanel", new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						Handler mHandler = (Handler) XposedHelpers.getObjectField(param.thisObject, "mHandler");
						// Only the pending hide is cancelled; a bar that is already removed is not
						// re-shown.
						if(mNavigationBarAutoHideEnabled) {
							mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
						}
					}
				});
				
				/**
				 * Schedule hiding the navigation bar again if auto hide is enabled
				 */
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "hideSearchPanel", new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						Handler mHandler = (Handler) XposedHelpers.getObjectField(param.thisObject, "mHandler");
						// A zero or negative timeout leaves the bar shown after the panel closes.
						if (mNavigationBarAutoHideEnabled && mAutoHideBarTimeout > 0) {
							mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
							mHandler.postDelayed(mNavigationBarAutoHideDelay, mAutoHideBarTimeout);
						} 
					}
				});
				
				/**
				 * Keep the status bar from auto hiding while its window is touched or its panel is open (if auto hide is enabled)
				 */
				XposedHelpers.findAndHookMethod(StatusBarWindowView.class, "dispatchTouchEvent", MotionEvent.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						int action = ((MotionEvent) param.args[0]).getActionMasked();
						// Any action other than UP or CANCEL counts as still touching, including
						// MOVE and pointer events. The hide timer is therefore held during a
						// gesture and restarted on release.
						mStatusBarWindowTouched = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
						updateStatusBarAutoHideDelayCallback();
					}
				});
				XC_MethodHook panelVisibilityHook = new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						updateStatusBarAutoHideDelayCallback();
					}
				};
				// An after-hook, so the timer is re-evaluated once mExpandedVisible has changed.
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "makeExpandedVisible", boolean.class, panelVisibilityHook);
				XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "makeExpandedInvisible", panelVisibilityHook);
				
				/**
				 * Skip setSlippery while the NavigationBarView is removed from window manager
				 */
				XposedHelpers.findAndHookMethod(NavigationBarView.class, "setSlippery", boolean.class, new XC_MethodReplacement() {
					@Override
					protected Object replaceHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
						if (!mNavigationBarViewRemoved) {
							// invokeOriginalMethod runs the unhooked method, so this replacement
							// is not re-entered.
							XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
						}
						return null;
					}
				});
				
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	/**
	 * Remove navigation bar autohide delay runnable
	 */
	public static void removeNavigationBarAutoHideDelayCallback() {
		if (mNavigationBarAutoHideEnabled) {
			Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
			mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
		}
	}

	/**
	 * Post navigation bar autohide delay runnable
	 */
	public static void postNavigationBarAutoHideDelayCallback() {
		// Removing before posting keeps at most one pending hide, so each call restarts the full
		// timeout instead of adding another.
		if (mNavigationBarAutoHideEnabled) {
			Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
			mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
			mHandler.postDelayed(mNavigationBarAutoHideDelay, mAutoHideBarTimeout);
		}
	}
	
	/**
	 * Remove status bar autohide delay runnable
	 */
	public static void removeStatusBarAutoHideDelayCallback() {
		if (mStatusBarAutoHideEnabled) {
			Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
			mHandler.removeCallbacks(mStatusBarAutoHideDelay);
		}
	}

	/**
	 * Post status bar autohide delay runnable
	 */
	public static void postStatusBarAutoHideDelayCallback() {
		if (mStatusBarAutoHideEnabled) {
			Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
			mHandler.removeCallbacks(mStatusBarAutoHideDelay);
			mHandler.postDelayed(mStatusBarAutoHideDelay, mAutoHideBarTimeout);
		}
	}
	
	/**
	 * Hold the status bar autohide while its window is touched or its panel is open, else post it
	 */
	private static void updateStatusBarAutoHideDelayCallback() {
		// mExpandedVisible is read reflectively from the stored status bar.
		if (mStatusBarWindowTouched || XposedHelpers.getBooleanField(mPhoneStatusBar, "mExpandedVisible")) {
			removeStatusBarAutoHideDelayCallback();
		} else {
			postStatusBarAutoHideDelayCallback();
		}
	}
	
	/**
	 * Re-adds the navigation bar window only if it was removed. If auto-hide is still on, the next
	 * hide is scheduled and the strip turns transparent; otherwise any pending hide is cancelled.
	 */
	static void showNavigationBarView() {
		
		Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
		NavigationBarView mNavigationBarView = (NavigationBarView) XposedHelpers.getObjectField(mPhoneStatusBar, "mNavigationBarView");
		WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(mPhoneStatusBar, "mWindowManager");
	
	    if(mNavigationBarViewRemoved) {
	    	// The flag is cleared before repositionNavigationBar runs, because the replaced
	    	// reposition skips views marked removed.
	    	mNavigationBarViewRemoved = false;
	    	mWindowManager.addView(mNavigationBarView, getNavigationBarLayoutParams());
	    	XposedHelpers.callMethod(mPhoneStatusBar, "repositionNavigationBar");
	    	if(mNavigationBarAutoHideEnabled) {
	    		mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
	    		mHandler.postDelayed(mNavigationBarAutoHideDelay, mAutoHideBarTimeout);
	    		mNavigationBarAutoHide.setTransparent();
	    	} else {
	    		mHandler.removeCallbacks(mNavigationBarAutoHideDelay);
	    	}
	    }
	}

	/**
	 * Does nothing while the keyguard is locked or no bar view exists. Calls made after removal
	 * skip removeView but still re-tint the strip with the accent color and restart the 1000 ms
	 * Runnable that clears it.
	 */
	static void removeNavigationBarView() {
		
		Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
		Context mContext = (Context) XposedHelpers.getObjectField(mPhoneStatusBar, "mContext");
		NavigationBarView mNavigationBarView = (NavigationBarView) XposedHelpers.getObjectField(mPhoneStatusBar, "mNavigationBarView");
		WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(mPhoneStatusBar, "mWindowManager");

		KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		
		if(mNavigationBarView != null && !km.isKeyguardLocked()) {
			if(!mNavigationBarViewRemoved) {
				mWindowManager.removeView(mNavigationBarView);
				mNavigationBarViewRemoved = true;
			}
			
			if(mNavigationBarViewRemoved) {
				XposedHelpers.callMethod(mPhoneStatusBar, "repositionNavigationBar");
				mNavigationBarAutoHide.setColored();
				mHandler.removeCallbacks(mNavigationBarAutoHideTransparentDelay);
				mHandler.postDelayed(mNavigationBarAutoHideTransparentDelay, 1000);
			}
		}
	}
	
	/**
	 * With auto-hide off, builds a full-size TYPE_NAVIGATION_BAR window. With auto-hide on, builds
	 * an alert-type overlay sized from the framework's navigation_bar_height or
	 * navigation_bar_width dimen and pinned to the same edge as the strip.
	 */
	static WindowManager.LayoutParams getNavigationBarLayoutParams() {
		Context mContext = (Context) XposedHelpers.getObjectField(mPhoneStatusBar, "mContext");
		
		Resources res = mContext.getResources();
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        
        if (mNavigationBarAutoHideEnabled) {
            int height = 0;
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimen is missing; the size then stays 0 and that
            // side keeps MATCH_PARENT below.
            if (resourceId > 0) {
                height = res.getDimensionPixelSize(resourceId);
            }
            int width = 0;
            resourceId = res.getIdentifier("navigation_bar_width", "dimen", "android");
            if (resourceId > 0) {
                width = res.getDimensionPixelSize(resourceId);
            }
            // Example: in portrait with a height dimen of 96 px, w stays MATCH_PARENT and h
            // becomes 96; in landscape only the width is fixed. Any other orientation keeps both
            // at MATCH_PARENT.
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                h = height != 0 ? height : h;
            } else if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                w = width != 0 ? width : w;
            }
        }

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(w, h,
                mNavigationBarAutoHideEnabled ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_NAVIGATION_BAR,
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
                PixelFormat.TRANSLUCENT);
        // ActivityManager.isHighEndGfx is called reflectively through the module's class loader;
        // hardware acceleration is requested only when it returns true.
        Class<?> ActivityManager = XposedHelpers.findClass("android.app.ActivityManager", Xposed.mClassLoader);
        boolean isHighEndGfx = (Boolean) XposedHelpers.callStaticMethod(ActivityManager, "isHighEndGfx");
        if (isHighEndGfx) {
            lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        if (mNavigationBarAutoHideEnabled) {
        	// Same landscape-and-not-tablet test as the strip, so the bar and the strip share an
        	// edge.
        	boolean swapXY = (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mIsTabletDevice);
            lp.gravity = swapXY ? Gravity.CENTER_VERTICAL | Gravity.RIGHT : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        lp.setTitle("NavigationBar");
        // 0 selects no window animation style, so adding and removing show no transition.
        lp.windowAnimations = 0;
		return lp;
	}

	/**
	 * Params for re-adding the status bar window after an auto-hide removal: full width, height
	 * from the status bar's getStatusBarHeight, pinned to the top, and alert-type while auto-hide
	 * is on.
	 */
	private static WindowManager.LayoutParams getStatusBarLayoutParams() {
		
		Context mContext = (Context) XposedHelpers.getObjectField(mPhoneStatusBar, "mContext");
		int height = (Integer) XposedHelpers.callMethod(mPhoneStatusBar, "getStatusBarHeight") ;
	    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
	                      WindowManager.LayoutParams.MATCH_PARENT,
	                      height,
	                      mStatusBarAutoHideEnabled ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_STATUS_BAR,
	                      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
	                      | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING
	                      | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
	                      | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
	                      | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
	                      PixelFormat.TRANSLUCENT);
	    lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
	    lp.gravity = Gravity.TOP;
	    lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	    lp.setTitle("StatusBar");
	    lp.packageName = mContext.getPackageName();
	    return lp;
	}

	/**
	 * Mirrors showNavigationBarView for the status bar window, without repositioning: it clears
	 * the removed flag, re-adds the window, and then either schedules the next hide and clears the
	 * strip or cancels any pending hide.
	 */
	static void showStatusBarWindow() {
		Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
		WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(mPhoneStatusBar, "mWindowManager");
		StatusBarWindowView mStatusBarWindow = (StatusBarWindowView) XposedHelpers.getObjectField(mPhoneStatusBar, "mStatusBarWindow");

	    if(mStatusBarWindowRemoved) {
	    	mStatusBarWindowRemoved = false;
	    	mWindowManager.addView(mStatusBarWindow, getStatusBarLayoutParams());
	    	if(mStatusBarAutoHideEnabled) {
	    		mHandler.removeCallbacks(mStatusBarAutoHideDelay);
	    		mHandler.postDelayed(mStatusBarAutoHideDelay, mAutoHideBarTimeout);
	    		mStatusBarAutoHide.setTransparent();
	    	} else { 
	    		mHandler.removeCallbacks(mStatusBarAutoHideDelay);
	    	}
	    }
	}

	/**
	 * Removes the status bar window only when it is not already removed, and skips entirely while
	 * the keyguard is locked. As with the navigation bar, the strip shows the accent color for
	 * 1000 ms.
	 */
	private static void removeStatusBarWindow() {
		
		Handler mHandler = (Handler) XposedHelpers.getObjectField(mPhoneStatusBar, "mHandler");
		Context mContext = (Context) XposedHelpers.getObjectField(mPhoneStatusBar, "mContext");
		WindowManager mWindowManager = (WindowManager) XposedHelpers.getObjectField(mPhoneStatusBar, "mWindowManager");
		StatusBarWindowView mStatusBarWindow = (StatusBarWindowView) XposedHelpers.getObjectField(mPhoneStatusBar, "mStatusBarWindow");
		
		KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		
		if(mStatusBarWindow != null && !km.isKeyguardLocked()) {
			if(!mStatusBarWindowRemoved) {
				mWindowManager.removeView(mStatusBarWindow);
				mStatusBarWindowRemoved = true;
			}
			if(mStatusBarWindowRemoved) {
				mStatusBarAutoHide.setColored();
				mHandler.removeCallbacks(mStatusBarAutoHideTransparentDelay);
				mHandler.postDelayed(mStatusBarAutoHideTransparentDelay, 1000);
			}
		}
	}
	
	/**
	 * Expects the extra "BAR;VISIBILITY" as "<bar>;<visibility>", e.g. "NAVIGATION_BAR;HIDE". Bar
	 * is BOTH_BARS, STATUS_BAR or NAVIGATION_BAR and visibility is HIDE or SHOW; other values do
	 * nothing. A value without ';', or one that is missing or not a string, throws and is only
	 * printed by the catch below.
	 */
	private static BroadcastReceiver mShowHideBarsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.hasExtra("BAR;VISIBILITY")) {
				try {
					String[] barAndVisibility = intent.getStringExtra("BAR;VISIBILITY").split(";");
					String bar = barAndVisibility[0];
					String visibility = barAndVisibility[1];
					StatusBarWindowView mStatusBarWindow = (StatusBarWindowView) XposedHelpers.getObjectField(mPhoneStatusBar, "mStatusBarWindow");
					NavigationBarView mNavigationBarView = (NavigationBarView) XposedHelpers.getObjectField(mPhoneStatusBar, "mNavigationBarView");
					if(bar.equals("BOTH_BARS")) {
						// HIDE makes the strip visible and turns auto-hide on before removing, so
						// the remove path tints the strip and later touches follow auto-hide
						// rules. SHOW reverses this: the strip is hidden, auto-hide is turned off,
						// the window is re-added and any pending hide is cancelled.
						if(visibility.equals("HIDE")) {
			        		if(mStatusBarWindow != null) {
			        			mStatusBarAutoHide.setVisibility(View.VISIBLE);
			        			mStatusBarAutoHideEnabled = true;
			        			removeStatusBarWindow();
			        		} 
			        		
			        		if(mNavigationBarView != null) {
			        			mNavigationBarAutoHide.setVisibility(View.VISIBLE);
			        			mNavigationBarAutoHideEnabled = true;
			        			removeNavigationBarView();
			        		}
			        	} else if(visibility.equals("SHOW")) {
			        		if(mStatusBarWindow != null) {
			        			mStatusBarAutoHide.setVisibility(View.GONE);
			        			mStatusBarAutoHideEnabled = false;
			        			showStatusBarWindow();
			        		}
			        		if(mNavigationBarView != null) {
			        			mNavigationBarAutoHide.setVisibility(View.GONE);
			        			mNavigationBarAutoHideEnabled = false;
			        			showNavigationBarView();
			        		}
			        	}
					}
					if(bar.equals("STATUS_BAR")) {
						if(visibility.equals("HIDE")) {
			        		if(mStatusBarWindow != null) {
			        			mStatusBarAutoHide.setVisibility(View.VISIBLE);
			        			mStatusBarAutoHideEnabled = true;
			        			removeStatusBarWindow();
			        		} 
			        	} else if(visibility.equals("SHOW")) {
			        		if(mStatusBarWindow != null) {
			        			mStatusBarAutoHide.setVisibility(View.GONE);
			        			mStatusBarAutoHideEnabled = false;
			        			showStatusBarWindow();
			        		}
			        	}
					}
					if(bar.equals("NAVIGATION_BAR")) {
						if(visibility.equals("HIDE")) {
			        		if(mNavigationBarView != null) {
			        			mNavigationBarAutoHide.setVisibility(View.VISIBLE);
			        			mNavigationBarAutoHideEnabled = true;
			        			removeNavigationBarView();
			        		}
			        	} else if(visibility.equals("SHOW")) {
			        		if(mNavigationBarView != null) {
			        			mNavigationBarAutoHide.setVisibility(View.GONE);
			        			mNavigationBarAutoHideEnabled = false;
			        			showNavigationBarView();
			        		}
			        	}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		}
	};
	
	/**
	 * Posted on the status bar's handler; when run, it removes the status bar window unless the
	 * keyguard is locked.
	 */
	private static Runnable mStatusBarAutoHideDelay = new Runnable() {
		@Override
		public void run() {
			removeStatusBarWindow();
		}
	};
	
	/**
	 * Posted 1000 ms after a status bar removal to clear the accent tint.
	 */
	private static Runnable mStatusBarAutoHideTransparentDelay = new Runnable() {
		@Override
		public void run() {
			mStatusBarAutoHide.setTransparent();	
		}
	};
	
	/**
	 * Package-visible so AddNavigationBarReplacement can post and cancel this same instance;
	 * removeCallbacks matches by identity.
	 */
	static Runnable mNavigationBarAutoHideDelay = new Runnable() {
		@Override
		public void run() {
			removeNavigationBarView();
		}
	};
	
	/**
	 * Clears the navigation strip's tint 1000 ms after removeNavigationBarView.
	 */
	private static Runnable mNavigationBarAutoHideTransparentDelay = new Runnable() {
		@Override
		public void run() {
			mNavigationBarAutoHide.setTransparent();	
		}
	};
	
}
