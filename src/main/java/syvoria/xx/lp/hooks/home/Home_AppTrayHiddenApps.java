package syvoria.xx.lp.hooks.home;

import android.content.ComponentName;
import android.content.Context;

import com.sonymobile.home.apptray.AppTrayModel;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.data.Item;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

/**
 * Keeps the permanently hidden apps out of the app tray where the launcher adds an item to it
 * apart from PackageHandler.getAllActivities, which Home_ApplicationsHiddenApps filters.
 */
public class Home_AppTrayHiddenApps {

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(AppTrayModel.class, "addItem", Item.class, new XC_MethodHook() {

				@Override
				protected void beforeHookedMethod(MethodHookParam param) throws Throwable {

					if (param.args[0] instanceof ActivityItem) {
						ActivityItem item = (ActivityItem) param.args[0];
						Context context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
						// The list file is read on every add, as Home_ApplicationsHiddenApps does;
						// its values are ComponentName strings.
						if (Utils.getModuleContextFromHook(context).getSharedPreferences("xx_lp_permanently_hidden_apps_list", Context.MODE_PRIVATE).getAll()
								.containsValue(new ComponentName(item.getPackageName(), item.getClassName()).toString()))
							param.setResult(null);
					}
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
