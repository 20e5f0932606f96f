package syvoria.xx.lp.hooks.home;

/**
 * Hides apps from the app tray only.
 */
public class Home_AppTrayHiddenApps {

	public static void hook() {
	}
}
