/* Stand-in for Xperia Home's OpenFolderPresenter, the presenter of an open folder (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.folder;

import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.ui.pageview.PageItemView;

public class OpenFolderPresenter {
	private final Scene mScene;

	public OpenFolderPresenter(Scene scene) {
		mScene = scene;
	}

	public void onClicked(PageItemView itemView) {
	}

	public boolean isInUninstallMode() {
		return false;
	}

	public void close(boolean animate) {
	}
}
