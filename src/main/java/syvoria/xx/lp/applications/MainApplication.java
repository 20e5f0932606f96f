/*
 * On application start, records default navigation bar and home-screen sizes into system settings,
 * each as a whole-dp string. onCreate runs two helpers in turn; each reads a system settings key
 * and, only when it is absent, looks up a named dimen resource from a package's resources,
 * converts it from pixels to dp and writes the key. Because existing keys are left untouched, the
 * first stored value persists across later starts.
 */
package syvoria.xx.lp.applications;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import syvoria.xx.lp.utils.Utils;

public class MainApplication extends Application 
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
		   
		// The two saves are independent; the second needs the home package's context and may store
		// nothing.
		saveDefaultNavigationBarSizes();
		saveDefaultXperiaHomeSizes();
	}   
		   
	private void saveDefaultNavigationBarSizes()
	{   
		Resources res = getResources();   
		ContentResolver cr = getContentResolver();
		String pkg = "android"; 
		// A null value means the key was never written; any stored string, even one changed later,
		// skips the lookup.
		String defaultPortraitSize = Settings.System.getString(cr, "xx_default_navigation_bar_portrait_size");
		
		if(defaultPortraitSize == null)
		{
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", pkg);
			// getDimension yields pixels; dividing by this app's display density and truncating
			// gives whole dp, e.g. 144 px at density 3.0 gives 48, stored as "48".
			int navBarPortraitSize = (int) (res.getDimension(resourceId) / getResources().getDisplayMetrics().density);
			defaultPortraitSize = navBarPortraitSize + "";
			Settings.System.putString(cr, "xx_default_navigation_bar_portrait_size", defaultPortraitSize);
		}
		
		String defaultLandscapePhoneSize = Settings.System.getString(cr, "xx_default_navigation_bar_landscape_phone_size");

		if(defaultLandscapePhoneSize == null)
		{
			int resourceId = res.getIdentifier("navigation_bar_width", "dimen", pkg);
			int navBarLandscapePhoneSize = (int) (res.getDimension(resourceId) / getResources().getDisplayMetrics().density);
			defaultLandscapePhoneSize = navBarLandscapePhoneSize + "";
			Settings.System.putString(cr, "xx_default_navigation_bar_landscape_phone_size", defaultLandscapePhoneSize);
		}
		
		String defaultLandscapeTabletSize = Settings.System.getString(cr, "xx_default_navigation_bar_landscape_tablet_size");

		if(defaultLandscapeTabletSize == null)
		{
			int resourceId = res.getIdentifier("navigation_bar_height_landscape", "dimen", pkg);
			int navBarLandscapeTabletSize = (int) (res.getDimension(resourceId) / getResources().getDisplayMetrics().density);
			defaultLandscapeTabletSize = navBarLandscapeTabletSize + "";
			Settings.System.putString(cr, "xx_default_navigation_bar_landscape_tablet_size", defaultLandscapeTabletSize);
		}
	} 
	
	private void saveDefaultXperiaHomeSizes()
	{   
		ContentResolver cr = getContentResolver();
		String pkg = "com.sonyericsson.home"; 
 		Context xpHome = Utils.getPackageContext(this, pkg);  

		// When Utils.getPackageContext returns null, neither home key is written, so a later start
		// tries again.
		if(xpHome != null)
		{  
			Resources res = xpHome.getResources();   

			String defaultIconSize = Settings.System.getString(cr, "xx_default_xperia_home_icon_size");
		
			if(defaultIconSize == null)
			{
				int resourceId = res.getIdentifier("icon_image_size", "dimen", pkg);
				// Pixels come from the home package's resources, but the density used is this
				// app's own.
				int xpHomeIconSize = (int) (res.getDimension(resourceId) / getResources().getDisplayMetrics().density);
				defaultIconSize = xpHomeIconSize + "";
				Settings.System.putString(cr, "xx_default_xperia_home_icon_size", defaultIconSize);
			}
		
			String defaultTextSize = Settings.System.getString(cr, "xx_default_xperia_home_text_size");
	
			if(defaultTextSize == null)
			{
				int resourceId = res.getIdentifier("icon_label_text_size", "dimen", pkg);
				int xpHomeTextSize = (int) (res.getDimension(resourceId) / getResources().getDisplayMetrics().density);
				defaultTextSize = xpHomeTextSize + "";
				Settings.System.putString(cr, "xx_default_xperia_home_text_size", defaultTextSize);
			}
		}
	}
}
