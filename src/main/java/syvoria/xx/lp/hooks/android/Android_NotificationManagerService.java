package syvoria.xx.lp.hooks.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.provider.Settings;

import java.util.HashSet;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;

/**
 * A receiver registered when the system server makes its
 * notification service, the owner of zen mode, keeps zen mode in step with the ringer mode as the module's ringer tile
 * (RingerModeTile) pairs them, also when the ringer changes elsewhere, as from the power menu's silent item: silent
 * turns zen to important interruptions, any other mode turns it off. It applies while the ringer tile is on.
 */
public class Android_NotificationManagerService {

	public static void hook() {
		try {
			Class<?> NotificationManagerService = XposedHelpers.findClass("com.android.server.notification.NotificationManagerService", Xposed.mClassLoader);
			// The service is made from its context alone.
			XposedBridge.hookMethod(NotificationManagerService.getDeclaredConstructor(Context.class), new XC_MethodHook() {
				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {
					BroadcastReceiver receiver = new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							Xposed.mXSharedPreferences.reload();
							if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false) && Xposed.mXSharedPreferences.getStringSet("xx_system_ui_quick_settings_extra_tiles_pref", new HashSet<String>()).contains("ringer_mode")) {
								boolean silent = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1) == AudioManager.RINGER_MODE_SILENT;
								Settings.Global.putInt(context.getContentResolver(), Settings.Global.ZEN_MODE, silent ? Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS : Settings.Global.ZEN_MODE_OFF);
							}
						}
					};
					((Context) param.args[0]).registerReceiver(receiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
				}
			});
		} catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
