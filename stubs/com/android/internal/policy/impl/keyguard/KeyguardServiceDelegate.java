/* Stand-in for Android 5's keyguard delegate of the window manager policy, com.android.internal.policy.impl.keyguard.KeyguardServiceDelegate (absent from SDK 35, not served by any registry): only the members the policy and the module's hooks call. */
package com.android.internal.policy.impl.keyguard;

import android.content.Context;
import android.os.Bundle;

public class KeyguardServiceDelegate {

	private boolean mShowing;

	public KeyguardServiceDelegate(Context context) {
	}

	public boolean isShowing() {
		return mShowing;
	}

	/** Locks now, as when the lock timeout ends: the keyguard shows. */
	public void doKeyguardTimeout(Bundle options) {
		mShowing = true;
	}
}
