package syvoria.xx.lp.hooks.home;

/**
 * Hooks the launcher's application start to hand its Context to the init of the other Home hooks
 * and to register the receiver of the module's Home broadcasts.
 */
public class Home_HomeApplicationCommon {

	public static void hook() {
	}
}
