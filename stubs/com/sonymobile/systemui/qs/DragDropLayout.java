/* Stand-in for System UI's DragDropLayout (Sony's tile editor grid; the host program, not served by any registry): a FrameLayout with the close button the module's hooks look up by id, and the members they read or hook. */
package com.sonymobile.systemui.qs;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.systemui.HostResources;

public class DragDropLayout extends FrameLayout {

	private int mColumnCount;
	private int mTileWidth;
	private final Button mCloseButton;

	public DragDropLayout(Context context) {
		this(context, null);
	}

	public DragDropLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		mColumnCount = Math.max(1, HostResources.getInteger(res, "quick_settings_num_columns"));
		mTileWidth = res.getDisplayMetrics().widthPixels / mColumnCount;
		mCloseButton = new Button(context);
		mCloseButton.setId(HostResources.id(context, "somc_qs_close_button"));
		addView(mCloseButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HostResources.getDimensionPixelSize(res, "somc_qs_close_button_height")));
	}

	/** Puts the close button at the top. */
	protected void adjustLayout() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCloseButton.getLayoutParams();
		lp.topMargin = 0;
		mCloseButton.setLayoutParams(lp);
	}
}
