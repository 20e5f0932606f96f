package syvoria.xx.lp.hooks.android;

/**
 * Hooks of the system server's notification manager service. Installs nothing yet.
 */
public class Android_NotificationManagerService {

	public static void hook() {
	}
}
