/* Stand-in for System UI's BarTransitions (the host program, not served by any registry): a bar's background mode; only the member the module's hooks hook. */
package com.android.systemui.statusbar.phone;

import android.view.View;

public class BarTransitions {

	public static final int MODE_OPAQUE = 0;
	public static final int MODE_SEMI_TRANSPARENT = 1;
	public static final int MODE_TRANSLUCENT = 2;
	public static final int MODE_LIGHTS_OUT = 3;
	public static final int MODE_TRANSPARENT = 4;

	private final View mView;
	private int mMode = MODE_OPAQUE;

	public BarTransitions(View view) {
		mView = view;
	}

	public int getMode() {
		return mMode;
	}

	public void transitionTo(int mode, boolean animate) {
		mMode = mode;
	}
}
