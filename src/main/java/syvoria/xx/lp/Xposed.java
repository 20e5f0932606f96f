/*
 * Installs behaviour hooks into the Android system server, the phone app, System UI and the Xperia
 * Home launcher, picking which hooks to install by package name. The Xposed framework calls
 * initZygote first, which stores the module path and creates the preferences object the later
 * callbacks rely on. After that, handleLoadPackage and handleInitPackageResources run per package,
 * reload preferences, and install the code-level or resource-level hooks for that package. State
 * is shared through public static fields that each callback overwrites for the package being
 * processed. For System UI and Home, the module's classloader is first chained beneath the app's
 * classloader.
 */
package syvoria.xx.lp;

import android.content.res.XModuleResources;

import de.robv.android.xposed.IXposedHookInitPackageResources;
import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.IXposedHookZygoteInit;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_InitPackageResources;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import syvoria.xx.lp.hooks.android.Android_CameraTogglesMusic;
import syvoria.xx.lp.hooks.android.Android_KeyguardServiceDelegate;
import syvoria.xx.lp.hooks.android.Android_NavigationBarSize;
import syvoria.xx.lp.hooks.android.Android_NotificationManagerService;
import syvoria.xx.lp.hooks.android.Android_PhoneWindowManagerReceiver;
import syvoria.xx.lp.hooks.android.Android_PowerMenuSilentMode;
import syvoria.xx.lp.hooks.android.Android_SuperUserMode;
import syvoria.xx.lp.hooks.android.Android_VolumeLongPressSkipsTrack;
import syvoria.xx.lp.hooks.home.Home_AppTrayAnimation;
import syvoria.xx.lp.hooks.home.Home_AppTrayCloseStartingApp;
import syvoria.xx.lp.hooks.home.Home_AppTrayGestures;
import syvoria.xx.lp.hooks.home.Home_AppTrayGrid;
import syvoria.xx.lp.hooks.home.Home_AppTrayHiddenApps;
import syvoria.xx.lp.hooks.home.Home_AppTrayInfiniteScrolling;
import syvoria.xx.lp.hooks.home.Home_AppTrayPageIndicatorFixLayout;
import syvoria.xx.lp.hooks.home.Home_AppearanceIconSize;
import syvoria.xx.lp.hooks.home.Home_AppearancePaginationMarkersStyle;
import syvoria.xx.lp.hooks.home.Home_AppearanceShowLabels;
import syvoria.xx.lp.hooks.home.Home_AppearanceTextSize;
import syvoria.xx.lp.hooks.home.Home_ApplicationsExtraNotificationsBadge;
import syvoria.xx.lp.hooks.home.Home_ApplicationsHiddenApps;
import syvoria.xx.lp.hooks.home.Home_ApplicationsIconPacks;
import syvoria.xx.lp.hooks.home.Home_BehaviorAutoRotate;
import syvoria.xx.lp.hooks.home.Home_CuiGridFixSize;
import syvoria.xx.lp.hooks.home.Home_DesktopAnimation;
import syvoria.xx.lp.hooks.home.Home_DesktopAutoHidePaginationMarkers;
import syvoria.xx.lp.hooks.home.Home_DesktopGestures;
import syvoria.xx.lp.hooks.home.Home_DesktopGrid;
import syvoria.xx.lp.hooks.home.Home_DesktopInfiniteScrolling;
import syvoria.xx.lp.hooks.home.Home_DesktopLockDesktop;
import syvoria.xx.lp.hooks.home.Home_DesktopMultiLineLabels;
import syvoria.xx.lp.hooks.home.Home_DesktopPageIndicatorFixLayout;
import syvoria.xx.lp.hooks.home.Home_DesktopStaticWallpaper;
import syvoria.xx.lp.hooks.home.Home_DesktopUnlimitedPanes;
import syvoria.xx.lp.hooks.home.Home_DisplayDataCommon;
import syvoria.xx.lp.hooks.home.Home_FolderCloseStartingApp;
import syvoria.xx.lp.hooks.home.Home_FolderFolderStyle;
import syvoria.xx.lp.hooks.home.Home_HomeActivityCommon;
import syvoria.xx.lp.hooks.home.Home_HomeApplicationCommon;
import syvoria.xx.lp.hooks.home.Home_HomeMainViewCommon;
import syvoria.xx.lp.hooks.home.Home_ListTouchHelperCommon;
import syvoria.xx.lp.hooks.home.Home_SearchBarToggleFixLayout;
import syvoria.xx.lp.hooks.home.Home_StageFixLayout;
import syvoria.xx.lp.hooks.home.Home_StageHideDock;
import syvoria.xx.lp.hooks.home.Home_StageLauncherButtonStyle;
import syvoria.xx.lp.hooks.home.Home_StageNumberOfShortcuts;
import syvoria.xx.lp.hooks.home.Home_WidgetsHiddenWidgets;
import syvoria.xx.lp.hooks.home.Home_WidgetsResizeAllWidgets;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_AutoRotate;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_HideQuickSettings;
import syvoria.xx.lp.hooks.lockscreen.Lockscreen_ShowQuickSettings;
import syvoria.xx.lp.hooks.phone.Phone_PhoneGlobalsReceiver;
import syvoria.xx.lp.hooks.systemui.SystemUI_ApplicationsExtraNotificationsBadge;
import syvoria.xx.lp.hooks.systemui.SystemUI_BarTransitions;
import syvoria.xx.lp.hooks.systemui.SystemUI_FullScreenMode;
import syvoria.xx.lp.hooks.systemui.SystemUI_NavigationBarActions;
import syvoria.xx.lp.hooks.systemui.SystemUI_NavigationBarFixSoftKeysScaleType;
import syvoria.xx.lp.hooks.systemui.SystemUI_NotificationPanelThemedContents;
import syvoria.xx.lp.hooks.systemui.SystemUI_PhoneStatusBarCommon;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsCells;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsRowsCols;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTilesLongClick;
import syvoria.xx.lp.hooks.systemui.SystemUI_RecentsPanelCommon;
import syvoria.xx.lp.hooks.systemui.SystemUI_RoundedCorners;
import syvoria.xx.lp.hooks.systemui.SystemUI_StatusBarActions;
import syvoria.xx.lp.hooks.systemui.SystemUI_StatusBarHeaderViewCommon;

