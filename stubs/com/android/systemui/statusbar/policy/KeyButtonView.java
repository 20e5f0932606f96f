/* Stand-in for System UI's KeyButtonView (the host program, not served by any registry): a soft key of the navigation bar, an image that shows pressed while touched and acts when the touch ends there; only the members the module's hooks hook. */
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class KeyButtonView extends ImageView {

	public KeyButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				if (isPressed())
					performClick();
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				break;
		}
		return true;
	}
}
