/*
 * Adds configurable swipe-up, swipe-down and double-tap actions to the Xperia Home desktop through
 * Xposed hooks. When a Desktop is constructed, hook() captures its listener and presenter, builds
 * a gesture detector and loads the widget block list. DesktopView touch dispatches are then fed
 * into the detector whenever any action is not "0". init() must run first to set the context and
 * load the action strings. Recognised gestures reach handleSwipeOrDoubleTap, which opens the app
 * tray or sends a broadcast.
 */
package syvoria.xx.lp.hooks.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sonymobile.flix.components.TouchArea;
import com.sonymobile.home.data.AdvWidgetItem;
import com.sonymobile.home.data.WidgetItem;
import com.sonymobile.home.desktop.Desktop;
import com.sonymobile.home.desktop.DesktopListener;
import com.sonymobile.home.desktop.DesktopPresenter;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.ui.pageview.PageItemView;
import com.sonymobile.home.ui.pageview.PageView;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

public class Home_DesktopGestures {
	
	private static Context mContext;
	
	/**
	 * Holds flattened ComponentName strings of widgets that suppress vertical swipes when a
	 * gesture starts over them.
	 */
	private static List<String> mBlockGesturesWidgetsList = new ArrayList<String>();
	
	/**
	 * Set at ACTION_DOWN for the whole gesture; the swipe-up and swipe-down callbacks check it,
	 * but double tap does not.
	 */
	static boolean mSwipingOverBlockGesturesWidget;
	
	/**
	 * Action codes kept as numeric strings, where "0" means no action; handleSwipeOrDoubleTap
	 * parses them.
	 */
	static String mSwipeUpAction; 
	static String mSwipeDownAction;
	static String mDoubleTapAction;
	
	static MyGestureDetector mMyGestureDetector;
	static DesktopListener mDesktopListener;
	static DesktopPresenter mDesktopPresenter;
	