/**
 * Implements all three Xposed entry interfaces, so one class handles zygote startup, code loading
 * and resource loading.
 */
public class Xposed implements IXposedHookZygoteInit, IXposedHookInitPackageResources, IXposedHookLoadPackage {
	
	/**
	 * Used as the package name when creating the module's XSharedPreferences in initZygote.
	 */
	public static String XX_PACKAGE_NAME = "syvoria.xx.lp";
	public static String ANDROID_PACKAGE_NAME = "android";
	public static String PHONE_PACKAGE_NAME = "com.android.phone";
	public static String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";
	/**
	 * Holds the same value as SYSTEM_UI_PACKAGE_NAME, so the lockscreen hooks are installed inside
	 * the System UI branch rather than in a branch of their own.
	 */
	public static String LOCKSCREEN_PACKAGE_NAME = "com.android.systemui";
	public static String XPERIA_HOME_PACKAGE_NAME = "com.sonyericsson.home";

	/**
	 * Set only in initZygote; handleInitPackageResources passes it to
	 * XModuleResources.createInstance, so it must be set before any resource callback runs.
	 */
	public static String mModulePath = null;
	/**
	 * Overwritten on every handleLoadPackage call, so it holds the loader of the package most
	 * recently loaded in this process.
	 */
	public static ClassLoader mClassLoader = null;
	/**
	 * Created once in initZygote and reloaded at the start of each matched package branch, so
	 * values saved after zygote start are seen.
	 */
	public static XSharedPreferences mXSharedPreferences = null;
	/**
	 * Recreated on every resource callback against that package's Resources, so it always pairs
	 * module resources with the current package.
	 */
	public static XModuleResources mXModuleResources = null;
	public static XC_InitPackageResources.InitPackageResourcesParam mInitPackageResourcesParam = null;
	
