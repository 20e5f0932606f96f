/*
 * Tests for hooks the module loads into the system server and the phone process. Each test saves
 * preferences, loads the module into the package, and then reads replaced resources, calls a
 * hooked method through XposedBridge, or creates a service and sends it broadcasts. broadcast
 * idles the main looper so receivers have run before settings are read.
 */
package syvoria.xx.lp.hooks.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XResources;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.android.phone.PhoneGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import syvoria.xx.lp.hooks.ModuleLoading;

/** The system server's other jobs, and the phone's network mode switch. */
@RunWith(RobolectricTestRunner.class)
public class SystemServerTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	private final ContentResolver mResolver = mApp.getContentResolver();

	private void broadcast(Intent intent) {
		mApp.sendBroadcast(intent);
		// Idling delivers the broadcast to the registered receivers; without it the settings below
		// would not have changed yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void navigationBarSizesReplaceFrameworkDimensSystemWide() throws Exception {
		ModuleLoading.savePreferences(Map.of("xx_system_ui_enabled_pref", true, "xx_system_ui_navigation_bar_portrait_size_pref", "40", "xx_system_ui_navigation_bar_landscape_phone_size_pref", "0"));
		XResources res = ModuleLoading.load("android");
		// The size is in dp, so it is scaled by density: "40" at density 2.0 gives 80 pixels.
		assertEquals(Math.round(40 * res.getDisplayMetrics().density), res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android")));
		int width = res.getIdentifier("navigation_bar_width", "dimen", "android");
		// A landscape size of "0" leaves the width dimen at the framework's own value.
		assertEquals(Resources.getSystem().getDimensionPixelSize(width), res.getDimensionPixelSize(width));
	}

	@Test
	public void superUserModeGrantsTheShellEveryPermission() throws Throwable {
		ModuleLoading.savePreferences(Map.of("xx_system_super_user_mode_pref", true));
		ModuleLoading.load("android");
		// callHooked runs checkPermission with the module's hooks applied. The shell uid asks for
		// REBOOT and must be granted.
		Object granted = XposedBridge.callHooked(Class.forName("com.android.server.am.ActivityManagerService").getMethod("checkPermission", String.class, int.class, int.class), null, new Object[] {"android.permission.REBOOT", 1, Process.SHELL_UID});
		assertEquals(PackageManager.PERMISSION_GRANTED, granted);
	}

	@Test
	public void notificationServiceKeepsZenModeWithRingerModeForRingerTile() throws Exception {
		// The zen mode link is active only when the ringer_mode tile is among the extra tiles.
		ModuleLoading.savePreferences(Map.of("xx_system_ui_enabled_pref", true, "xx_system_ui_quick_settings_extra_tiles_pref", Set.of("ringer_mode")));
		ModuleLoading.load("android");
		// Constructing the service registers its receivers, which the broadcasts below reach.
		XposedHelpers.newInstance(Class.forName("com.android.server.notification.NotificationManagerService"), mApp);
		broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
		// Silent ringer mode sets zen mode to important interruptions, and normal ringer mode
		// turns it back off.
		assertEquals(Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS, Settings.Global.getInt(mResolver, Settings.Global.ZEN_MODE));
		broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION).putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
		assertEquals(Settings.Global.ZEN_MODE_OFF, Settings.Global.getInt(mResolver, Settings.Global.ZEN_MODE));
	}

	/** SDK 35 can't make the abstract Phone, so the switch ends at PhoneGlobals.phone, after the mode is stored. */
	@Test
	public void networkModeBroadcastFromSystemUiStoresTheModeAsFarAsThePhone() throws Exception {
		ModuleLoading.load("com.android.phone");
		XposedHelpers.callMethod(XposedHelpers.newInstance(PhoneGlobals.class, mApp), "onCreate");
		broadcast(new Intent("jdoe.xx.lp.NETWORK_MODE").putExtra("XX_NEW_NETWORK_MODE", 1));
		// Without STATUS_BAR_SERVICE the broadcast is ignored, so the setting stays at its -1
		// default.
		assertEquals(-1, Settings.Secure.getInt(mResolver, "preferred_network_mode", -1));
		shadowOf(mApp).grantPermissions("android.permission.STATUS_BAR_SERVICE");
		// The NullPointerException is expected; the assertion after it shows that the mode, 1
		// here, had already been written to secure settings when it was thrown.
		assertThrows(NullPointerException.class, () -> broadcast(new Intent("jdoe.xx.lp.NETWORK_MODE").putExtra("XX_NEW_NETWORK_MODE", 1)));
		assertEquals(1, Settings.Secure.getInt(mResolver, "preferred_network_mode"));
	}
}
