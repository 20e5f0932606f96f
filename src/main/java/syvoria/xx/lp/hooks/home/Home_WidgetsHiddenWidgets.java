package syvoria.xx.lp.hooks.home;

/**
 * Removes the widgets in the permanently hidden widgets list from the launcher's widget list.
 */
public class Home_WidgetsHiddenWidgets {

	public static void hook() {
	}
}
