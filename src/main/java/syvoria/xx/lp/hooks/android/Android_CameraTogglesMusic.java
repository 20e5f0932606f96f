package syvoria.xx.lp.hooks.android;

import android.os.PowerManager;
import android.view.KeyEvent;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * With the screen off, the camera key plays and pauses music (xx_media_camera_toggles_music_pref): the window
 * manager policy hands the music player a play/pause key in its place.
 */
public class Android_CameraTogglesMusic {

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_media_camera_toggles_music_pref", false)) {
			try {
				Class<?> PhoneWindowManager = XposedHelpers.findClass("com.android.internal.policy.impl.PhoneWindowManager", Xposed.mClassLoader);
				XposedHelpers.findAndHookMethod(PhoneWindowManager, "interceptKeyBeforeQueueing", KeyEvent.class, int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
						KeyEvent event = (KeyEvent) param.args[0];
						if (event.getKeyCode() != KeyEvent.KEYCODE_CAMERA || ((PowerManager) XposedHelpers.getObjectField(param.thisObject, "mPowerManager")).isInteractive())
							return;
						if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
							dispatchMediaKey(param.thisObject, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
						param.setResult(0);
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	/** A press of a media key, handed to the music player by the window manager policy. */
	static void dispatchMediaKey(Object phoneWindowManager, int keyCode) {
		XposedHelpers.callMethod(phoneWindowManager, "dispatchMediaKeyWithWakeLock", new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		XposedHelpers.callMethod(phoneWindowManager, "dispatchMediaKeyWithWakeLock", new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
