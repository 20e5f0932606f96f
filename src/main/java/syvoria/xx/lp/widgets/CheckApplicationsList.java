/*
 * Builds a checkable ListView of launcher activities, app widgets or icon packs, marking a row
 * selected when its identifier matches a value in a named SharedPreferences file.
 * setupCheckApplicationsList must run first: it records that file name, picks one of three list
 * builders, wraps the result in a CheckApplicationsListAdapter and attaches it. Each builder
 * queries PackageManager or AppWidgetManager, turns each result into a CheckApplicationsListInfo
 * and checks selection by scanning the preference values. Widget rows also include advanced-widget
 * activities, probed by loading a configuration class from their own package.
 */
package syvoria.xx.lp.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckApplicationsList extends ListView {
	
	private Context mContext;	
	private CheckApplicationsListAdapter mCheckApplicationsListAdapter;
	
	/**
	 * Name of the SharedPreferences file whose values are the selected identifiers; the builders
	 * read it per row, so it must be set before they run.
	 */
	private String mSelectedListPreferenceFile;
	
	public CheckApplicationsList(Context context, AttributeSet attSet) {
		super(context, attSet);
		mContext = context;
    }

	/**
	 * The file name is stored before any list is built because the builders consult it.
	 * widgetsList wins when both flags are true, neither flag lists launcher activities, and
	 * widgetsList is also handed to the adapter.
	 */
	public void setupCheckApplicationsList(CompoundButton.OnCheckedChangeListener checkListener, boolean widgetsList, boolean iconPacksList, String selectedListPreferenceFile) {
		mSelectedListPreferenceFile = selectedListPreferenceFile;
		if ( !widgetsList && !iconPacksList ) {
			mCheckApplicationsListAdapter = new CheckApplicationsListAdapter(mContext, getLauncherApplications(), checkListener, widgetsList);
		} else {
			if ( widgetsList ) {
				mCheckApplicationsListAdapter = new CheckApplicationsListAdapter(mContext, getAllWidgets(), checkListener, widgetsList);					
			} else {
				mCheckApplicationsListAdapter = new CheckApplicationsListAdapter(mContext, getIconPacksApplications(), checkListener, widgetsList);		
			}
		}
		setAdapter(mCheckApplicationsListAdapter);		
	}
	
	/**
	 * Rows keep PackageManager's display-name order, and selection is keyed by
	 * ComponentName.toString() of package plus activity class, so a package with two launcher
	 * activities gives two independently selectable rows.
	 */
	private List<CheckApplicationsListInfo> getLauncherApplications() {	
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);			
			
		final PackageManager pm = mContext.getPackageManager();
		final List<ResolveInfo> applications = pm.queryIntentActivities(mainIntent, 0);
		Collections.sort(applications, new ResolveInfo.DisplayNameComparator(mContext.getPackageManager()));
		
		final List<CheckApplicationsListInfo> allApps = new ArrayList<CheckApplicationsListInfo>();
		for ( int i = 0; i < applications.size(); i++ ) {
			final ResolveInfo entry = applications.get(i);
			final String title = entry.loadLabel(pm).toString();
			final String pack = entry.activityInfo.packageName;
			final String name = entry.activityInfo.name;
			final Drawable icon = entry.loadIcon(pm);			 
			ComponentName cn = new ComponentName(pack, name);			
			final CheckApplicationsListInfo item = new CheckApplicationsListInfo(title, pack, name, icon, isAppInSelectedList(cn.toString()));
			allApps.add(item);
		}

		return allApps;			
	}
	    
	private List<CheckApplicationsListInfo> getIconPacksApplications() {
	    final PackageManager pm = mContext.getPackageManager();
		final List<CheckApplicationsListInfo> allIconPacksApps = new ArrayList<CheckApplicationsListInfo>();

		// Icon packs are found through three theme intent actions, and one package may answer
		// several of them.
		List<ResolveInfo> xxIconPacks = pm.queryIntentActivities(new Intent("com.syvoria.xperia.xposed.home.ICONS_PACK"), PackageManager.GET_META_DATA);
		List<ResolveInfo> goIconPacks = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA);
		List<ResolveInfo> awdIconPacks = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
		
		List<ResolveInfo> fullList = new ArrayList<ResolveInfo>();
		fullList.addAll(xxIconPacks); 
		fullList.addAll(goIconPacks); 		
		fullList.addAll(awdIconPacks); 

		// Sorting before de-duplication means that when a package answers several actions, the
		// entry whose label sorts first is the one kept.
		Collections.sort(fullList, new ResolveInfo.DisplayNameComparator(pm));

		for ( ResolveInfo ri : fullList ) {
			String pack = ri.activityInfo.packageName;
			boolean alreadyListed = false;
			if ( !allIconPacksApps.isEmpty() ) {				
				for (Iterator<CheckApplicationsListInfo> i = allIconPacksApps.iterator();i.hasNext();) {
					CheckApplicationsListInfo info = i.next();
					// Rows here carry the package name in the class-name slot, so this compares
					// package names; a package registered for two actions is listed once.
					if (info.getClassName().equals(pack)) { 
					    alreadyListed = true;
					}
				} 			
			}
			if ( !alreadyListed ) {
				final String title = ri.loadLabel(pm).toString();
				// The subtitle falls back to the package name unless the activity's meta-data
				// supplies icons_pack_description.
				String description = pack;
				Bundle metaData = ri.activityInfo.metaData;
				if ( metaData != null && metaData.containsKey("icons_pack_description")) {
					description = metaData.getString("icons_pack_description");
				}
				final Drawable icon = ri.loadIcon(pm);			 
				// The description fills the package slot and the package fills the class-name
				// slot; selection is keyed by the bare package name, not a component string.
				final CheckApplicationsListInfo item = new CheckApplicationsListInfo(title, description, pack, icon, isAppInSelectedList(pack));
				allIconPacksApps.add(item);					
			}
		}
		return allIconPacksApps;			
	}

	/**
	 * Scans every value in the preferences file, ignoring keys, and returns true on the first
	 * whose string form equals name; an empty file gives false. The map is reread for each row.
	 */
	private boolean isAppInSelectedList(String name) {
		SharedPreferences preferences = mContext.getSharedPreferences(mSelectedListPreferenceFile, Context.MODE_WORLD_READABLE);
		Map<String, ?> keys = preferences.getAll();
		for(Map.Entry<String, ?> entry : keys.entrySet()) {
			String componentName = entry.getValue().toString();
			if ( componentName != null && componentName.equals(name) ) {
				return true;
			}
		}
		return false;
	} 

	private List<CheckApplicationsListInfo> getAllWidgets() {	
		final PackageManager pm = mContext.getPackageManager();
		final AppWidgetManager wm = AppWidgetManager.getInstance(mContext);
		final List<CheckApplicationsListInfo> allWidgets = new ArrayList<CheckApplicationsListInfo>();
		final List<AppWidgetProviderInfo> infoList = wm.getInstalledProviders();

		for(AppWidgetProviderInfo widgetInfo : infoList) {	
			if ( pm != null && widgetInfo != null ) {
				final String title = widgetInfo.label;
				final String pack = widgetInfo.provider.getPackageName();
				final String name = widgetInfo.provider.getClassName();
				ComponentName cn = new ComponentName(pack, name);
				if ( title != null && pack != null && name != null ) {
					Drawable icon;
					// The preview image is preferred as the row icon; when none is declared or it
					// cannot be loaded, the widget's own icon is used.
					Drawable preview = pm.getDrawable(pack, widgetInfo.previewImage,null);
					if (preview != null) {
						icon = preview;
					} else {
						icon = pm.getDrawable(pack, widgetInfo.icon,null);
					}
					final CheckApplicationsListInfo item = new CheckApplicationsListInfo(title, pack, name, icon, isWidgetInSelectedList(cn.toString()));
					allWidgets.add(item);			
				}
			}	
		}		
		// Sony advanced widgets share the home launcher's uid
		Context sonyContext = null;
		String SONY_PACKAGE = "com.sonyericsson.home"; 
		try {
			sonyContext = mContext.createPackageContext(SONY_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(sonyContext != null) {
			String[] sharedPackages = pm.getPackagesForUid(sonyContext.getApplicationInfo().uid);
			if(sharedPackages != null) {
				for(int i=0; i<sharedPackages.length; i++) {
					String sharedPackage = sharedPackages[i];
					// Only packages carrying one of the two advanced-widget name prefixes are
					// inspected.
					if(sharedPackage.startsWith("com.sonyericsson.advancedwidget.") || sharedPackage.startsWith("com.sonymobile.advancedwidget.")) {
						try {
							final PackageInfo packageInfo =
									pm.getPackageInfo(sharedPackage, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
							if(packageInfo != null && packageInfo.applicationInfo != null &&
									packageInfo.applicationInfo.enabled && packageInfo.activities != null) {
								ActivityInfo[] activities = packageInfo.activities;
								for(int j=0; j<activities.length; j++) {
									ActivityInfo activityInfo = activities[j];
									// An activity is added only when it has meta-data, declares
									// framework version 3 or above (3.0 passes; a missing value
									// reads as 0 and fails), and isAdvancedWidgetAvailable returns
									// false for it.
									if((activityInfo.metaData != null) && (CheckApplicationsList.getVersion(activityInfo) >= 3) && !CheckApplicationsList.isAdvancedWidgetAvailable(mContext, activityInfo)) {
										final String title = activityInfo.loadLabel(pm).toString();
										final String pack = activityInfo.packageName;
										final String name = activityInfo.name;
										final Drawable icon = activityInfo.loadIcon(pm);			 
										ComponentName cn = new ComponentName(pack, name);			
										final CheckApplicationsListInfo item = new CheckApplicationsListInfo(title, pack, name, icon, isWidgetInSelectedList(cn.toString()));
										allWidgets.add(item); 
									}
								}
							}
						} catch (PackageManager.NameNotFoundException e) {
							Log.e("PackageHandler","NameNotFoundException "+e.getMessage());
						}
					}
				}
			}
		}
		// Sorting after both sources are merged interleaves advanced widgets with regular
		// providers in locale-aware title order.
		Collections.sort(allWidgets, new Comparator<CheckApplicationsListInfo>() {
			private Collator mCollator = Collator.getInstance();
			@Override
			public int compare(CheckApplicationsListInfo o1, CheckApplicationsListInfo o2) {
				return mCollator.compare(o1.getTitle(), o2.getTitle());
			}
		});
		return allWidgets;			
	}

	/**
	 * Same scan as isAppInSelectedList: any preference value equal to the component string marks
	 * the widget selected.
	 */
	private boolean isWidgetInSelectedList(String name) {
		SharedPreferences preferences = mContext.getSharedPreferences(mSelectedListPreferenceFile, Context.MODE_WORLD_READABLE);
		Map<String, ?> keys = preferences.getAll();
		for(Map.Entry<String, ?> entry : keys.entrySet()) {
			String componentName = entry.getValue().toString();
			if ( componentName != null && componentName.equals(name) ) {
				return true;
			}
		}
		return false;
	}
	
    /**
     * Reads the config class name from meta-data, loads it through the target package's class
     * loader (CONTEXT_INCLUDE_CODE), instantiates it with its no-argument constructor and
     * reflectively calls isAvailable(Context, ComponentName). Any failure, such as a null or empty
     * class name, a missing class or method, or a non-Boolean result, is logged and yields false.
     */
    public static boolean isAdvancedWidgetAvailable(Context context,
            ActivityInfo activityInfo) {
        boolean available = false;
        String className = "";
        if(activityInfo.metaData != null) {
            className = activityInfo.metaData.getString("com.sonyericsson.advwidget.configclass");
        }
        try {
            Context configContext = context.createPackageContext(
                    activityInfo.packageName, Context.CONTEXT_INCLUDE_CODE);
            ClassLoader loader = configContext.getClassLoader();
            Class<?> configClass = loader.loadClass(className);
            Object object = configClass.newInstance();
            Method configAvailableMethod = configClass.getMethod(
                    "isAvailable", Context.class, ComponentName.class);
            Object[] arguments = new Object[2];
            arguments[0] = configContext;
            arguments[1] = new ComponentName(activityInfo.packageName, activityInfo.name);
            available = (Boolean)configAvailableMethod.invoke(object, arguments);
        } catch(Exception e) {
            Log.w("PackageHandler","Cannot load or call Config class "+e.getMessage());
            available = false;
        }
        return available;
    }

	/**
	 * Returns the framework version float from meta-data, or 0 when there is no meta-data or no
	 * such key.
	 */
	public static float getVersion(ActivityInfo activityInfo) {
		float result = 0;
		if(activityInfo.metaData != null) {
			result = activityInfo.metaData.getFloat("com.sonyericsson.advwidget.frameworkversion", 0); 
		}    
		return result;
	}	    

}
