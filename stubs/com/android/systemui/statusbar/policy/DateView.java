/* Stand-in for System UI's DateView (the host program, not served by any registry): a TextView, as the module's hooks use it. */
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DateView extends TextView {

	public DateView(Context context) {
		this(context, null);
	}

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
