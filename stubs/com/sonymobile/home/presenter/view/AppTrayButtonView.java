/* Stand-in for Xperia Home's AppTrayButtonView, the dock's app tray button (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.presenter.view;

import com.sonymobile.flix.components.Button;
import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.components.Scene;

public class AppTrayButtonView extends Component {
	private final Button mImageButtonView;

	public AppTrayButtonView(Scene scene) {
		super(scene);
		mImageButtonView = new Button(scene);
	}

	public Button getImageButtonView() {
		return mImageButtonView;
	}
}
