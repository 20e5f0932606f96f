package syvoria.xx.lp.hooks.home;

/**
 * Keeps the status bar and navigation bar sizes, in pixels, that the grid and layout hooks use.
 */
public class Home_DisplayDataCommon {

	public static int mStatusBarHeight;
	public static int mNavigationBarHeight;
	/**
	 * True when the navigation bar takes no screen space.
	 */
	public static boolean mNavigationBarRemoved;

	public static void hook() {
	}
}
