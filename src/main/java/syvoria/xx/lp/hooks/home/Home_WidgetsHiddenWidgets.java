package syvoria.xx.lp.hooks.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

import com.sonymobile.home.data.AdvWidgetItem;
import com.sonymobile.home.model.PackageHandler;
import com.sonymobile.home.widget.HomeAppWidgetManager;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

/**
 * Removes the widgets and advanced widgets in the permanently hidden widgets list from the
 * launcher's widget list.
 */
public class Home_WidgetsHiddenWidgets {

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XC_MethodHook hideWidgets = new XC_MethodHook() {

				@Override
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					Context context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
					// The list file is read on every call, so a change applies the next time the
					// launcher lists its widgets; its values are ComponentName strings of providers
					// and of advanced widgets' activities.
					Collection<?> hiddenWidgets = Utils.getModuleContextFromHook(context).getSharedPreferences("xx_lp_permanently_hidden_widgets_list", Context.MODE_PRIVATE).getAll().values();

					// A copy, as the launcher's list may be one it keeps.
					List<Object> widgets = new ArrayList<Object>((List<?>) param.getResult());
					Iterator<Object> it = widgets.iterator();
					while (it.hasNext()) {
						Object widget = it.next();
						ComponentName cn = widget instanceof AdvWidgetItem ? new ComponentName(((AdvWidgetItem) widget).getPackageName(), ((AdvWidgetItem) widget).getClassName()) : ((AppWidgetProviderInfo) widget).provider;
						if (hiddenWidgets.contains(cn.toString()))
							it.remove();
					}

					param.setResult(widgets);
				}
			};
			XposedHelpers.findAndHookMethod(HomeAppWidgetManager.class, "getInstalledProviders", hideWidgets);
			XposedHelpers.findAndHookMethod(PackageHandler.class, "getAllAdvWidgets", hideWidgets);
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
