package syvoria.xx.lp.hooks.home;

/**
 * Places the desktop page indicator centred above the dock, or at the top when the pagination
 * markers position preference says so, after every desktop layout.
 */
public class Home_DesktopPageIndicatorFixLayout {

	public static void hook() {
	}
}
