package syvoria.xx.lp.hooks.home;

/**
 * Makes every widget resizable, when the resize all widgets option is set.
 */
public class Home_WidgetsResizeAllWidgets {

	public static void hook() {
	}
}
