/* Stand-in for Xperia Home's AppTray (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.apptray;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.mainview.MainViewResident;

public class AppTray {
	private final AppTrayView mAppTrayView;
	private final Component mAppTrayPageIndicatorView;

	public AppTray(Scene scene) {
		mAppTrayView = new AppTrayView(scene);
		mAppTrayPageIndicatorView = new Component(scene);
	}

	public AppTrayView getView() {
		return mAppTrayView;
	}

	public void layout(MainViewResident resident) {
	}
}
