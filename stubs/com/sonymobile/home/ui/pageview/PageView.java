/* Stand-in for Xperia Home's PageView, one page of a paged view (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.ui.pageview;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;

import java.util.ArrayList;
import java.util.List;

public class PageView extends Component {
	private final List<PageItemView> mItemViews = new ArrayList<PageItemView>();
	private final float mPagePosition;

	public PageView(Scene scene, float pagePosition) {
		super(scene);
		mPagePosition = pagePosition;
	}

	public float getPagePosition() {
		return mPagePosition;
	}

	public void setOnScreen(boolean onScreen) {
	}

	public List<PageItemView> getAllItemViews() {
		return mItemViews;
	}
}
