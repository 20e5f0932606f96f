package syvoria.xx.lp.hooks.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sonymobile.home.HomeApplication;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.hooks.ModuleLoading;

/** Starts the Xperia Home stand-in with the module loaded into it, as the launcher's process starts. */
final class Launcher {

	/** Stores the Home master switch and the given keys and values, loads the module and starts the launcher's application. */
	static HomeApplication start(Object... keysAndValues) throws Exception {
		Map<String, Object> prefs = new HashMap<>();
		prefs.put("xx_xperia_home_enabled_pref", true);
		for (int i = 0; i < keysAndValues.length; i += 2)
			prefs.put((String) keysAndValues[i], keysAndValues[i + 1]);
		ModuleLoading.savePreferences(prefs);
		HomeApplication app = (HomeApplication) XposedHelpers.newInstance(HomeApplication.class, RuntimeEnvironment.getApplication(), ModuleLoading.load("com.sonyericsson.home"));
		XposedHelpers.callMethod(app, "onCreate");
		return app;
	}

	/** Writes a module list file as the settings app's list screens do. */
	static void saveList(String file, String... values) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear();
		for (int i = 0; i < values.length; i++)
			editor.putString(String.valueOf(i + 1), values[i]);
		editor.commit();
	}

	/** Lets the launcher's main thread run for the given time. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
