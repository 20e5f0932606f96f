package syvoria.xx.lp.hooks.android;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * With the screen off and music playing, a long press of volume up or down skips to the next or previous track
 * (xx_media_volume_long_press_skips_track_pref). The window manager policy doesn't see the key: a skip waits for
 * the long press timeout, and a release before it changes the music volume as the key would have.
 */
public class Android_VolumeLongPressSkipsTrack {

	/** The skip waiting for the volume key that is held back, null while none is. */
	private static Runnable mSkipTrack = null;
	private static boolean mTrackSkipped = false;

	public static void hook() {
		if (Xposed.mXSharedPreferences.getBoolean("xx_media_volume_long_press_skips_track_pref", false)) {
			try {
				Class<?> PhoneWindowManager = XposedHelpers.findClass("com.android.internal.policy.impl.PhoneWindowManager", Xposed.mClassLoader);
				XposedHelpers.findAndHookMethod(PhoneWindowManager, "interceptKeyBeforeQueueing", KeyEvent.class, int.class, new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
						final Object phoneWindowManager = param.thisObject;
						final int keyCode = ((KeyEvent) param.args[0]).getKeyCode();
						if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
							return;
						AudioManager audioManager = (AudioManager) ((Context) XposedHelpers.getObjectField(phoneWindowManager, "mContext")).getSystemService(Context.AUDIO_SERVICE);
						Handler handler = (Handler) XposedHelpers.getObjectField(phoneWindowManager, "mHandler");
						if (((KeyEvent) param.args[0]).getAction() == KeyEvent.ACTION_DOWN) {
							if (((PowerManager) XposedHelpers.getObjectField(phoneWindowManager, "mPowerManager")).isInteractive() || !audioManager.isMusicActive())
								return;
							if (mSkipTrack == null) {
								mTrackSkipped = false;
								mSkipTrack = new Runnable() {
									@Override
									public void run() {
										mTrackSkipped = true;
										Android_CameraTogglesMusic.dispatchMediaKey(phoneWindowManager, keyCode == KeyEvent.KEYCODE_VOLUME_UP ? KeyEvent.KEYCODE_MEDIA_NEXT : KeyEvent.KEYCODE_MEDIA_PREVIOUS);
									}
								};
								handler.postDelayed(mSkipTrack, ViewConfiguration.getLongPressTimeout());
							}
						} else {
							if (mSkipTrack == null)
								return;
							handler.removeCallbacks(mSkipTrack);
							mSkipTrack = null;
							if (!mTrackSkipped)
								audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
						}
						param.setResult(0);
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
}
