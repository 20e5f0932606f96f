/* Stand-in for SpringDynamics of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.util;

public class SpringDynamics {
	private float mValue;
	private float mTarget;
	private float mAtRestDistance;

	public SpringDynamics(float stiffness, float damping) {
	}

	public void setAtRestDistance(float distance) {
		mAtRestDistance = distance;
	}

	public void setTarget(float target) {
		mTarget = target;
	}

	public float getTarget() {
		return mTarget;
	}

	public void setValue(float value) {
		mValue = value;
	}

	public float getValue() {
		return mValue;
	}

	/** Moves the value half way to the target, a frame's step. */
	public void update(long time) {
		mValue += (mTarget - mValue) / 2;
	}

	public boolean isAtRest() {
		return Math.abs(mValue - mTarget) <= mAtRestDistance;
	}
}
