/* Stand-in for Xperia Home's AppTrayView, the paged view of the app tray (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.apptray;

import android.view.MotionEvent;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.ui.pageview.PageViewGroup;

public class AppTrayView extends PageViewGroup {
	private float mAppTrayDrawerPosition;
	private float mDrawerWidth;

	public AppTrayView(Scene scene) {
		super(scene);
	}

	@Override
	protected void updateFromTouch(boolean assumeAtRest) {
	}

	public boolean onDispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public void onSceneSizeChanged(Scene scene, int width, int height, int oldWidth, int oldHeight) {
	}

	public void setScrollableContentSize(float width, float height) {
	}

	public void setGridVerticalPosition(float position) {
		mGridVerticalPosition = position;
	}
}