	/**
	 * Nothing is hooked unless the Xperia Home preference is enabled.
	 */
	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
			try {
				XposedBridge.hookAllConstructors(Desktop.class, new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
						// Read after the constructor has run, so the Desktop's own fields are
						// already assigned.
						mDesktopListener = (DesktopListener) XposedHelpers.getObjectField(param.thisObject, "mDesktopListener");
						mDesktopPresenter = (DesktopPresenter) XposedHelpers.getObjectField(param.thisObject, "mDesktopPresenter");
						// The left and right callbacks are empty, so horizontal swipes trigger no
						// action.
						mMyGestureDetector = new MyGestureDetector(new MyGestureDetector.MyCallback() {
							@Override
							public void onSwipeToRight() {
								
							}
							
							@Override
							public void onSwipeToLeft() {
								
							}
							
							@Override
							public void onSwipeToTop() {
								// Gestures are ignored while the presenter reports CUI mode.
								if (!mDesktopPresenter.isInCUIMode() && !mSwipingOverBlockGesturesWidget) {
									handleSwipeOrDoubleTap(mSwipeUpAction);
								}
							}
							
							@Override
							public void onSwipeToBottom() {
								if (!mDesktopPresenter.isInCUIMode() && !mSwipingOverBlockGesturesWidget) {
									handleSwipeOrDoubleTap(mSwipeDownAction);
								}
							}
							
							@Override
							public void onDoubleTap() {
								if (!mDesktopPresenter.isInCUIMode()) {
									handleSwipeOrDoubleTap(mDoubleTapAction);
								}
							}
						});
						// Refreshed on each Desktop construction, which relies on mContext having
						// been set by init.
						updateBlockGesturesWidgetsList();
					}
				});
				// An after-hook, so the desktop handles the event first; the detector's return
				// value is not passed back to the caller.
				XposedHelpers.findAndHookMethod(DesktopView.class, "onDispatchTouchEvent", MotionEvent.class,  new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
						// The action strings must already be loaded by init, because equals is
						// called on them here.
						if (!mSwipeUpAction.equals("0") || !mSwipeDownAction.equals("0") || !mDoubleTapAction.equals("0")) {
							MotionEvent ev = (MotionEvent) param.args[0];
							mMyGestureDetector.onDispatchTouchEvent((DesktopView) param.thisObject, ev);
						}		
					}			
				});
			}
			catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
	
	public static void init(Context context) {
		mContext = context;
		updatePreferences();
	}
	
	/**
	 * Each action falls back to "0" when unset; calling this again picks up changed preferences.
	 */
	public static void updatePreferences() {
		mSwipeUpAction = Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_swipe_up_action_pref", "0");
		mSwipeDownAction = Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_swipe_down_action_pref", "0");
		mDoubleTapAction = Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_double_tap_action_pref", "0");
	}

	/**
	 * If no module context is available, the previous list is kept unchanged.
	 */
	static void updateBlockGesturesWidgetsList() {
		Context modCtx = Utils.getModuleContextFromHook(mContext);
		if (modCtx != null) {
			SharedPreferences blockGesturesWidgetsPrefs = modCtx.getSharedPreferences("xx_lp_block_gestures_widgets_list", Context.MODE_PRIVATE);
			if (blockGesturesWidgetsPrefs != null) {
				Map<String,?> keys = blockGesturesWidgetsPrefs.getAll();
				// The list is refilled from the file, so an empty file leaves no widget blocking.
				// Each stored value is a flattened ComponentName string compared against
				// ComponentName.toString().
				mBlockGesturesWidgetsList.clear();
				if (!keys.isEmpty()) {
					for(Map.Entry<String,?> entry : keys.entrySet()) {
						String componentName = entry.getValue().toString();
						mBlockGesturesWidgetsList.add(componentName);
					}
				}			
			}
		}
	}

	@SuppressWarnings("deprecation")
	static void handleSwipeOrDoubleTap(String action) {
		// A non-numeric string makes parseInt throw; codes outside 1 to 5 do nothing. For example,
		// "1" opens the app tray, while "2" to "5" send action broadcasts through the captured
		// context.
		switch (Integer.parseInt(action)) {
			case 1:
				mDesktopListener.showApptray(true);
			break;
			case 2:
				Intent putDeviceToSleepIntent = new Intent("syvoria.xx.lp.PUT_DEVICE_TO_SLEEP");
				mContext.sendBroadcast(putDeviceToSleepIntent);
			break;
			case 3:
				Intent openPowerMenuIntent = new Intent("syvoria.xx.lp.OPEN_POWER_MENU");
				mContext.sendBroadcast(openPowerMenuIntent);
			break;
			case 4:
				Intent expandNotificationsIntent = new Intent("syvoria.xx.lp.SYSTEM_UI_EXPAND_NOTIFICATIONS");
				mContext.sendBroadcast(expandNotificationsIntent);
			break;
			case 5:
				Intent expandQuickSettingsIntent = new Intent("syvoria.xx.lp.SYSTEM_UI_EXPAND_QUICK_SETTINGS");
				mContext.sendBroadcast(expandQuickSettingsIntent);
			break;
		}
	}
	
	/**
	 * Returns true at the first WidgetItem or AdvWidgetItem whose blocking area contains the touch
	 * point and whose component is in the block list; other item types and unlisted widgets are
	 * skipped.
	 */
	private static boolean isTouchEventOverBlockGesturesWidget(DesktopView desktopView, MotionEvent ev) {
		boolean result = false;
		if (desktopView != null) {
			PageView pageView = desktopView.getCurrentPageView();
			if (pageView != null) {
				List<PageItemView> mPageItemViews = pageView.getAllItemViews();	
				if (!(mPageItemViews == null || mPageItemViews.isEmpty())) {
					for (PageItemView pageItemView : pageView.getAllItemViews()) {
						TouchArea blockingArea = pageItemView.getBlockingArea();
						if(pageItemView.getItem() instanceof WidgetItem) {
							WidgetItem widgetItem = (WidgetItem) pageItemView.getItem();
							ComponentName cn = new ComponentName(widgetItem.getPackageName(), widgetItem.getClassName());	
							if (blockingArea.contains(ev.getX(), ev.getY())) {
								if (mBlockGesturesWidgetsList.contains(cn.toString()))
									return true;
							}	
						}
						if(pageItemView.getItem() instanceof AdvWidgetItem) {
							AdvWidgetItem widgetItem = (AdvWidgetItem) pageItemView.getItem();
							ComponentName cn = new ComponentName(widgetItem.getPackageName(), widgetItem.getClassName());	
							if (blockingArea.contains(ev.getX(), ev.getY())) {
								if (mBlockGesturesWidgetsList.contains(cn.toString()))
									return true;
							}	
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * True when no item's blocking area contains the point, including on an empty page, so a
	 * double tap fires only on bare desktop.
	 */
	private static boolean isTouchEventOverEmptyArea(DesktopView desktopView, MotionEvent ev) {
		boolean result = true;
		PageView pageView = desktopView.getCurrentPageView();
		if (!pageView.getAllItemViews().isEmpty())
			for (PageItemView pageItemView : pageView.getAllItemViews()) {
				TouchArea blockingArea = pageItemView.getBlockingArea();
				if(blockingArea.contains(ev.getX(), ev.getY())) {
					result = false;
					break;
				}
			}
		return result;
	}

	static class MyGestureDetector {
		
		private MyCallback mMyCallback;
		private GestureDetector mGestureDetector;
		/**
		 * Compared against raw MotionEvent pixel deltas: a touch that goes down at y=800 and comes
		 * up at y=650 gives deltaY=150, which is more than 100 and positive, so it counts as a
		 * swipe to the top.
		 */
		static final int MIN_DISTANCE = 100;
		private float upX, upY, downX, downY;
		private boolean blockVertical, blockHorizontal;
		
		public interface MyCallback {
		    public void onSwipeToRight();
		    public void onSwipeToLeft();
		    public void onSwipeToTop();
		    public void onSwipeToBottom();
		    public void onDoubleTap();
		}
		
		public MyGestureDetector(MyCallback callback) {
			mMyCallback = callback;
			// Only onDoubleTap is overridden to return true, so that callback is what makes
			// onTouchEvent report a handled event.
			mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return true;
				}
			});
		}
		
		public boolean onDispatchTouchEvent(DesktopView desktopView, MotionEvent ev) {
			boolean result = false;
			// The double-tap check runs first, and only when a double-tap action is set; an event
			// it reports as handled skips the swipe tracking below.
			if (!mDoubleTapAction.equals("0") && mGestureDetector.onTouchEvent(ev)) {
				if (isTouchEventOverEmptyArea(desktopView, ev)) {
					mMyCallback.onDoubleTap();
					result = true;
				}
			} else {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Decided once from the down position and kept until the next down.
					mSwipingOverBlockGesturesWidget = isTouchEventOverBlockGesturesWidget(desktopView, ev);
					// The direction locks are reset for every new gesture.
					blockVertical = blockHorizontal = false;
					downX = ev.getX();
					downY = ev.getY();
					result = true;
					break;
				case MotionEvent.ACTION_UP:
					upX = ev.getX();
					upY = ev.getY();
					
					// Down minus up, so a negative deltaX means the finger moved right and a
					// positive deltaY means it moved up.
					float deltaX = downX - upX;
					float deltaY = downY - upY;
					
					// swipe horizontal?
					if (Math.abs(deltaX) > MIN_DISTANCE && !blockHorizontal) {
						blockVertical = true;
						// left or right
						if (deltaX < 0) {
							mMyCallback.onSwipeToRight();
							result = true;
						} else if (deltaX > 0) {
							mMyCallback.onSwipeToLeft();
							result = true;
						}
					} 
					// swipe vertical?
					else if (Math.abs(deltaY) > MIN_DISTANCE && !blockVertical) {
						blockHorizontal = true;
						// top or down
						if (deltaY < 0) {
							mMyCallback.onSwipeToBottom();
							result = true;
						} else if (deltaY > 0) {
							mMyCallback.onSwipeToTop();
							result = true;
						}
					} else {
						// The flag is cleared only when no swipe is recognised; after a swipe it
						// stays set until the next ACTION_DOWN recomputes it.
						mSwipingOverBlockGesturesWidget = false;
					}
				}
			}	
			return result;
		}
	}
}
