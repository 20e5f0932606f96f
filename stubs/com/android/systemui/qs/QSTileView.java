/* Stand-in for System UI's QSTileView (the host program, not served by any registry): the view of one tile, an icon over a label; only the members the module's hooks read or hook. Its own calls to the hooked members go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.qs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.robv.android.xposed.XposedHelpers;

public class QSTileView extends android.view.ViewGroup {

	protected final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final View mIcon;
	private TextView mLabel;
	private QSDualTileLabel mDualLabel;
	private boolean mDual;

	public QSTileView(Context context) {
		super(context);
		mContext = context;
		mIcon = createIcon();
		addView(mIcon);
		recreateLabel();
	}

	protected View createIcon() {
		return new ImageView(mContext);
	}

	/** Shows the label as a dual label or a plain one; answers whether that changed. */
	public boolean setDual(boolean dual) {
		if (dual == mDual)
			return false;
		mDual = dual;
		recreateLabel();
		return true;
	}

	private void recreateLabel() {
		if (mLabel != null)
			removeView(mLabel);
		if (mDualLabel != null)
			removeView(mDualLabel);
		mLabel = null;
		mDualLabel = null;
		if (mDual) {
			mDualLabel = new QSDualTileLabel(mContext);
			addView(mDualLabel);
		} else {
			mLabel = new TextView(mContext);
			addView(mLabel);
		}
	}

	public void onStateChanged(QSTile.State state) {
		XposedHelpers.callMethod(this, "handleStateChanged", state);
	}

	protected void handleStateChanged(QSTile.State state) {
		ImageView icon = getIconImage();
		if (icon != null)
			XposedHelpers.callMethod(this, "setIcon", icon, state);
		if (mDual)
			mDualLabel.setText(state.label);
		else
			mLabel.setText(state.label);
		setContentDescription(state.contentDescription);
	}

	/** The image the tile's icon shows in, or null. */
	protected ImageView getIconImage() {
		return mIcon instanceof ImageView ? (ImageView) mIcon : null;
	}

	protected void setIcon(ImageView icon, QSTile.State state) {
		if (state.icon != null)
			icon.setImageDrawable(state.icon.getDrawable(mContext));
		else if (state.iconId > 0)
			icon.setImageResource(state.iconId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), unspecified);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (r - l - child.getMeasuredWidth()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}
	}
}
