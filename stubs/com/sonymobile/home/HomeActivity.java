/* Stand-in for Xperia Home's HomeActivity (the host program, not served by any registry): only the members the module's hooks use. It shows the launcher's MainView and holds its HomeFragment. */
package com.sonymobile.home;

import android.app.Activity;
import android.os.Bundle;

import de.robv.android.xposed.XposedHelpers;

public class HomeActivity extends Activity {
	private HomeFragment mHomeFragment;
	private boolean mCreating;

	/** The framework calls this directly; its first entry calls it again through the stand-in framework so hooks run. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!mCreating) {
			mCreating = true;
			XposedHelpers.callMethod(this, "onCreate", savedInstanceState);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView((MainView) XposedHelpers.newInstance(MainView.class, this));
		mHomeFragment = new HomeFragment();
		getFragmentManager().beginTransaction().add(mHomeFragment, "HomeFragment").commitNow();
	}
}
