/* Stand-in for System UI's SignalTileView (the host program, not served by any registry): a tile view whose icon is a signal image with activity-in and activity-out arrows; only the members the module's hooks read. */
package com.android.systemui.qs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SignalTileView extends QSTileView {

	private ImageView mSignal;
	private ImageView mIn;
	private ImageView mOut;

	public SignalTileView(Context context) {
		super(context);
	}

	@Override
	protected View createIcon() {
		FrameLayout frame = new FrameLayout(mContext);
		mSignal = new ImageView(mContext);
		frame.addView(mSignal);
		mIn = new ImageView(mContext);
		mIn.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		frame.addView(mIn);
		mOut = new ImageView(mContext);
		mOut.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		frame.addView(mOut);
		return frame;
	}

	@Override
	protected ImageView getIconImage() {
		return mSignal;
	}
}
