package syvoria.xx.lp.hooks.home;

/**
 * Lifts the launcher's limit on the number of desktop pages.
 */
public class Home_DesktopUnlimitedPanes {

	public static void hook() {
	}
}
