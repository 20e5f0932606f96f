/* Stand-in for TouchArea of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public class TouchArea {
	private final float mLeft;
	private final float mTop;
	private final float mRight;
	private final float mBottom;

	public TouchArea(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public boolean contains(float x, float y) {
		return x >= mLeft && x < mRight && y >= mTop && y < mBottom;
	}
}
