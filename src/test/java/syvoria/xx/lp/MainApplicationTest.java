/*
 * Checks what MainApplication stores in Settings.System: the stock navigation bar sizes in dp are
 * written when the application starts under Robolectric, and a later onCreate keeps values that
 * are already stored.
 */
package syvoria.xx.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syvoria.xx.lp.applications.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void stockSizesAreSavedOnceInDp() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		ContentResolver cr = app.getContentResolver();
		Resources res = app.getResources();
		// The framework dimension is read in px, divided by density and truncated to an int: 96 px
		// at density 2.0 gives "48".
		float px = res.getDimension(res.getIdentifier("navigation_bar_width", "dimen", "android"));
		assertEquals(String.valueOf((int) (px / res.getDisplayMetrics().density)), Settings.System.getString(cr, "xx_default_navigation_bar_landscape_phone_size"));

		// "99" is stored before onCreate runs again and survives it, so sizes that are already
		// saved are not overwritten.
		Settings.System.putString(cr, "xx_default_navigation_bar_portrait_size", "99");
		app.onCreate();
		assertEquals("99", Settings.System.getString(cr, "xx_default_navigation_bar_portrait_size"));
		// Without Xperia Home installed its sizes stay unknown.
		assertNull(Settings.System.getString(cr, "xx_default_xperia_home_icon_size"));
	}
}
