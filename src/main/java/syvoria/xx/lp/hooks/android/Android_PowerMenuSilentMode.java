package syvoria.xx.lp.hooks.android;

/**
 * Silent mode in the power menu, a framework resource hook (xx_system_power_menu_silent_mode_pref). Installs nothing yet.
 */
public class Android_PowerMenuSilentMode {

	public static void hook() {
	}
}
