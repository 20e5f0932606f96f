/*
 * Stand-in for the Xposed framework's zygote entry point (not served by any registry).
 */
package de.robv.android.xposed;

public interface IXposedHookZygoteInit {
	void initZygote(StartupParam startupParam) throws Throwable;

	class StartupParam {
		public String modulePath;
	}
}
