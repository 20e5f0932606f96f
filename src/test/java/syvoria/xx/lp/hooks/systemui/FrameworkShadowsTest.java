/*
 * Runs two SystemUI jobs under Robolectric, with two shadows standing in for framework calls that
 * Robolectric does not carry out. Signals records every signal passed to Process.sendSignal in a
 * shared static list. Tethering keeps a static flag that setUsbTethering sets and
 * getTetheredIfaces reports back as an rndis0 interface. The first test expects a kill broadcast
 * sent through another installed package's context to record no signal, while one sent through
 * broadcast records SIGNAL_KILL. The second test expects a click on the USB tether tile to set the
 * flag, and the tile to show it after a USB state broadcast.
 */
package syvoria.xx.lp.hooks.systemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvoria.xx.lp.hooks.systemui.SystemUiHost.*;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import syvoria.xx.lp.hooks.systemui.tiles.UsbTetherTile;

/** Jobs that reach framework members Robolectric runs no further: a signal to a process and USB tethering. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FrameworkShadowsTest.Signals.class, FrameworkShadowsTest.Tethering.class })
public class FrameworkShadowsTest {

	@Implements(Process.class)
	public static class Signals extends ShadowProcess {
		/**
		 * Signals in the order they were sent; the pid is dropped, so the tests compare only
		 * signal numbers.
		 */
		static final List<Integer> sent = new ArrayList<>();

		@Implementation
		protected static void sendSignal(int pid, int signal) {
			sent.add(signal);
		}
	}

	@Implements(ConnectivityManager.class)
	public static class Tethering extends ShadowConnectivityManager {
		/**
		 * Set by setUsbTethering and read by getTetheredIfaces, so whatever turns tethering on
		 * sees its own change reported back.
		 */
		static boolean tethered;

		@Implementation
		protected int setUsbTethering(boolean enable) {
			tethered = enable;
			return 0;
		}

		@Implementation
		protected boolean isTetheringSupported() {
			return true;
		}

		@Implementation
		protected String[] getTetherableUsbRegexs() {
			// The pattern rndis\d matches rndis0, the one interface getTetheredIfaces returns
			// while tethered.
			return new String[] { "rndis\\d" };
		}

		@Implementation
		protected String[] getTetheredIfaces() {
			return tethered ? new String[] { "rndis0" } : new String[0];
		}
	}

	@Test
	public void killMeBroadcastFromTheSettingsAppAloneRestartsSystemUi() throws Exception {
		boot();
		PackageInfo other = new PackageInfo();
		other.packageName = "other.app";
		shadowOf(context.getPackageManager()).installPackage(other);
		// Sent from the other package's context; even after a second of idling, the assertion
		// below expects no signal to have been sent.
		context.createPackageContext("other.app", 0).sendBroadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_KILL_ME"));
		idle(1000);
		assertEquals(List.of(), Signals.sent);
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_KILL_ME"));
		// The same action sent through broadcast reaches sendSignal and records exactly one
		// SIGNAL_KILL.
		assertEquals(List.of(Process.SIGNAL_KILL), Signals.sent);
	}

	@Test
	public void usbTetherTileTethersAndShowsItOnceUsbReportsIt() throws Exception {
		boot("xx_system_ui_quick_settings_extra_tiles_pref", Set.of("usb_tether"));
		tile(UsbTetherTile.class).click();
		assertTrue(Tethering.tethered);
		// The tile's value is read only after this USB_CONNECTED state broadcast, by which time
		// getTetheredIfaces already reports rndis0.
		broadcast(new Intent(UsbManager.ACTION_USB_STATE).putExtra(UsbManager.USB_CONNECTED, true));
		assertTrue((Boolean) get(tile(UsbTetherTile.class).getState(), "value"));
	}
}
