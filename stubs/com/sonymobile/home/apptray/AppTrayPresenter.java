/* Stand-in for Xperia Home's AppTrayPresenter, the presenter of the app tray (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.apptray;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.grid.Grid;
import com.sonymobile.home.resources.ResourceManager;
import com.sonymobile.home.ui.pageview.PageItemView;

public class AppTrayPresenter {
	private final Scene mScene;

	public AppTrayPresenter(Scene scene) {
		mScene = scene;
	}

	public static Grid createAppTrayGrid(ResourceManager resourceManager) {
		return null;
	}

	public void onClicked(PageItemView itemView) {
	}

	public boolean isInUninstallMode() {
		return false;
	}
}
