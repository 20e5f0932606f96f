package syvoria.xx.lp.hooks.android;

/**
 * Navigation bar sizes for the whole system, set in zygote from the System UI screen's size keys. Installs nothing yet.
 */
public class Android_NavigationBarSize {

	public static void hook() {
	}
}
