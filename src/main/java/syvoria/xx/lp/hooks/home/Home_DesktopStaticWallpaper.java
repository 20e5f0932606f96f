package syvoria.xx.lp.hooks.home;

/**
 * Keeps the wallpaper from panning with the desktop pages, when the static wallpaper option is set.
 */
public class Home_DesktopStaticWallpaper {

	/**
	 * Whether the wallpaper stays still; Home_DesktopInfiniteScrolling leaves the offset alone
	 * then.
	 */
	public static boolean isStaticWallpaper() {
		return false;
	}

	public static void hook() {
	}
}
