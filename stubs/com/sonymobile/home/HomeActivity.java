/* Stand-in for Xperia Home's HomeActivity (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home;

import android.app.Activity;
import android.os.Bundle;

public class HomeActivity extends Activity {
	private HomeFragment mHomeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
