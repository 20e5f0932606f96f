/*
 * A RelativeLayout that, after each of its own draws, invalidates an attached BlurOverlayView so
 * that view is redrawn as well. The overlay is optional and is set through setBlurView. Every
 * constructor chains to the four-argument super constructor.
 */
package syvoria.xx.lp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XXRelativeLayout extends RelativeLayout {
	
	private BlurOverlayView mBlurView = null;
	
	public XXRelativeLayout(Context context) {
		this(context, null);
	}

	public XXRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XXRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	public XXRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}	
	
	public void setBlurView(BlurOverlayView blurview) {
		mBlurView = blurview;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The field is null until setBlurView is called, and setting null stops these
		// invalidations.
		if ( mBlurView != null ) {
			mBlurView.invalidate();
		}
	}

}
