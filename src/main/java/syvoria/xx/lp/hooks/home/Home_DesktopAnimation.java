/*
 * Hooks the launcher's DesktopView so that, when a scroll style other than 0 is chosen, each
 * touch-driven update lays out the pages with one of the animN methods instead of the launcher's
 * own code. hook installs the two Xposed hooks once. updatePreferences, called through init, loads
 * the style number into the static mAnimation, which the replacement reads on every call.
 * transformPages places the scrolling content and then applies the chosen style; style 5 first
 * feeds the scroll velocity into a shared spring, whose scheduled task keeps re-running
 * updateFromTouch until the spring settles. Every DesktopView constructor rebuilds that static
 * spring, so all views share the one built last.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.flix.components.Typed;
import com.sonymobile.flix.util.ListTouchHelper;
import com.sonymobile.flix.util.Scheduler;
import com.sonymobile.flix.util.SpringDynamics;
import com.sonymobile.home.desktop.DesktopView;
import com.sonymobile.home.ui.pageview.PageView;
import com.sonymobile.home.ui.pageview.PageViewGroup;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

public class Home_DesktopAnimation {
	
	/**
	 * Spring driven by scroll velocity in style 5. It is created in the DesktopView constructor
	 * hook; while it is still null, anim5 applies no tilt.
	 */
	static SpringDynamics mFlickSpringDynamics;
	/**
	 * True while a spring update task is queued on the scene, so touches during a flick don't add
	 * a second task; the task clears it once the spring comes to rest.
	 */
	private static boolean mFlickSpringDynamicsRunning;
	/**
	 * Chosen scroll style: 1 to 7 select the animN layouts, and 0, the value before
	 * updatePreferences runs, keeps the launcher's own layout. Any other value goes through
	 * transformPages but matches no case, so only the content is placed.
	 */
	private static int mAnimation;

	public static void hook() {
		
		// The hooks are installed only if this preference is on at the time hook runs; turning it
		// on later has no effect until hook is called again.
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
			
			try {
				
				// Each DesktopView construction replaces the shared spring with a new one, so a
				// spring from an earlier view is not reused.
				XposedBridge.hookAllConstructors(DesktopView.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
						
						// Initialize SpringDynamics
						mFlickSpringDynamics = new SpringDynamics(300f, 1f);
						// The at-rest distance feeds isAtRest, which decides when the update task
						// in updateDynamics stops.
						mFlickSpringDynamics.setAtRestDistance(0.01f);
					}
					
				});
				
				// updateFromTouch(boolean) is replaced outright, and its argument is passed on as
				// assumeAtRest.
				XposedHelpers.findAndHookMethod(DesktopView.class, "updateFromTouch", boolean.class, new XC_MethodReplacement() {
					
					@Override
					protected Object replaceHookedMethod(MethodHookParam param) throws Throwable {
						
					    DesktopView desktopView = ((DesktopView) param.thisObject);
						
						// mAnimation is read on every call, so a style loaded by updatePreferences
						// takes effect on the next touch update without rehooking.
						if (mAnimation == 0) {
							
							// Style 0 hands off to the unhooked method with the same receiver and
							// argument.
							XposedBridge.invokeOriginalMethod(param.method, param.thisObject, param.args);
							
						} else {
							
							transformPages(desktopView, mAnimation, (Boolean) param.args[0]);
						}
						
						return null;
					}
				});
				
			} catch (Exception e) {
				
				// An exception from either hook is only logged; if the constructor hook throws,
				// the updateFromTouch replacement is never installed.
				XposedBridge.log(e);
			}
		}
	}
	
	public static void init(Context context) {
		
		updatePreferences();
	}
	
	public static void updatePreferences() {
		
		// The style is stored as a string preference, and parseInt throws NumberFormatException
		// for a non-numeric value; the default "0" keeps the launcher layout.
		mAnimation = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_xperia_home_desktop_scroll_animation_style_pref", "0"));
	}

	/**
	 * Places the pages of a desktop or app tray view in the given style, in place of the launcher's
	 * own layout; the app tray has no edit buttons.
	 */
	static void transformPages(PageViewGroup desktopView, int animation, boolean assumeAtRest) {
		
		// Zoom and grid offsets are read by reflection from the view's fields, and XposedHelpers
		// throws if a field is missing.
		float zoomPosition = XposedHelpers.getFloatField(desktopView, "mZoomPosition");
		float gridVerticalPosition = XposedHelpers.getFloatField(desktopView, "mGridVerticalPosition");
		float gridHorizontalPosition = XposedHelpers.getFloatField(desktopView, "mGridHorizontalPosition");
		
		Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		// Style 5 updates the spring before anything is placed, so anim5 reads this frame's tilt.
		if (animation == 5) {
			
			// Update flick physics
			updateDynamics(desktopView, assumeAtRest);
			
		}
		
		// The content sits at the grid offset and is pushed along Z by depth times zoom; with zoom
		// 0 its Z is 0 whatever the depth.
		scrollableContent.setPosition(gridHorizontalPosition, gridVerticalPosition);
		scrollableContent.setZ(desktopView.getDepth() * zoomPosition);
		
	    switch (animation) {
		case 1: anim1(desktopView); break;
		case 2: anim2(desktopView); break;
		case 3: anim3(desktopView); break;
		case 4: anim4(desktopView); break;
		case 5: anim5(desktopView, mFlickSpringDynamics); break;
		case 6: anim6(desktopView); break;
		// Only a DesktopView is asked for mEnableEditButtons; any other PageViewGroup, such as the
		// app tray, gets false without the field being read.
		case 7: boolean enableEditButtons = desktopView instanceof DesktopView && XposedHelpers.getBooleanField(desktopView,"mEnableEditButtons"); 
		        anim7(desktopView, enableEditButtons); break;
		default: break;

		}
	    
	    // Invalidates the scene once, after every page has been placed.
	    desktopView.getScene().invalidate();
	    
	}
	
	private static void updateDynamics(PageViewGroup desktopView, boolean assumeAtRest) {
		
		// The scroll controller is read by reflection; if there is none, both the spring target
		// and the task are left alone.
		ListTouchHelper mScrollController = (ListTouchHelper) XposedHelpers.getObjectField(desktopView, "mScrollController");

		if (mScrollController != null) {
    		
    	    float mVelocity = XposedHelpers.getFloatField(mScrollController, "mVelocity");
    	    // The target follows the controller's velocity times 1500000. Because anim5 multiplies
    	    // the spring value by 4, a velocity v tilts the pages toward 6000000 times v as the
    	    // spring catches up.
    	    mFlickSpringDynamics.setTarget(mVelocity * 1500000f); 

    	    // A task is added only for a touch not assumed at rest, and only if none is already
    	    // running; later touches just move the target of the running spring.
    	    if (!assumeAtRest && !mFlickSpringDynamicsRunning) {
    	    	
    	    	mFlickSpringDynamicsRunning = true;
    	    	
    	    	desktopView.getScene().addTask(new Scheduler.Task() {

    				@Override
    				public boolean onUpdate(long time) {
    					
    					// Each tick steps the spring by the given time. Once at rest, the task
    					// snaps the value to the target, clears the running flag and returns
    					// false; otherwise it re-runs updateFromTouch on the view and returns
    					// true.
    					boolean needsUpdate = false;

    				    mFlickSpringDynamics.update(time);
    				    if (mFlickSpringDynamics.isAtRest()) {
    				    	
    				        // Snapping to the target removes the small gap still allowed at rest,
    				        // so the tilt ends exactly on the target.
    				        mFlickSpringDynamics.setValue(mFlickSpringDynamics.getTarget());
    				        mFlickSpringDynamicsRunning = false;
    				        
    				    } else {
    					    
			                // Calls updateFromTouch by reflection, which goes through the hooked
			                // replacement and so re-lays the pages with the new spring value.
			                XposedHelpers.callMethod(desktopView, "updateFromTouch");
			       		    needsUpdate = true;
    				    }
    				    return needsUpdate;
    				}
    			});
    	    }
		}
	}
	
	/**
	 * Rotates the pages around the vertical axis, fading them out near the cut-off angle
	 */
	public static void anim1(Object desktopView) {
		
	    float zoomPosition = XposedHelpers.getFloatField(desktopView, "mZoomPosition");
	    
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
		    
		    // A zoom below -0.05 counts as the compact layout, which widens the visible angle.
		    boolean compactLauncher = zoomPosition < -0.05f;
		    float cutOffAngle = !compactLauncher ? 44f : 55f;
		    float fadeStartAngle = !compactLauncher ? 44f : 55f;
		    // Pages sit on a circle whose radius is 1.3 content widths, with its centre one radius
		    // behind the screen.
		    float radius = scrollableContent.getWidth() * 1.3f;

			Scene scene = (Scene) XposedHelpers.callMethod(desktopView, "getScene");
		    boolean landscape = scene.getWidth() > scene.getHeight();
		    // Landscape moves the fade start to 30 degrees. In portrait the fade start equals the
		    // cut-off, so pages disappear at the cut-off without fading.
		    if (landscape) {
		        cutOffAngle = !compactLauncher ? 44f : 50f;
		        fadeStartAngle = !compactLauncher ? 30f : 30.00001f;
		    }
		    
			for (int j = 0; j < i; j++) {
				
				PageView pageView = pages.getChild(j);
				// The offset from the current scroll position is in pages, and each page is 45
				// degrees round the circle.
				float pagePosition = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
				float angle = 45f * pagePosition;
				float radian = (float)(Math.PI * angle / 180d);
				float cos = (float) Math.cos(radian);
				float absAngle = Math.abs(angle);
				// Example, portrait, not compact: offset 0.5 gives 22.5 degrees and the page is
				// drawn fully opaque; offset 1 gives 45 degrees, past the 44-degree cut-off, so
				// the page is hidden.
				boolean onScreen = absAngle < cutOffAngle;
				pageView.setOnScreen(onScreen);
				if (onScreen) {
					
					float sin = (float) Math.sin(radian);
					pageView.setX(radius * sin);
					pageView.setY(0.0f);
					pageView.setZ(radius * cos - radius);
					pageView.setRotation(0.0f, angle, 0.0f);
					// Example, landscape, not compact: 37 degrees lies 7 of the 14 degrees between
					// fade start 30 and cut-off 44, giving alpha 0.5.
					if (absAngle > fadeStartAngle) {
						pageView.setDescendantAlpha(1.0f - (absAngle - fadeStartAngle) / (cutOffAngle - fadeStartAngle));
					} else {
						pageView.setDescendantAlpha(1.0f);
					}
				} else {
					// Hidden pages are laid flat at radius times offset with no rotation, which
					// keeps their X in page order.
					pageView.setX(radius * pagePosition);
					pageView.setY(0.0f);
					pageView.setZ(radius * cos - radius);
					pageView.setRotation(0.0f, 0.0f, 0.0f);
				}
			}
		}
		
		return;
	}
	
	/**
	 * Places the pages on the outside of a cylinder, pushed back as they turn away
	 */
	public static void anim2(Object desktopView) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
			
			float radius = scrollableContent.getWidth() * 1.3f;
			
			for (int j = 0; j < i; j++) {

				PageView pageView = pages.getChild(j);
				boolean onScreen;
				
				float pagePosition = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
				
				// Each page spans 45 degrees; angle and radian hold the same turn in degrees and
				// in radians.
				float angle = 180.0f * pagePosition / 4.0f;
				
				float radian, cos, sin;

				radian = (float) (Math.PI * pagePosition / 4.0);
				cos = (float) Math.cos(radian);
				sin = (float) Math.sin(radian);
				
				// Offset 1 gives X ≈ 0.707 r and Z = r − 0.707 r ≈ 0.293 r, the opposite Z sign to
				// anim3 and anim4, and the page turns by −45 degrees.
				pageView.setX(sin * radius);
				pageView.setY(0);
				pageView.setZ(-cos * radius + radius);
				pageView.setRotation(0.0f, -angle, 0);
				
				// A page is visible while its angle is within ±55 degrees, that is, an offset
				// within about ±1.22 pages.
				if (angle > -55 && angle < 55)
					onScreen = true;
				else
					onScreen = false;
				
				pageView.setOnScreen(onScreen);

			}
		}
		
		return;
	}
	
	/**
	 * Places the pages on the inside of a cylinder, keeping the draw order by depth
	 */
	public static  void anim3(Object desktopView) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
			
			float radius = scrollableContent.getWidth() * 1.3f;
			
			for (int j = 0; j < i; j++) {

				PageView pageView = pages.getChild(j);
				// Z is read before the setZ below, so the draw order uses the page's Z from the
				// previous layout.
				float Z = (Float) XposedHelpers.callMethod(pageView, "getZ");
				
				float pagePosition = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
				
				float angle = 180.0f * pagePosition / 4.0f;
				
				float radian, cos, sin;

				radian = (float) (Math.PI * pagePosition / 4.0);
				cos = (float) Math.cos(radian);
				sin = (float) Math.sin(radian);

				pageView.setX(sin * radius);
				pageView.setY(0);
				pageView.setZ(radius * cos - radius);
				pageView.setRotation(0.0f, angle, 0);
				
				pageView.setOrder(Z);
						
				// Every page is marked on screen, whatever its angle.
				pageView.setOnScreen(true);
			}
		}
		
		return;
	}
	
	/**
	 * Places the pages on the inside of a wider cylinder, hiding those turned too far away
	 */
	public static void anim4(Object desktopView) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
			
			// The radius is 1.5 content widths, wider than in styles 2 and 3.
			float radius = scrollableContent.getWidth() * 1.5f;
			
			for (int j = 0; j < i; j++) {

				PageView pageView = pages.getChild(j);
				boolean onScreen;
				
				float pagePosition = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
				
				float angle;
				// The angle is negated relative to anim3, so pages turn the other way; the
				// 55-degree window below still covers ±1.22 pages.
				angle = -(180.0f * pagePosition / 4.0f);

				float radian, cos, sin;

				radian = (float) (Math.PI * pagePosition / 4.0);
				cos = (float) Math.cos(radian);
				sin = (float) Math.sin(radian);
				
				pageView.setX(sin * radius);
				
				pageView.setY(0);
				pageView.setZ(cos * radius - radius);
				pageView.setRotation(0.0f, angle, 0);
			    
				if (angle > -55 && angle < 55)
					onScreen = true;
				else
					onScreen = false;
				
				pageView.setOnScreen(onScreen);

			}
		}
		
		return;
	}
	
	/**
	 * Slides the pages flat, tilting them by the flick spring value
	 */
	public static void anim5(Object desktopView, SpringDynamics fsd) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
		    
		    // Pages sit 1.1 content widths apart, with no depth.
		    float pageSpacing = scrollableContent.getWidth() * 1.1f;
		    
		    float fAngle = 0;
		    // With no spring yet, the tilt stays 0; otherwise all pages share the same tilt.
		    if ( fsd != null ) fAngle = fsd.getValue()*4;

			for (int j = 0; j < i; j++) {

				PageView pageView = pages.getChild(j);
				boolean onScreen;
				
				float fPageLocation = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
				pageView.setX(fPageLocation * pageSpacing);
				
				pageView.setY(0);
				pageView.setZ(0);
				pageView.setRotation(0.0f, fAngle, 0);
				
				// Any offset below 1.1, negative ones included, is marked on screen.
				if( fPageLocation < 1.1f )
					onScreen = true;
				else
					onScreen = false;
					
				pageView.setOnScreen(onScreen);
			}
		}
		return;
	}

	/**
	 * Places the pages on a wheel turning in the screen plane
	 */
	public static void anim6(Object desktopView) {

	   Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	   Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");

	   int i = pages.getNbrChildren();
	   if (i != 0) {   
		   // Pages are placed by the leftmost page index plus the child index rather than by
		   // getPagePosition, so the children are taken as consecutive pages in child order.
		   int leftmostPage = (Integer) XposedHelpers.callMethod(desktopView, "getLeftmostPage"); 
		   float radius = scrollableContent.getWidth() * 3f;
		   for (int j = 0; j < i; j++) {
			   PageView pageView = pages.getChild(j);
			   float fPos = leftmostPage + j - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");
			   // Each page is 180/7 ≈ 25.7 degrees round the wheel. With a radius of 3 content
			   // widths, offset 1 gives X ≈ 0.434 r and Y = r − 0.901 r ≈ 0.099 r.
			   float radian = (float) (Math.PI * fPos /7.0);
			   float angle = 180.0f * fPos /7.0f;
			   float cos = (float) Math.cos(radian);
			   float sin = (float) Math.sin(radian);

			   pageView.setX(sin*radius);
			   pageView.setY(-cos*radius+radius);
			   pageView.setZ(0);
			   pageView.setRotation(0.0f, 0.0f, -angle);

			   // A page is visible while its angle is within ±55 degrees, about ±2.14 pages.
			   if ( angle > -55 && angle < 55 )
				  pageView.setOnScreen(true);
			   else
				  pageView.setOnScreen(false);
			   			   
		   }
	   }
	   return;
	}

	/**
	 * Places the pages on a large twisted wheel, fading them out near the cut-off angle
	 */
	public static void anim7(Object desktopView, boolean editMode) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
	    
		// Edit mode shows more of the wheel, with a cut-off of 13 degrees and a fade start of 4,
		// against about 9.9 and 6 otherwise.
		float cutOffAngle = editMode ? 13f : 9.90001f;
		float fadeStartAngle = editMode ? 4f : 6.00001f;
		int i = pages.getNbrChildren();
		if (i != 0)
		{
		    // The radius is 6 content widths.
		    float radius = scrollableContent.getWidth() * 6f;

			Scene scene = (Scene) XposedHelpers.callMethod(desktopView, "getScene");
		    boolean landscape = scene.getWidth() > scene.getHeight();
		    if (landscape) {
		        cutOffAngle = editMode ? 13f : 9.9f;
		        fadeStartAngle = editMode ? 4f : 6f;
		    }

			for (int j = 0; j < i; j++) {

				PageView pageView = pages.getChild(j);
				boolean onScreen;

				// Each page of offset is 10 degrees round the wheel.
				float fPos = (pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition"))*10;
				float radian = (float) (Math.PI * fPos / 180.0);
				float cos = (float) Math.cos(radian);
				float abs = Math.abs(fPos);

				pageView.setX(radius*(float)Math.sin(radian));
				pageView.setY(-radius*cos+radius);
				// The depth drop is scaled by 12, and the page turns by twice its angle about Y
				// and by its negative about Z.
				pageView.setZ((cos*radius-radius)*12f);
				pageView.setRotation(0f, fPos*2f, -fPos);

				if (abs < cutOffAngle) 
					onScreen = true;
				else 
					onScreen = false;
					
				pageView.setOnScreen(onScreen);
			    
				if (onScreen)
				{

					// Example, portrait, not editing: offset 0.8 gives 8 degrees, past the 6.00001
					// fade start, so alpha ≈ 1 − 1.99999/3.9 ≈ 0.49; offset 1 gives 10 degrees,
					// past 9.90001, and the page is hidden.
					if (abs > fadeStartAngle) 
					{
						pageView.setDescendantAlpha(1f - ((abs - fadeStartAngle) / (cutOffAngle - fadeStartAngle)));
	    			} 
					else 
					{
						pageView.setDescendantAlpha(1);
    				}
				}
				
			}
		}
		return;
	}

	/**
	 * Slides the pages flat without rotation
	 */
	public static void anim8(Object desktopView) {
		
	    Typed.Group<PageView> pages = (Typed.Group<PageView>) XposedHelpers.getObjectField(desktopView, "mPages");
	    Component scrollableContent = (Component) XposedHelpers.getObjectField(desktopView, "mScrollableContent");
		
		int i = pages.getNbrChildren();
		if (i != 0) {
			
			// Uses the same flat 1.1-width spacing as anim5, but every page keeps zero rotation.
			float pageSpacing = scrollableContent.getWidth() * 1.1f;
			
			for (int j = 0; j < i; j++) {
				
				PageView pageView = pages.getChild(j);
				float pagePosition = pageView.getPagePosition() - (Float) XposedHelpers.callMethod(desktopView, "getScrollPosition");

				pageView.setX(pagePosition * pageSpacing);
				pageView.setY(0);
				pageView.setZ(0);
				pageView.setRotation(0.0f, 0.0f, 0.0f);
				
				if (pagePosition < 1.1f) {
					
					pageView.setOnScreen(true);
				} 
				else {
					
					pageView.setOnScreen(false);
				}
			}
		}
		
		return;
	}
	
}
