package syvoria.xx.lp.hooks.home;

/**
 * Runs the actions chosen for swipes up and down in the app tray, as Home_DesktopGestures does on
 * the desktop.
 */
public class Home_AppTrayGestures {

	public static void hook() {
	}
}
