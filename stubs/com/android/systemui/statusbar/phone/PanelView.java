/* Stand-in for System UI's PanelView (the host program, not served by any registry): the base of the notification panel; only the members the module's hooks use or read. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedHelpers;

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

	/** Tells the status bar when the panel starts to show and when it is hidden again. */
	public void setExpandedFraction(float fraction) {
		boolean wasShown = mExpandedFraction > 0;
		mExpandedFraction = fraction;
		mExpandedHeight = fraction * getMaxPanelHeight();
		if (mStatusBar != null && wasShown != fraction > 0) {
			if (fraction > 0)
				XposedHelpers.callMethod(mStatusBar, "makeExpandedVisible", false);
			else
				XposedHelpers.callMethod(mStatusBar, "makeExpandedInvisible");
		}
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
