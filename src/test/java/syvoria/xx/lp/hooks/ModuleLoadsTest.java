/*
 * Loads the module into each hooked package through ModuleLoading and checks the outcome. With
 * every master switch on, each package gains hooked members and nothing is written to standard
 * error. System UI's quick settings integers follow the stored preferences. Preferences are saved
 * before each load, and the second test reloads after saving.
 */
package syvoria.xx.lp.hooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.XResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import de.robv.android.xposed.XposedBridge;

@RunWith(RobolectricTestRunner.class)
public class ModuleLoadsTest {

	@Test
	public void everyPackageLoadsWithEveryMasterSwitchOnAndLogsNoError() throws Exception {
		ModuleLoading.savePreferences(Map.of("xx_system_ui_enabled_pref", true, "xx_lockscreen_enabled_pref", true, "xx_xperia_home_enabled_pref", true));
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Hook failures are reported on standard error, so capturing it and requiring it to stay
		// empty makes any failed hook fail the test.
		System.setErr(new PrintStream(log, true));
		try {
			for (String packageName : new String[] {"android", "com.android.phone", "com.android.systemui", "com.sonyericsson.home"}) {
				ModuleLoading.load(packageName);
				assertTrue(packageName, XposedBridge.hookedMemberCount() > 0);
			}
		} finally {
			// Restored in finally so that a failed assertion does not leave later tests writing
			// into the buffer.
			System.setErr(err);
		}
		assertEquals("", log.toString());
	}

	@Test
	public void quickSettingsColumnsReplaceSystemUiIntegers() throws Exception {
		XResources res = ModuleLoading.load("com.android.systemui");
		int columns = res.getIdentifier("quick_settings_num_columns", "integer", "com.android.systemui");
		// With nothing saved, the column count is 3.
		assertEquals(3, res.getInteger(columns));

		ModuleLoading.savePreferences(Map.of("xx_system_ui_enabled_pref", true, "xx_system_ui_quick_settings_number_of_cols_pref", "5", "xx_system_ui_quick_settings_unlimited_tiles_pref", true));
		res = ModuleLoading.load("com.android.systemui");
		// The string "5" is read back as the integer 5, and unlimited tiles raise
		// config_maxToolItems to 100.
		assertEquals(5, res.getInteger(columns));
		assertEquals(100, res.getInteger(res.getIdentifier("config_maxToolItems", "integer", "com.android.systemui")));
	}
}
