/* Stand-in for Xperia Home's SearchBarPresenter (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.search;

import android.os.Handler;
import android.os.Looper;

public class SearchBarPresenter {
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public void setSearchBarPreferenceKeyAsync(boolean show) {
	}
}
