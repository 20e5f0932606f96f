/*
 * Filters the launcher's list of all activities after it is built, dropping every entry whose
 * component name appears as a value in a hidden-apps preference file. The preference keys are
 * ignored. Each stored value is compared with the string form of a ComponentName, so values must
 * be saved in the format ComponentName.toString() produces. The hook edits the returned map in
 * place, so the launcher receives the shortened map as the method's result.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserHandle;

import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.model.PackageHandler;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

public class Home_ApplicationsHiddenApps {

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {

			try {
				XposedHelpers.findAndHookMethod(PackageHandler.class, "getAllActivities", UserHandle.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {

						Context mContext = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");

						Context mModuleContext = Utils.getModuleContextFromHook(mContext);

						SharedPreferences prefs = mModuleContext.getSharedPreferences("xx_lp_permanently_hidden_apps_list", Context.MODE_PRIVATE);

						// Rebuilt on each call to getAllActivities rather than cached between
						// calls.
						List<String> hiddenAppsList = new ArrayList<String>();

						Map<String, ?> keys = prefs.getAll();

						for (Map.Entry<String, ?> entry : keys.entrySet()) {

							String componentName = entry.getValue().toString();

							if (componentName != null) {

								hiddenAppsList.add(componentName);
							}
						}

						// With nothing hidden the launcher's result is left untouched.
						if (!hiddenAppsList.isEmpty()) {

							@SuppressWarnings("unchecked")
							HashMap<ActivityItem, PackageHandler.AppInfo> result = (HashMap<ActivityItem, PackageHandler.AppInfo>) param.getResult();

							Iterator<Map.Entry<ActivityItem, PackageHandler.AppInfo>> it = result.entrySet().iterator();

							// Removal goes through the iterator so entries can be dropped during
							// traversal without a ConcurrentModificationException.
							while (it.hasNext()) {

								Map.Entry<ActivityItem, PackageHandler.AppInfo> entry = it.next();

								PackageHandler.AppInfo ai = entry.getValue();

								// For example a stored value
								// ComponentInfo{com.example/com.example.Main} removes the entry
								// whose AppInfo has that component.
								if (hiddenAppsList.contains(ai.getComponentName().toString())) {

									it.remove();
								}
							}
						}
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}
}
