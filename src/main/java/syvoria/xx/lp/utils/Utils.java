package syvoria.xx.lp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Context and permission helpers, used by the settings app and from hooked processes.
 */
public class Utils {

	/**
	 * Returns a context of the given package, or null when it is not installed.
	 */
	public static Context getPackageContext(Context ctx, String pkg) {
		try {
			return ctx.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns this module's own context from a context of a hooked package, so its resources and
	 * preference files can be read there; null when the module can't be found.
	 */
	public static Context getModuleContextFromHook(Context hostCtx) {
		return getPackageContext(hostCtx, "syvoria.xx.lp");
	}

	public static boolean permissionGranted(Context pkgCtx, String permission) {
		return pkgCtx.getPackageManager().checkPermission(permission, pkgCtx.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
}
