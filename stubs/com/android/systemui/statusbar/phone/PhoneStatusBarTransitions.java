/* Stand-in for System UI's PhoneStatusBarTransitions (the host program, not served by any registry): the status bar's BarTransitions, as the module's hooks tell it apart. */
package com.android.systemui.statusbar.phone;

import android.view.View;

public final class PhoneStatusBarTransitions extends BarTransitions {

	public PhoneStatusBarTransitions(View view) {
		super(view);
	}
}
