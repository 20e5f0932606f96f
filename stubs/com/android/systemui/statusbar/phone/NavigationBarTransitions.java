/* Stand-in for System UI's NavigationBarTransitions (the host program, not served by any registry): the navigation bar's BarTransitions, as the module's hooks tell it apart. */
package com.android.systemui.statusbar.phone;

public final class NavigationBarTransitions extends BarTransitions {

	public NavigationBarTransitions(NavigationBarView view) {
		super(view);
	}
}
