/* Stand-in for Xperia Home's HomeApplication (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home;

import android.app.Application;
import android.content.Context;

import com.sonymobile.home.resources.ResourceManager;

public class HomeApplication extends Application {

	public static ResourceManager getResourceManager(Context context) {
		return new ResourceManager(context.getResources());
	}
}
