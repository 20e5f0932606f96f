/* Stand-in for System UI's StatusBarWindowView (the host program, not served by any registry): the status bar window's root, a FrameLayout as the module's hooks use it, and the member they hook. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class StatusBarWindowView extends FrameLayout {

	public StatusBarWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
