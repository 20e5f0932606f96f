/* Stand-in for the keyguard's AlphaOptimizedLinearLayout (part of System UI, the host program, not served by any registry): a LinearLayout, as the module's hooks use it. */
package com.android.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphaOptimizedLinearLayout extends LinearLayout {

	public AlphaOptimizedLinearLayout(Context context) {
		this(context, null);
	}

	public AlphaOptimizedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
