/*
 * Hides icon labels per area by overriding includedLabel after the stock method runs. The result
 * is forced to false for items whose page view name is desktop, apptray or folder when that name
 * is missing from mShowLabels. updatePreferences fills the set from a string set preference, and
 * init calls it.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;

import com.sonymobile.home.data.Item;
import com.sonymobile.home.presenter.view.ItemViewCreatorBase;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.HashSet;
import java.util.Set;

import syvoria.xx.lp.Xposed;

public class Home_AppearanceShowLabels
{
	/**
	 * Empty until init or updatePreferences runs, so any hooked call before that hides labels in
	 * all three areas.
	 */
	private static Set<String>mShowLabels =new HashSet<String>();

	public static void hook()
	{
		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false))
		{
			try
			{
				XposedHelpers.findAndHookMethod(ItemViewCreatorBase.class, "includedLabel", Item.class, new XC_MethodHook()
				{
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable
					{
						Item item = (Item) param.args[0];

						// Items with any other page view name keep the stock result.
						String mPageViewName = item.getPageViewName();

						if (mPageViewName.equals("desktop"))
						{
							// Only hides labels, never forces them on, so items the stock code
							// already excludes stay unlabelled.
							if (!mShowLabels.contains("desktop"))							
								param.setResult(false);							
						}
						else
						{
							if (mPageViewName.equals("apptray"))
							{
								if (!mShowLabels.contains("apptray"))								
									param.setResult(false);								
							}
							else 
							{
								if (mPageViewName.equals("folder") && !(mShowLabels.contains("folder")))								
									param.setResult(false);								
							}
						}
					}
				});
			}
			catch (Exception e)
			{
				XposedBridge.log(e);
			}
		}
	}

	public static void init(final Context context)
	{
		updatePreferences();
	}

	public static void updatePreferences()
	{
		// Cleared first so areas removed from the preference stop showing labels.
		mShowLabels.clear();
		// The default holds all three areas, so an unset preference shows labels everywhere.
		Set<String>defShowLabels =new HashSet<String>();
		defShowLabels.add("desktop");
		defShowLabels.add("apptray");
		defShowLabels.add("folder");
		mShowLabels.addAll(Xposed.mXSharedPreferences.getStringSet("xx_xperia_home_appearance_show_labels_pref", defShowLabels));
	}

}
