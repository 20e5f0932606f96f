/* Stand-in for Android 5's window manager policy interface, android.view.WindowManagerPolicy (absent from SDK 35, not served by any registry): only the type the policy's init takes, which the module's hooks name. */
package android.view;

public interface WindowManagerPolicy {

	/** What the window manager offers the policy. */
	interface WindowManagerFuncs {
	}
}
