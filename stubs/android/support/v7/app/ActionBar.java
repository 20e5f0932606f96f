/*
 * Stand-in for the support library's ActionBar (not served by any registry): it hands its calls
 * to the framework's ActionBar.
 */
package android.support.v7.app;

public class ActionBar {
	private final android.app.ActionBar mActionBar;

	ActionBar(android.app.ActionBar actionBar) {
		mActionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}
}
