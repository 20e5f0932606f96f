/* Stand-in for Xperia Home's IconUtilities (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.bitmap;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.sonymobile.home.model.PackageHandler;

public class IconUtilities {

	public static Drawable loadIcon(Context context, ResolveInfo resolveInfo, int density) {
		return null;
	}

	public static Drawable loadIcon(PackageHandler.AppInfo appInfo, int density) {
		return null;
	}

	public static Drawable loadIconForApplication(Context context, String packageName, int density) {
		return null;
	}
}
