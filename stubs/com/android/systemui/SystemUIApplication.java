/* Stand-in for System UI's application (the host program, not served by any registry): the process's context, whose resources are System UI's own (the XResources the framework hands the module's hooks), and the start of its status bar, as System UI starts its services. */
package com.android.systemui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XposedHelpers;

public class SystemUIApplication extends ContextWrapper {

	private final Resources mResources;

	public SystemUIApplication(Context base, Resources resources) {
		super(base);
		mResources = resources;
	}

	@Override
	public Resources getResources() {
		return mResources;
	}

	/** Creates the status bar and starts it; the hooks of its constructor and of start run. */
	public PhoneStatusBar startStatusBar() {
		PhoneStatusBar statusBar = (PhoneStatusBar) XposedHelpers.newInstance(PhoneStatusBar.class);
		statusBar.mContext = this;
		XposedHelpers.callMethod(statusBar, "start");
		return statusBar;
	}
}
