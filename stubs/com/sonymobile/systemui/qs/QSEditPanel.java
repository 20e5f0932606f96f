/* Stand-in for System UI's QSEditPanel (Sony's tile editor; the host program, not served by any registry): only the members the module's hooks read or hook. Its own call to the hooked member goes through XposedHelpers, so the hooks run as on a device. */
package com.sonymobile.systemui.qs;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.systemui.HostResources;

import de.robv.android.xposed.XposedHelpers;

public class QSEditPanel extends LinearLayout {

	private int mCellWidth;

	public QSEditPanel(Context context) {
		this(context, null);
	}

	public QSEditPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		XposedHelpers.callMethod(this, "updateResources");
	}

	/** Shares the screen width among the panel's columns. */
	public void updateResources() {
		Resources res = getContext().getResources();
		mCellWidth = res.getDisplayMetrics().widthPixels / Math.max(1, HostResources.getInteger(res, "quick_settings_num_columns"));
	}
}
