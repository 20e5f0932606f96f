/* Stand-in for Xperia Home's DesktopPresenter (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

import com.sonymobile.grid.Grid;
import com.sonymobile.home.resources.ResourceManager;
import com.sonymobile.home.ui.pageview.PageItemView;

public class DesktopPresenter {
	private PageItemView mPickedUpItemView;

	public static Grid createDesktopGrid(ResourceManager resourceManager) {
		return null;
	}

	public boolean isInCUIMode() {
		return false;
	}

	public void updateConfiguration(Grid grid) {
	}

	/** A long press picks a desktop item up, to move it, drop it on the delete area or edit it; true when it is picked up. */
	public boolean onLongPress(PageItemView itemView) {
		mPickedUpItemView = itemView;
		return true;
	}

	/** The most pages the desktop may have. */
	public int getMaxNumberOfPages() {
		return 5;
	}
}
