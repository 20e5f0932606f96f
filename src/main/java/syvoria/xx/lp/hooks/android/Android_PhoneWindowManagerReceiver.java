package syvoria.xx.lp.hooks.android;

/**
 * Receiver in the window manager policy for the module's sleep and power menu broadcasts. Installs nothing yet.
 */
public class Android_PhoneWindowManagerReceiver {

	public static void hook() {
	}
}
