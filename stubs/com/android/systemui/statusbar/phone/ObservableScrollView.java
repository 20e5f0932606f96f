/* Stand-in for System UI's ObservableScrollView (the host program, not served by any registry): a ScrollView with the member the module's hooks call. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrolledToBottom() {
		return getChildCount() == 0 || getScrollY() + getHeight() >= getChildAt(0).getHeight();
	}
}
