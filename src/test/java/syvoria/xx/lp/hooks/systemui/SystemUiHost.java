package syvoria.xx.lp.hooks.systemui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.systemui.HostResources;
import com.android.systemui.SystemUIApplication;
import com.android.systemui.qs.QSPanel;
import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.QSTileHost;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import de.robv.android.xposed.XposedHelpers;
import syvoria.xx.lp.hooks.ModuleLoading;

/** System UI's stand-in with the module loaded, started as System UI starts, and ways to reach into it. */
final class SystemUiHost {
	static SystemUIApplication context;
	static PhoneStatusBar statusBar;

	/** Saves the preferences (key, value, ...) with the System UI and lock screen switches on, loads the module and starts the status bar, quick settings listening. */
	static PhoneStatusBar boot(Object... prefs) throws Exception {
		save(prefs, "xx_system_ui_enabled_pref", true, "xx_lockscreen_enabled_pref", true);
		context = new SystemUIApplication(RuntimeEnvironment.getApplication(), ModuleLoading.load("com.android.systemui"));
		statusBar = context.startStatusBar();
		((QSPanel) get(statusBar, "mQSPanel")).setListening(true);
		idle(0);
		return statusBar;
	}

	/** Saves the preferences as the settings screen does and sends its broadcast. */
	static void update(Object... prefs) {
		save(prefs);
		broadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"));
	}

	private static void save(Object[] prefs, Object... more) {
		Map<String, Object> values = new HashMap<>();
		for (Object[] pairs : new Object[][] { more, prefs })
			for (int i = 0; i < pairs.length; i += 2)
				values.put((String) pairs[i], pairs[i + 1]);
		ModuleLoading.savePreferences(values);
	}

	static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		idle(1000);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	static Intent lastSent() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	static Object get(Object object, String field) {
		return XposedHelpers.getObjectField(object, field);
	}

	static Object getStatic(Class<?> c, String field) throws Exception {
		return XposedHelpers.findField(c, field).get(null);
	}

	/** The view of System UI of this id name under the parent. */
	static View find(Object parent, String name) {
		return ((View) parent).findViewById(HostResources.id(context, name));
	}

	/** The tile of this class among the tile host's tiles, or null. */
	static QSTile<?> tile(Class<?> tileClass) {
		for (QSTile<?> tile : ((QSTileHost) get(get(statusBar, "mQSPanel"), "mHost")).getTiles())
			if (tile.getClass() == tileClass)
				return tile;
		return null;
	}

	/** The view the quick settings panel shows a tile in. */
	static View view(QSTile<?> tile) {
		for (Object record : (List<?>) get(get(statusBar, "mQSPanel"), "mRecords"))
			if (get(record, "tile") == tile)
				return (View) get(record, "tileView");
		return null;
	}

	/** Feeds the touches, (action, x, y, milliseconds from now) each, to the view's method (onTouchEvent or dispatchTouchEvent). */
	static void touch(Object view, String method, float... touches) {
		for (int i = 0; i < touches.length; i += 4) {
			long time = SystemClock.uptimeMillis() + (long) touches[i + 3];
			XposedHelpers.callMethod(view, method, MotionEvent.obtain(time, time, (int) touches[i], touches[i + 1], touches[i + 2], 0));
		}
	}
}