	/**
	 * Runs once in zygote before any package callback; only the navigation bar size hook is
	 * installed at this stage, ahead of any app process.
	 */
	@Override
	public void initZygote(StartupParam startupParam) throws Throwable {
		// get module path
		mModulePath = startupParam.modulePath;
		// module preferences
		mXSharedPreferences = new XSharedPreferences(XX_PACKAGE_NAME);
		// load
		Android_NavigationBarSize.hook();
	}

	/**
	 * Called for each loaded package; a name that matches none of the branches only updates
	 * mClassLoader. Every matched branch reloads preferences before installing hooks.
	 */
	@Override
	public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		// get application's classloader
		mClassLoader = lpparam.classLoader;
		
		if (lpparam.packageName.equals(ANDROID_PACKAGE_NAME)) {
			mXSharedPreferences.reload();
			Android_SuperUserMode.hook();
			Android_PhoneWindowManagerReceiver.hook();
			Android_KeyguardServiceDelegate.hook();
			Android_VolumeLongPressSkipsTrack.hook();
			Android_CameraTogglesMusic.hook();
			Android_NotificationManagerService.hook();
		}
		if (lpparam.packageName.equals(PHONE_PACKAGE_NAME)) {
			mXSharedPreferences.reload();
			Phone_PhoneGlobalsReceiver.hook();
		}
		// setParentClassLoaders runs before these hooks and before the reload, so System UI
		// classes are reachable through the module's loader while the hooks install.
		if (lpparam.packageName.equals(SYSTEM_UI_PACKAGE_NAME)){
			setParentClassLoaders(lpparam);
			mXSharedPreferences.reload();
			SystemUI_PhoneStatusBarCommon.hook();
			SystemUI_BarTransitions.hook();
			SystemUI_FullScreenMode.hook();
			SystemUI_StatusBarActions.hook();
			SystemUI_NavigationBarActions.hook();
			SystemUI_NotificationPanelThemedContents.hook();
			SystemUI_NavigationBarFixSoftKeysScaleType.hook();
			SystemUI_RecentsPanelCommon.hook();
			// The true argument selects the code-loading half of this hook; the same class is
			// called again with false from handleInitPackageResources. RoundedCorners and
			// DesktopGrid follow the same pattern.
			SystemUI_QuickSettingsRowsCols.hook(true);
			SystemUI_QuickSettingsCells.hook();
			SystemUI_ApplicationsExtraNotificationsBadge.hook();
			SystemUI_QuickSettingsTiles.hook();
			SystemUI_QuickSettingsTilesLongClick.hook();
			SystemUI_RoundedCorners.hook(true);
			SystemUI_StatusBarHeaderViewCommon.hook();
			Lockscreen_AutoRotate.hook();
			Lockscreen_HideQuickSettings.hook();
			Lockscreen_ShowQuickSettings.hook();
		}
		// Like System UI, Home gets its classloaders rewired first; the hooks then run in the
		// order listed.
		if (lpparam.packageName.equals(XPERIA_HOME_PACKAGE_NAME)){
			setParentClassLoaders(lpparam);
			mXSharedPreferences.reload();
			Home_HomeApplicationCommon.hook();
			Home_HomeActivityCommon.hook();
			Home_HomeMainViewCommon.hook();
			Home_DisplayDataCommon.hook();
			Home_DesktopPageIndicatorFixLayout.hook();
			Home_AppTrayPageIndicatorFixLayout.hook();
			Home_DesktopGrid.hook(true);
			Home_AppTrayGrid.hook();
			Home_AppTrayCloseStartingApp.hook();
			Home_ApplicationsHiddenApps.hook();
			Home_StageLauncherButtonStyle.hook();
			Home_AppearancePaginationMarkersStyle.hook();
			Home_DesktopStaticWallpaper.hook();
			Home_DesktopUnlimitedPanes.hook();
			Home_DesktopInfiniteScrolling.hook();
			Home_AppTrayInfiniteScrolling.hook();
			Home_FolderCloseStartingApp.hook();
			Home_FolderFolderStyle.hook();
			Home_StageNumberOfShortcuts.hook();
			Home_WidgetsResizeAllWidgets.hook();
			Home_DesktopAnimation.hook();
			Home_AppTrayAnimation.hook();
			Home_ListTouchHelperCommon.hook();
			Home_AppTrayHiddenApps.hook();
			Home_WidgetsHiddenWidgets.hook();
			Home_DesktopLockDesktop.hook();
			Home_DesktopGestures.hook();
			Home_AppTrayGestures.hook();
			// The common hooks come first, because later hooks depend on state they set up.
			Home_StageHideDock.hook();
			Home_ApplicationsExtraNotificationsBadge.hook();
			Home_ApplicationsIconPacks.hook();
			Home_SearchBarToggleFixLayout.hook();
			Home_AppearanceShowLabels.hook();
		}
	}

	/**
	 * Called when a package's resources are initialised, separately from handleLoadPackage; hooks
	 * here work on resources rather than classes.
	 */
	@Override
	public void handleInitPackageResources(XC_InitPackageResources.InitPackageResourcesParam resparam) throws Throwable {

		// Both static fields are set before the package checks, so they are updated for every
		// package, including packages that install no hooks.
		mInitPackageResourcesParam = resparam;
		// Get xModule resources
        mXModuleResources = XModuleResources.createInstance(mModulePath, resparam.res);	
		
		if (resparam.packageName.equals(ANDROID_PACKAGE_NAME)){
			mXSharedPreferences.reload();
			Android_PowerMenuSilentMode.hook();
		}
		// Only the resource halves of the rows/columns and rounded-corner hooks run here, with
		// false as the argument.
		if (resparam.packageName.equals(SYSTEM_UI_PACKAGE_NAME)){
			mXSharedPreferences.reload();
			SystemUI_QuickSettingsRowsCols.hook(false);
			SystemUI_RoundedCorners.hook(false);
		}
		// The DesktopGrid hook again gets false here, matching its true call in handleLoadPackage.
		if (resparam.packageName.equals(XPERIA_HOME_PACKAGE_NAME)){
			mXSharedPreferences.reload();
			Home_BehaviorAutoRotate.hook();
			Home_AppearanceIconSize.hook();
			Home_AppearanceTextSize.hook();
			Home_DesktopGrid.hook(false);
			Home_StageFixLayout.hook();
			Home_CuiGridFixSize.hook();
			Home_DesktopMultiLineLabels.hook();
			Home_DesktopAutoHidePaginationMarkers.hook();
		}
		
	}

	/**
	 * Rewires the classloader chain from module, then Xposed parent, to module, then package
	 * loader, then Xposed parent. Each loader's private "parent" field is overwritten by
	 * reflection. As a result, a class the module loader cannot find is looked up next in the
	 * app's loader. For example, a lookup from module code for a System UI class falls through to
	 * the System UI loader. The package loader itself still delegates to the Xposed-level loader
	 * before anything else.
	 */
	private void setParentClassLoaders(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		// The app's own classloader, taken from the load parameter rather than from mClassLoader.
		ClassLoader packge = lpparam.classLoader;
		ClassLoader module = this.getClass().getClassLoader();
		// get module's parent
		ClassLoader xposed = module.getParent();
		// set packge parent to module parent
		XposedHelpers.setObjectField(packge, "parent", xposed);
		// The module's original parent is read before this line; swapping the order would make the
		// package loader its own parent, a cycle.
		XposedHelpers.setObjectField(module, "parent", packge);
	}
	
}
