/* Stand-in for Xperia Home's MainView, the launcher's main view (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home;

import android.content.Context;
import android.view.View;

public class MainView extends View {

	public MainView(Context context) {
		super(context);
	}

	public void closeAppTray(boolean animate) {
	}
}
