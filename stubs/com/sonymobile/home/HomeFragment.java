/* Stand-in for Xperia Home's HomeFragment (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home;

import android.app.Fragment;

public class HomeFragment extends Fragment {

	public HomeFragment() {
	}

	public void setRemoved() {
	}
}
