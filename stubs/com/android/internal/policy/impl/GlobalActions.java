/* Stand-in for Android 5's power menu, com.android.internal.policy.impl.GlobalActions (absent from SDK 35, not served by any registry): the policy shows it; its items are those the framework's config_globalActionsList names. */
package com.android.internal.policy.impl;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class GlobalActions {

	private final Context mContext;
	private final List<String> mItems = new ArrayList<>();
	private boolean mShowing;

	GlobalActions(Context context) {
		mContext = context;
	}

	public void showDialog() {
		Resources res = mContext.getResources();
		mItems.clear();
		Collections.addAll(mItems, res.getStringArray(res.getIdentifier("config_globalActionsList", "array", "android")));
		mShowing = true;
	}
}
