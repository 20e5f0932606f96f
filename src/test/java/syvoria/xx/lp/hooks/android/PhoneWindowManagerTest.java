/*
 * Tests for the hooks the module places on the window manager policy. policy() saves preferences,
 * loads the module into "android", initialises a PhoneWindowManager whose context returns the
 * replaced resources, and marks the screen off. broadcast and key then feed the policy intents and
 * key events. Results are read from its private fields and from the audio and power manager
 * shadows.
 */
package syvoria.xx.lp.hooks.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XResources;
import android.media.AudioManager;
import android.os.IPowerManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.android.internal.policy.impl.PhoneWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.robv.android.xposed.XposedHelpers;
import syvoria.xx.lp.hooks.ModuleLoading;

/** The window manager policy's jobs: sleep and power menu broadcasts, its silent item, volume and camera keys. */
@RunWith(RobolectricTestRunner.class)
public class PhoneWindowManagerTest {

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the tests; its shadow records the media key events the policy dispatches and holds
	 * the music stream volume.
	 */
	private final AudioManager mAudio = mApp.getSystemService(AudioManager.class);

	/** Loads the module with these preferences into the system server, whose policy then starts on android's resources. */
	private PhoneWindowManager policy(Map<String, ?> prefs) throws Exception {
		ModuleLoading.savePreferences(prefs);
		final XResources res = ModuleLoading.load("android");
		PhoneWindowManager policy = new PhoneWindowManager();
		// init is called reflectively with a ContextWrapper whose getResources returns the
		// module's XResources, so the policy reads android's resources as replaced. The other two
		// arguments are null.
		XposedHelpers.callMethod(policy, "init", new ContextWrapper(mApp) {
			@Override
			public Resources getResources() {
				return res;
			}
		}, null, null);
		// Every test starts with the screen off; the first camera assertion depends on this.
		shadowOf(mApp.getSystemService(PowerManager.class)).setIsInteractive(false);
		return policy;
	}

	private List<String> broadcast(PhoneWindowManager policy, String action) {
		mApp.sendBroadcast(new Intent(action));
		// Runs the receivers the policy registered before its fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		Object globalActions = XposedHelpers.getObjectField(policy, "mGlobalActions");
		// Returns null while no global actions object exists; otherwise returns its item names.
		// The cast is unchecked.
		return globalActions == null ? null : (List<String>) XposedHelpers.getObjectField(globalActions, "mItems");
	}

	private int key(PhoneWindowManager policy, int action, int keyCode) {
		// Returns the policy's action flags: 1 is ACTION_PASS_TO_USER, and 0 means the event is
		// consumed. The 0 argument is the policy flags.
		return (Integer) XposedHelpers.callMethod(policy, "interceptKeyBeforeQueueing", new KeyEvent(action, keyCode), 0);
	}

	@Test
	public void sleepBroadcastSleepsAndLocksAtOnce() throws Exception {
		PhoneWindowManager policy = policy(Map.of());
		List<String> calls = new ArrayList<>();
		// Replaces the power manager's binder with a proxy that records each method name and
		// returns null, so the calls the sleep broadcast makes can be observed.
		XposedHelpers.setObjectField(XposedHelpers.getObjectField(policy, "mPowerManager"), "mService", Proxy.newProxyInstance(IPowerManager.class.getClassLoader(), new Class<?>[] {IPowerManager.class}, (proxy, method, args) -> {
			calls.add(method.getName());
			return null;
		}));
		broadcast(policy, "syvoria.xx.lp.PUT_DEVICE_TO_SLEEP");
		// The first call must be a goToSleep variant; on failure the message lists every recorded
		// call.
		assertTrue(calls.toString(), calls.get(0).startsWith("goToSleep"));
		// The keyguard is already showing when the broadcast returns, without waiting for the
		// screen to turn off.
		assertTrue((Boolean) XposedHelpers.callMethod(XposedHelpers.getObjectField(policy, "mKeyguardDelegate"), "isShowing"));
	}

	@Test
	public void powerMenuBroadcastShowsTheMenuWithSilentItemWhenSet() throws Exception {
		// Without the preference, the menu has no silent item.
		assertFalse(broadcast(policy(Map.of()), "syvoria.xx.lp.OPEN_POWER_MENU").contains("silent"));
		PhoneWindowManager policy = policy(Map.of("xx_system_power_menu_silent_mode_pref", true));
		List<String> items = broadcast(policy, "syvoria.xx.lp.OPEN_POWER_MENU");
		assertTrue(items.contains("power") && items.contains("silent"));
		assertTrue(XposedHelpers.getBooleanField(XposedHelpers.getObjectField(policy, "mGlobalActions"), "mShowing"));
	}

	@Test
	public void volumeLongPressSkipsTrackShortPressChangesVolume() throws Exception {
		PhoneWindowManager policy = policy(Map.of("xx_media_volume_long_press_skips_track_pref", true));
		// While no music is playing, the volume key passes straight through.
		assertEquals(1, key(policy, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		shadowOf(mAudio).setIsMusicActive(true);
		int volume = 5;
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		// Once music is active, the down press is consumed and judged later.
		assertEquals(0, key(policy, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// Held for a second, the press counts as long, so releasing it sends the previous track
		// key.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, key(policy, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, shadowOf(mAudio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
		// The long press leaves the music volume at 5.
		assertEquals(volume, mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));

		key(policy, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		key(policy, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A quick press and release raises the music volume one step, from 5 to 6, once the
		// pending timer has run.
		assertEquals(volume + 1, mAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, shadowOf(mAudio).getDispatchedMediaKeyEvents().size());
	}

	@Test
	public void cameraKeyTogglesMusicWithScreenOff() throws Exception {
		PhoneWindowManager policy = policy(Map.of("xx_media_camera_toggles_music_pref", true));
		// With the screen off, the camera key is consumed and play/pause is dispatched.
		assertEquals(0, key(policy, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(mAudio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
		shadowOf(mApp.getSystemService(PowerManager.class)).setIsInteractive(true);
		// With the screen on, the camera key goes back to normal handling.
		assertEquals(1, key(policy, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
	}
}
