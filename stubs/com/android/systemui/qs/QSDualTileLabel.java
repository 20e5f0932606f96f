/* Stand-in for System UI's QSDualTileLabel (the host program, not served by any registry): the label of a dual tile, a LinearLayout holding its text; only the members the module's hooks call. */
package com.android.systemui.qs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QSDualTileLabel extends LinearLayout {

	private final TextView mFirstLine;

	public QSDualTileLabel(Context context) {
		super(context);
		mFirstLine = new TextView(context);
		addView(mFirstLine);
	}

	public void setText(CharSequence text) {
		mFirstLine.setText(text);
	}

	public CharSequence getText() {
		return mFirstLine.getText();
	}

	public void setTextColor(int color) {
		mFirstLine.setTextColor(color);
	}
}
