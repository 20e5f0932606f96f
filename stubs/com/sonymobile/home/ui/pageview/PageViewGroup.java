/* Stand-in for Xperia Home's PageViewGroup, the base of the desktop and app tray views (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.ui.pageview;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.flix.components.Typed;
import com.sonymobile.flix.util.ListTouchHelper;

import de.robv.android.xposed.XposedHelpers;

public class PageViewGroup extends Component {
	protected final ListTouchHelper mScrollController = new ListTouchHelper();
	protected final Typed.Group<PageView> mPages = new Typed.Group<PageView>();
	protected final Component mScrollableContent;
	protected float mZoomPosition;
	protected float mGridVerticalPosition;
	protected float mGridHorizontalPosition;
	protected float mNormalGridVerticalPosition;

	public PageViewGroup(Scene scene) {
		super(scene);
		mScrollableContent = new Component(scene);
	}

	public void setZoomPosition(float zoomPosition) {
		mZoomPosition = zoomPosition;
	}

	public float getDepth() {
		return 0;
	}

	public float getScrollPosition() {
		return mScrollController.getPosition();
	}

	public int getLeftmostPage() {
		return 0;
	}

	public int getRightmostPage() {
		return mPages.getNbrChildren() - 1;
	}

	/** Lays the pages out again; the call goes through the stand-in framework so hooks run. */
	protected void updateFromTouch() {
		XposedHelpers.callMethod(this, "updateFromTouch", false);
	}

	protected void updateFromTouch(boolean assumeAtRest) {
	}
}
