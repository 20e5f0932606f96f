/*
 * Stand-in for the Xposed framework's package load callback (not served by any registry): only
 * the parameters the module reads.
 */
package de.robv.android.xposed.callbacks;

public class XC_LoadPackage {
	public static class LoadPackageParam {
		public String packageName;
		public ClassLoader classLoader;
	}
}
