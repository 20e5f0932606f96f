/* Stand-in for System UI's AlphaOptimizedFrameLayout (the host program, not served by any registry): a FrameLayout, as the module's hooks use it. */
package com.android.systemui.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlphaOptimizedFrameLayout extends FrameLayout {

	public AlphaOptimizedFrameLayout(Context context) {
		this(context, null);
	}

	public AlphaOptimizedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
