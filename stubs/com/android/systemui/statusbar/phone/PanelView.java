/* Stand-in for System UI's PanelView (the host program, not served by any registry): the base of the notification panel; only the members the module's hooks use or read. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PanelView extends FrameLayout {

	protected PhoneStatusBar mStatusBar;
	protected float mExpandedHeight;
	protected float mExpandedFraction;
	protected boolean mHintAnimationRunning;

	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatusBar(PhoneStatusBar bar) {
		mStatusBar = bar;
	}

	public void expand() {
		setExpandedFraction(1f);
	}

	public void collapse() {
		setExpandedFraction(0f);
	}

	public void setExpandedFraction(float fraction) {
		mExpandedFraction = fraction;
		mExpandedHeight = fraction * getMaxPanelHeight();
	}

	public float getExpandedFraction() {
		return mExpandedFraction;
	}

	protected int getMaxPanelHeight() {
		return Math.max(getHeight(), 1);
	}

	protected void requestPanelHeightUpdate() {
		mExpandedHeight = mExpandedFraction * getMaxPanelHeight();
	}
}
