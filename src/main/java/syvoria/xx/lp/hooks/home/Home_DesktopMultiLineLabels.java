package syvoria.xx.lp.hooks.home;

/**
 * Resource hook: lets desktop item labels use more than one line.
 */
public class Home_DesktopMultiLineLabels {

	public static void hook() {
	}
}
