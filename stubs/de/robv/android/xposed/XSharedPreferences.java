/*
 * Stand-in for the Xposed framework's read-only shared preferences (not served by any registry):
 * reads another package's default preference file, the one its settings screens write, and
 * reads it again on reload().
 */
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Environment;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class XSharedPreferences {
	private final File mFile;
	private Map<String, ?> mMap = new HashMap<>();

	public XSharedPreferences(String packageName) {
		String name = packageName + "_preferences";
		Context app = ActivityThread.currentApplication();
		mFile = app != null && app.getPackageName().equals(packageName)
				? app.getSharedPreferencesPath(name)
				: new File(Environment.getDataDirectory(), "data/" + packageName + "/shared_prefs/" + name + ".xml");
		reload();
	}

	/** Reads the file again; a missing or unreadable file reads as empty. */
	public synchronized void reload() {
		try (InputStream in = new FileInputStream(mFile)) {
			mMap = XmlUtils.readMapXml(in);
		} catch (Exception e) {
			mMap = new HashMap<>();
		}
	}

	public synchronized boolean getBoolean(String key, boolean defValue) {
		return mMap.containsKey(key) ? (Boolean) mMap.get(key) : defValue;
	}

	public synchronized String getString(String key, String defValue) {
		return mMap.containsKey(key) ? (String) mMap.get(key) : defValue;
	}

	public synchronized int getInt(String key, int defValue) {
		return mMap.containsKey(key) ? (Integer) mMap.get(key) : defValue;
	}

	@SuppressWarnings("unchecked")
	public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
		return mMap.containsKey(key) ? (Set<String>) mMap.get(key) : defValues;
	}
}
