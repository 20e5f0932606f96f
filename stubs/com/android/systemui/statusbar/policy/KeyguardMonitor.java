/* Stand-in for System UI's KeyguardMonitor (the host program, not served by any registry): whether the keyguard shows, as the module's tiles and hooks read it. */
package com.android.systemui.statusbar.policy;

public class KeyguardMonitor {

	private boolean mShowing;
	private boolean mSecure;

	public boolean isShowing() {
		return mShowing;
	}

	public boolean isSecure() {
		return mSecure;
	}

	public void notifyKeyguardState(boolean showing, boolean secure) {
		mShowing = showing;
		mSecure = secure;
	}
}
