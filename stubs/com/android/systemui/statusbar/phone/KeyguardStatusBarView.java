/* Stand-in for System UI's KeyguardStatusBarView (the host program, not served by any registry): a RelativeLayout, as the module's hooks use it. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyguardStatusBarView extends RelativeLayout {

	public KeyguardStatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
