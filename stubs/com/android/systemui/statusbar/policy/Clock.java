/* Stand-in for System UI's status bar Clock (the host program, not served by any registry): a TextView, as the module's hooks use it. */
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class Clock extends TextView {

	public Clock(Context context) {
		this(context, null);
	}

	public Clock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
