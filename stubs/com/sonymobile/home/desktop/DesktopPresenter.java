/* Stand-in for Xperia Home's DesktopPresenter (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.desktop;

import com.sonymobile.grid.Grid;
import com.sonymobile.home.resources.ResourceManager;

public class DesktopPresenter {

	public static Grid createDesktopGrid(ResourceManager resourceManager) {
		return null;
	}

	public boolean isInCUIMode() {
		return false;
	}

	public void updateConfiguration(Grid grid) {
	}
}
