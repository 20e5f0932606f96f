/* Stand-in for System UI's SystemUI (the host program, not served by any registry): the base of its services; only the members the module's hooks use. */
package com.android.systemui;

import android.content.Context;
import android.content.res.Configuration;

public abstract class SystemUI {

	/** Set by whoever starts the service, before start(). */
	public Context mContext;

	public abstract void start();

	protected void onConfigurationChanged(Configuration newConfig) {
	}
}
