package syvoria.xx.lp.hooks.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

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
 * Removes the widgets in the permanently hidden widgets list from the launcher's widget list.
 */
public class Home_WidgetsHiddenWidgets {

	public static void hook() {

		if (!Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
			return;

		try {

			XposedHelpers.findAndHookMethod(HomeAppWidgetManager.class, "getInstalledProviders", new XC_MethodHook() {

				@Override
				@SuppressWarnings("unchecked")
				protected void afterHookedMethod(MethodHookParam param) throws Throwable {

					Context context = (Context) XposedHelpers.getObjectField(param.thisObject, "mContext");
					// The list file is read on every call, so a change applies the next time the
					// launcher lists its widgets; its values are ComponentName strings of providers.
					Collection<?> hiddenWidgets = Utils.getModuleContextFromHook(context).getSharedPreferences("xx_lp_permanently_hidden_widgets_list", Context.MODE_PRIVATE).getAll().values();

					// A copy, as the launcher's list may be one it keeps.
					List<AppWidgetProviderInfo> widgets = new ArrayList<AppWidgetProviderInfo>((List<AppWidgetProviderInfo>) param.getResult());
					Iterator<AppWidgetProviderInfo> it = widgets.iterator();
					while (it.hasNext())
						if (hiddenWidgets.contains(it.next().provider.toString()))
							it.remove();

					param.setResult(widgets);
				}
			});
		}
		catch (Exception e) {
			XposedBridge.log(e);
		}
	}
}
