package syvoria.xx.lp.hooks.home;

/**
 * Replaces the app tray page-scroll transition with the style chosen in preferences, as
 * Home_DesktopAnimation does for the desktop.
 */
public class Home_AppTrayAnimation {

	public static void hook() {
	}
}
