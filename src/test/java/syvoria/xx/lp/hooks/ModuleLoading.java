package syvoria.xx.lp.hooks;

import android.content.SharedPreferences;
import android.content.res.XResources;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

import de.robv.android.xposed.XposedModuleLoader;

/**
 * Loads the module as the Xposed framework does, through the stand-in's loader from
 * assets/xposed_init, after storing preferences where the settings app stores them.
 */
public final class ModuleLoading {

	/** Stores the given preferences in the settings app's default file, as its screens do. */
	@SuppressWarnings("unchecked")
	public static void savePreferences(Map<String, ?> values) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (Map.Entry<String, ?> entry : values.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean)
				editor.putBoolean(entry.getKey(), (Boolean) value);
			else if (value instanceof Integer)
				editor.putInt(entry.getKey(), (Integer) value);
			else if (value instanceof Set)
				editor.putStringSet(entry.getKey(), (Set<String>) value);
			else
				editor.putString(entry.getKey(), (String) value);
		}
		editor.commit();
	}

	/** Boots the framework stand-in with the module, then loads the module into the package. */
	public static XResources load(String packageName) throws Exception {
		return new XposedModuleLoader(RuntimeEnvironment.getApplication()).loadPackage(packageName);
	}
}
