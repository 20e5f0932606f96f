package syvoria.xx.lp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay view drawn above an XXRelativeLayout, which asks it to redraw after each of its own
 * draws.
 */
public class BlurOverlayView extends View {

	public BlurOverlayView(Context context) {
		super(context);
	}

	public BlurOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
