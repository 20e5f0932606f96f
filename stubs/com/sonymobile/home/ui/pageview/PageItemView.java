/* Stand-in for Xperia Home's PageItemView, the view of one item on a page (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.ui.pageview;

import com.sonymobile.flix.components.TouchArea;
import com.sonymobile.home.data.Item;

public class PageItemView {
	private final Item mItem;
	private final TouchArea mBlockingArea;

	public PageItemView(Item item, TouchArea blockingArea) {
		mItem = item;
		mBlockingArea = blockingArea;
	}

	public Item getItem() {
		return mItem;
	}

	public TouchArea getBlockingArea() {
		return mBlockingArea;
	}
}
