/*
 * When home tweaks are enabled, replaces the launcher's boolean resource
 * desktop_pagination_autohide with the user's auto-hide preference, default false; a missing
 * resource is silently ignored.
 */
package syvoria.xx.lp.hooks.home;

import android.content.res.Resources;

import syvoria.xx.lp.Xposed;

public class Home_DesktopAutoHidePaginationMarkers {

	public static void hook() {
		
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {
			
			boolean pref = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_desktop_auto_hide_pagination_markers_pref", false);
			
			try {
				
				Xposed.mInitPackageResourcesParam.res.setReplacement(Xposed.XPERIA_HOME_PACKAGE_NAME, "bool", "desktop_pagination_autohide", pref);
				
			} catch (Resources.NotFoundException e) {}
		}
	}
	
}
