/* Stand-in for the keyguard's CarrierText (part of System UI, the host program, not served by any registry): on Sony a layout holding the carrier labels, which the module's hooks look up by id. */
package com.android.keyguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarrierText extends LinearLayout {

	public CarrierText(Context context) {
		this(context, null);
	}

	public CarrierText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
