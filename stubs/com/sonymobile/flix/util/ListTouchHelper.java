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

		class Snap {

			public void setPrev(int index, float position) {
			}

			public void setNext(int index, float position) {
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

	public void setSnappingStrategy(SnappingStrategy snappingStrategy) {
		mSnappingStrategy = snappingStrategy;
	}

	public void onSwipe(float downX, float downY, float x, float y, MotionEvent event) {
	}

	protected void snapTo(float position, float velocity) {
	}
}
