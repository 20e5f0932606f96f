/* Stand-in for System UI's KeyguardAffordanceHelper (the host program, not served by any registry): only the touch entry the module's hooks call. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.view.MotionEvent;

public class KeyguardAffordanceHelper {

	private final Context mContext;

	public KeyguardAffordanceHelper(Context context) {
		mContext = context;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
