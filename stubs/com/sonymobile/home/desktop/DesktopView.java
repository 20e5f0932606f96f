/* Stand-in for Xperia Home's DesktopView, the paged view of the desktop (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

import android.view.MotionEvent;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.grid.Grid;
import com.sonymobile.home.ui.pageview.PageView;
import com.sonymobile.home.ui.pageview.PageViewGroup;

public class DesktopView extends PageViewGroup {
	private boolean mEnableEditButtons;
	private float mCuiZoomGridVerticalPosition;

	public DesktopView(Scene scene) {
		super(scene);
	}

	@Override
	protected void updateFromTouch(boolean assumeAtRest) {
	}

	public boolean onDispatchTouchEvent(MotionEvent event) {
		return false;
	}

	protected void setUpGridPositions() {
	}

	/** The page at the scroll position. */
	public PageView getCurrentPageView() {
		for (int i = 0; i < mPages.getNbrChildren(); i++)
			if (mPages.getChild(i).getPagePosition() == Math.round(getScrollPosition()))
				return mPages.getChild(i);
		return null;
	}

	public boolean isExpandBoundsPagesEnabled() {
		return false;
	}

	public void updateConfiguration(Grid grid) {
	}
}
