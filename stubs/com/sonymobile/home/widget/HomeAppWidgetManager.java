/* Stand-in for Xperia Home's HomeAppWidgetManager, the launcher's access to the installed widgets (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import java.util.List;

public class HomeAppWidgetManager {
	private final Context mContext;

	public HomeAppWidgetManager(Context context) {
		mContext = context;
	}

	/** The widgets the launcher offers in its widget list. */
	public List<AppWidgetProviderInfo> getInstalledProviders() {
		return AppWidgetManager.getInstance(mContext).getInstalledProviders();
	}

	/** How a widget of this provider may be resized on the desktop, as AppWidgetProviderInfo.RESIZE_* flags. */
	public int getResizeMode(AppWidgetProviderInfo info) {
		return info.resizeMode;
	}
}
