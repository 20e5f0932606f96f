package syvoria.xx.lp.hooks.android;

/**
 * Keeps the system server's keyguard delegate for the other hooks. Installs nothing yet.
 */
public class Android_KeyguardServiceDelegate {

	public static void hook() {
	}
}
