/* Stand-in for System UI's QSPanel (the host program, not served by any registry): the quick settings panel, a brightness row over a grid of tile views whose first row has large cells; only the members the module's hooks read or hook. Its own calls to hooked members go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.qs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.systemui.HostResources;
import com.android.systemui.statusbar.phone.QSTileHost;

import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.Collection;

public class QSPanel extends ViewGroup {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final View mBrightnessView;
	private final ArrayList<TileRecord> mRecords = new ArrayList<TileRecord>();
	private QSTileHost mHost;
	private boolean mListening;

	private int mColumns;
	private int mCellWidth;
	private int mCellHeight;
	private int mLargeCellWidth;
	private int mLargeCellHeight;
	private int mDualTileUnderlap;
	private int mBrightnessPaddingTop;

	private static final class TileRecord {
		QSTile<?> tile;
		QSTileView tileView;
	}

	public QSPanel(Context context) {
		this(context, null);
	}

	public QSPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mBrightnessView = new LinearLayout(context);
		addView(mBrightnessView);
		updateResources();
	}

	/** Reads the column count and cell sizes. */
	public void updateResources() {
		Resources res = mContext.getResources();
		mColumns = Math.max(1, HostResources.getInteger(res, "quick_settings_num_columns"));
		// The large cell and the gaps grow from the tile height by fixed dp steps, and each cell
		// is as wide as it is high; the platform panel reads these sizes from its own dimension
		// resources instead.
		mCellHeight = HostResources.getDimensionPixelSize(res, "qs_tile_height");
		mCellWidth = mCellHeight;
		mLargeCellHeight = mCellHeight + dp(res, 20);
		mLargeCellWidth = mLargeCellHeight;
		mDualTileUnderlap = dp(res, 12);
		mBrightnessPaddingTop = dp(res, 6);
		requestLayout();
	}

	private static int dp(Resources res, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
	}

	public void setHost(QSTileHost host) {
		mHost = host;
	}

	public void setListening(boolean listening) {
		if (mListening == listening)
			return;
		mListening = listening;
		for (TileRecord record : mRecords)
			record.tile.setListening(listening);
	}

	/** Replaces the tile views with views of the given tiles. */
	public void setTiles(Collection<QSTile<?>> tiles) {
		for (TileRecord record : mRecords) {
			record.tile.setCallback(null);
			removeView(record.tileView);
		}
		mRecords.clear();
		for (QSTile<?> tile : tiles)
			addTile(tile);
		requestLayout();
	}

	private void addTile(final QSTile<?> tile) {
		final TileRecord record = new TileRecord();
		record.tile = tile;
		record.tileView = tile.createTileView(mContext);
		record.tileView.setDual(tile.supportsDualTargets());
		record.tileView.setVisibility(View.GONE);
		record.tileView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tile.click();
			}

		});
		record.tileView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				tile.longClick();
				return true;
			}

		});
		tile.setCallback(new QSTile.Callback() {

			@Override
			public void onStateChanged(QSTile.State state) {
				record.tileView.setVisibility(state.visible ? View.VISIBLE : View.GONE);
				record.tileView.onStateChanged(state);
			}

		});
		tile.refreshState();
		mRecords.add(record);
		addView(record.tileView);
		if (mListening)
			tile.setListening(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mBrightnessView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int index = 0;
		for (TileRecord record : mRecords) {
			if (record.tileView.getVisibility() == View.GONE)
				continue;
			boolean large = index < mColumns;
			record.tileView.measure(MeasureSpec.makeMeasureSpec(large ? mLargeCellWidth : mCellWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(large ? mLargeCellHeight : mCellHeight, MeasureSpec.EXACTLY));
			index++;
		}
		int rows = (index + mColumns - 1) / mColumns;
		setMeasuredDimension(width, rowTop(rows));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		mBrightnessView.layout(0, 0, width, mBrightnessView.getMeasuredHeight());
		int index = 0;
		for (TileRecord record : mRecords) {
			if (record.tileView.getVisibility() == View.GONE)
				continue;
			int row = index / mColumns;
			int column = index % mColumns;
			int cellWidth = width / mColumns;
			int left = column * cellWidth + (cellWidth - record.tileView.getMeasuredWidth()) / 2;
			int top = rowTop(row);
			record.tileView.layout(left, top, left + record.tileView.getMeasuredWidth(), top + record.tileView.getMeasuredHeight());
			index++;
		}
	}

	private int rowTop(int row) {
		return (Integer) XposedHelpers.callMethod(this, "getRowTop", row);
	}

	/** The top of a tile row: below the brightness row, the first row of large cells with the dual tiles' room under them, and the rows before. */
	private int getRowTop(int row) {
		int top = mBrightnessView.getMeasuredHeight() + mBrightnessPaddingTop;
		if (row <= 0)
			return top;
		return top + mLargeCellHeight + mDualTileUnderlap + (row - 1) * mCellHeight;
	}
}
