package syvoria.xx.lp.hooks.home;

/**
 * Closes the app tray shortly after an app icon in it is tapped, when the app tray option is set.
 */
public class Home_AppTrayCloseStartingApp {

	/**
	 * Whether the app tray closes after starting an app; also read by Home_FolderCloseStartingApp.
	 */
	public static boolean closeStartingApp() {
		return false;
	}

	public static void hook() {
	}
}
