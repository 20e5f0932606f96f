package syvoria.xx.lp.hooks.home;

/**
 * Locks the desktop, so its items cannot be moved, added or removed, when the lock desktop option
 * is set.
 */
public class Home_DesktopLockDesktop {

	public static void hook() {
	}
}
