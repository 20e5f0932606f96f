package syvoria.xx.lp.hooks.android;

/**
 * Super user mode in the system server (xx_system_super_user_mode_pref). Installs nothing yet.
 */
public class Android_SuperUserMode {

	public static void hook() {
	}
}
