/* Stand-in for ListTouchHelper of Xperia Home's flix UI library, the scroll controller of page views (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.util;

import android.view.MotionEvent;

public class ListTouchHelper {
	private float mPosition;
	private float mVelocity;
	private float mFlickVelocityThreshold;
	private float mBoundsMin;
	private float mBoundsMax;
	private SnappingStrategy mSnappingStrategy;

	public interface SnappingStrategy {

		boolean onRequestSnap(ListTouchHelper source, float position, Snap output);

		/** The pages, and their positions, before and after a position. */
		class Snap {
			private int mPrevIndex;
			private float mPrevPosition;
			private int mNextIndex;
			private float mNextPosition;

			public void setPrev(int index, float position) {
				mPrevIndex = index;
				mPrevPosition = position;
			}

			public void setNext(int index, float position) {
				mNextIndex = index;
				mNextPosition = position;
			}
		}
	}

	public static class PeriodicSnappingStrategy implements SnappingStrategy {

		public PeriodicSnappingStrategy(float interval) {
		}

		@Override
		public boolean onRequestSnap(ListTouchHelper source, float position, Snap output) {
			return true;
		}
	}

	public float getPosition() {
		return mPosition;
	}

	public void setSnappingStrategy(SnappingStrategy snappingStrategy) {
		mSnappingStrategy = snappingStrategy;
	}

	public void onSwipe(float downX, float downY, float x, float y, MotionEvent event) {
	}

	protected void snapTo(float position, float velocity) {
	}
}
