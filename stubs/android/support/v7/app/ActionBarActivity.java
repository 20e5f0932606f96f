/*
 * Stand-in for the support library's ActionBarActivity (not served by any registry): a plain
 * Activity whose support action bar is the framework's, set from a Toolbar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ActionBarActivity extends Activity {

	public void setSupportActionBar(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	public ActionBar getSupportActionBar() {
		android.app.ActionBar actionBar = getActionBar();
		return actionBar == null ? null : new ActionBar(actionBar);
	}
}
