package syvoria.xx.lp;

import android.content.res.XResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedModuleLoader;
import syvoria.xx.lp.hooks.ModuleLoading;

/**
 * Starts the module as the Xposed framework does, on the host stand-ins: stores the preferences
 * given by -Dprefs=key=value,... (default: every master switch on) as the settings app saves
 * them, loads the class named in assets/xposed_init, calls initZygote, then loads the module
 * into each package and prints what the package got.
 */
@RunWith(RobolectricTestRunner.class)
public class StartModule {
	private static final String[] PACKAGES = {"android", "com.android.phone", "com.android.systemui", "com.sonyericsson.home"};

	@Test
	public void start() throws Exception {
		Map<String, Object> prefs = new LinkedHashMap<>();
		for (String pair : System.getProperty("prefs", "xx_system_ui_enabled_pref=true,xx_lockscreen_enabled_pref=true,xx_xperia_home_enabled_pref=true").split(",")) {
			String[] keyValue = pair.split("=", 2);
			prefs.put(keyValue[0], keyValue[1].equals("true") || keyValue[1].equals("false") ? Boolean.valueOf(keyValue[1]) : keyValue[1]);
		}
		ModuleLoading.savePreferences(prefs);
		System.out.println("Preferences: " + prefs);
		XposedModuleLoader loader = new XposedModuleLoader(RuntimeEnvironment.getApplication());
		PrintStream err = System.err;
		for (String packageName : PACKAGES) {
			int hooked = XposedBridge.hookedMemberCount();
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			System.setErr(new PrintStream(log, true));
			XResources res;
			try {
				res = loader.loadPackage(packageName);
			} finally {
				System.setErr(err);
			}
			String logged = log.toString();
			System.out.println(packageName + ": " + (XposedBridge.hookedMemberCount() - hooked) + " members hooked, "
					+ res.replacementCount() + " resources replaced, " + (logged.split("Xposed: ", -1).length - 1) + " errors logged");
			System.out.print(logged);
		}
	}
}
