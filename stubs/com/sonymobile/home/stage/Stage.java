/* Stand-in for Xperia Home's Stage, the dock (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.stage;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;

public class Stage {
	private final Component mView;

	public Stage(Scene scene) {
		mView = new Component(scene);
	}

	public Component getView() {
		return mView;
	}

	public void updateConfiguration() {
	}
}
