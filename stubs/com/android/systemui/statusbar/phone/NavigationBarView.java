/* Stand-in for System UI's NavigationBarView (the host program, not served by any registry): a LinearLayout with the member the module's hooks hook. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NavigationBarView extends LinearLayout {

	boolean mSlippery;

	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSlippery(boolean newSlippery) {
		mSlippery = newSlippery;
	}
}
