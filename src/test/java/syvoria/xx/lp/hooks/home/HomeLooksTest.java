/*
 * Checks the module's appearance hooks on Xperia Home: replaced resources, chosen bitmap styles,
 * label places and the filtering of hidden apps and widgets. Resources are looked up by name in
 * the launcher's package, and bitmaps are compared pixel for pixel with the module's own
 * drawables. Some tests install fake apps, widgets and an icon pack through Robolectric's package
 * and widget managers before they start the launcher. Hidden lists are written with
 * Launcher.saveList, and the later queries show whether each entry is filtered out.
 */
package syvoria.xx.lp.hooks.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XResources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.util.Xml;

import com.sonymobile.flix.components.Image;
import com.sonymobile.flix.components.Scene;
import com.sonymobile.home.HomeApplication;
import com.sonymobile.home.apptray.AppTrayModel;
import com.sonymobile.home.bitmap.IconUtilities;
import com.sonymobile.home.bitmap.StaticBitmaps;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.data.AdvWidgetItem;
import com.sonymobile.home.data.Item;
import com.sonymobile.home.model.PackageHandler;
import com.sonymobile.home.presenter.view.ItemViewCreatorBase;
import com.sonymobile.home.widget.HomeAppWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;

@RunWith(RobolectricTestRunner.class)
public class HomeLooksTest {

	private static int id(Resources res, String type, String name) {
		// Looks the name up in the launcher's package, not in the test app's.
		return res.getIdentifier(name, type, "com.sonyericsson.home");
	}

	private static void assertModuleBitmap(int moduleDrawable, Object bitmap) {
		// The module's drawable is decoded from the test application's own resources and compared
		// pixel for pixel.
		assertTrue(((Bitmap) bitmap).sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), moduleDrawable)));
	}

	@Test
	public void iconAndTextSizesReplaceTheLauncherDimensAndTheDockFollowsTheIcons() throws Exception {
		Resources res = Launcher.start("xx_xperia_home_appearance_icon_size_pref", "60", "xx_xperia_home_appearance_text_size_pref", "14").getResources();
		String[] dimens = {"icon_image_size", "icon_label_text_size", "stage_icon_image_size", "stage_breadth", "stage_cell_height"};
		// The dock's breadth and cell height both follow the icon: 60 px icon plus 16 gives 76.
		int[] pixels = {60, 14, 60, 60 + 16, 60 + 16};
		for (int i = 0; i < dimens.length; i++)
			assertEquals(dimens[i], pixels[i], res.getDimensionPixelSize(id(res, "dimen", dimens[i])));
	}

	@Test
	public void autoRotateFollowsItsSwitch() throws Exception {
		Resources res = Launcher.start("xx_xperia_home_behavior_auto_rotate_pref", true).getResources();
		assertTrue(res.getBoolean(id(res, "bool", "autoRotate")));
	}

	@Test
	public void labelsShowOnlyInTheChosenPlaces() throws Exception {
		Launcher.start("xx_xperia_home_appearance_show_labels_pref", Set.of("folder"));
		for (String place : new String[] {"desktop", "apptray", "folder"}) {
			Item item = new ActivityItem("a", "a.A");
			// The item's page view name tells includedLabel where it is shown.
			XposedHelpers.setObjectField(item, "mPageViewName", place);
			// Only "folder" is in the chosen set, so only that place gets a label.
			assertEquals(place, place.equals("folder"), XposedHelpers.callMethod(new ItemViewCreatorBase(), "includedLabel", item));
		}
	}

	@Test
	public void paginationMarkersTakeTheChosenStyleAndHideByThemselves() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_appearance_pagination_markers_style_pref", "2", "xx_xperia_home_desktop_auto_hide_pagination_markers_pref", true);
		Resources res = app.getResources();
		// Decoding the launcher's deselected marker must give the module's style 2 bitmap instead.
		Object marker = XposedHelpers.callMethod(new Image(new Scene(app, null)), "decodeResource", res, id(res, "drawable", "home_pagination_deselected"), null);
		assertModuleBitmap(R.drawable.home_pagination_deselected_2, marker);
		assertTrue(res.getBoolean(id(res, "bool", "desktop_pagination_autohide")));
	}

	@Test
	public void folderTakesTheChosenStyle() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_folder_folder_style_pref", "3");
		// Copying the launcher's folder bitmap must give the module's style 3 folder.
		Object folder = XposedHelpers.callStaticMethod(StaticBitmaps.class, "getBitmapCopy", HomeApplication.getResourceManager(app), id(app.getResources(), "drawable", "home_folder_folder_v2"));
		assertModuleBitmap(R.drawable.home_folder_folder_3, folder);
	}

	@Test
	public void launcherButtonTakesTheChosenStyle() throws Exception {
		HomeApplication app = Launcher.start("xx_xperia_home_stage_launcher_button_style_pref", "4");
		// The launcher button bitmap is swapped for the module's style 4.
		Object button = XposedHelpers.callMethod(HomeApplication.getResourceManager(app), "getBitmap", id(app.getResources(), "drawable", "home_apptray_normal"));
		assertModuleBitmap(R.drawable.home_apptray_normal_4, button);
	}

	@Test
	public void hiddenApplicationsLeaveTheLaunchersList() throws Exception {
		PackageHandler packages = new PackageHandler(Launcher.start());
		ActivityItem settings = new ActivityItem("syvoria.xx.lp", "syvoria.xx.lp.activities.MainActivity");
		// The module's own settings activity is listed before it is hidden.
		assertTrue(((Map<?, ?>) XposedHelpers.callMethod(packages, "getAllActivities", (Object) null)).containsKey(settings));
		Launcher.saveList("xx_lp_permanently_hidden_apps_list", new ComponentName("syvoria.xx.lp", "syvoria.xx.lp.activities.MainActivity").toString());
		// The same PackageHandler, with no restart, drops it, so the hidden list is read again on
		// each query.
		assertFalse(((Map<?, ?>) XposedHelpers.callMethod(packages, "getAllActivities", (Object) null)).containsKey(settings));
	}

	@Test
	public void desktopLabelsTakeTwoLines() throws Exception {
		Resources res = Launcher.start().getResources();
		// Holds without any preference set.
		assertEquals(2, res.getInteger(id(res, "integer", "desktop_item_text_lines")));
	}

	@Test
	public void hiddenApplicationsStayOutOfTheAppTrayWhenItAddsThem() throws Exception {
		Launcher.saveList("xx_lp_permanently_hidden_apps_list", new ComponentName("a", "a.A").toString());
		AppTrayModel tray = new AppTrayModel(Launcher.start());
		for (String app : new String[] {"a", "b"})
			XposedHelpers.callMethod(tray, "addItem", new ActivityItem(app, app + ".A"));
		// Only a, whose component is hidden, is refused; b is added.
		assertEquals(List.of(new ActivityItem("b", "b.A")), tray.getItems());
	}

	/** Installs a widget of the given package. */
	private static AppWidgetProviderInfo installWidget(String pack) {
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(pack, pack + ".W");
		// Registered with Robolectric's widget manager, so getInstalledProviders can find it.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
		return info;
	}

	/** Installs an advanced widget of framework version 3 in a package sharing the launcher's uid. */
	private static void installAdvancedWidget(String pack) {
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.applicationInfo = new ApplicationInfo();
		ActivityInfo activity = new ActivityInfo();
		activity.name = pack + ".W";
		activity.metaData = new Bundle();
		// The framework version is put in the activity's metadata, where advanced widgets are
		// identified.
		activity.metaData.putFloat("com.sonyericsson.advwidget.frameworkversion", 3);
		info.activities = new ActivityInfo[] {activity};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void hiddenWidgetsAndAdvancedWidgetsLeaveTheLaunchersWidgetList() throws Exception {
		String adv = "com.sonymobile.advancedwidget.";
		Launcher.saveList("xx_lp_permanently_hidden_widgets_list", new ComponentName("a", "a.W").toString(), new ComponentName(adv + "a", adv + "a.W").toString());
		installWidget("a");
		AppWidgetProviderInfo shown = installWidget("b");
		installAdvancedWidget(adv + "a");
		installAdvancedWidget(adv + "b");
		// Both advanced packages are given the test application's uid, so they count as sharing
		// the launcher's uid.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(RuntimeEnvironment.getApplication().getApplicationInfo().uid, adv + "a", adv + "b");
		HomeApplication app = Launcher.start();
		// Of the plain widgets, a is hidden and only b stays.
		assertEquals(List.of(shown), XposedHelpers.callMethod(new HomeAppWidgetManager(app), "getInstalledProviders"));
		List<?> advancedWidgets = (List<?>) XposedHelpers.callMethod(new PackageHandler(app), "getAllAdvWidgets");
		assertEquals(1, advancedWidgets.size());
		// Of the advanced widgets, adv a is hidden and only adv b stays.
		assertEquals(adv + "b", ((AdvWidgetItem) advancedWidgets.get(0)).getPackageName());
	}

	@Test
	public void everyWidgetResizesWhenChosen() throws Exception {
		HomeAppWidgetManager widgets = new HomeAppWidgetManager(Launcher.start("xx_xperia_home_widgets_resize_all_widgets_pref", true));
		// Even an info with no resize mode set comes back as RESIZE_BOTH.
		assertEquals(AppWidgetProviderInfo.RESIZE_BOTH, XposedHelpers.callMethod(widgets, "getResizeMode", new AppWidgetProviderInfo()));
	}

	/** Installs an icon pack whose appfilter maps the component a/a.Clock to a red drawable. */
	private static void installIconPack(String pack) {
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// The fake resources hold an appfilter xml and a 4 by 4 drawable named clock, every pixel
		// 0xffff0000.
		ShadowPackageManager.resources.put(pack, new XResources(pack, new Object[][] {{"xml", "appfilter", 0}, {"drawable", "clock", new int[] {4, 4, 0xffff0000}}}) {
			@Override
			public XmlResourceParser getXml(int id) {
				XmlPullParser parser = Xml.newPullParser();
				try {
					// The component is written in the ComponentInfo{package/class} form, which the
					// appfilter uses to match apps.
					parser.setInput(new StringReader("<resources><item component=\"ComponentInfo{a/a.Clock}\" drawable=\"clock\"/></resources>"));
				} catch (Exception e) {
					// A failing setInput fails the test at once.
					throw new AssertionError(e);
				}
				// Each call is forwarded to the XmlPullParser method of the same name and
				// parameter types, so only methods that XmlPullParser declares can be used.
				return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
			}
		});
	}

	@Test
	public void iconPackDrawsTheAppsItMapsUntilItIsUnticked() throws Exception {
		installIconPack("org.icons");
		Launcher.saveList("xx_lp_icon_packs_list", "org.icons");
		Launcher.start();
		// PackageHandler.AppInfo is used as a lambda here; loadIcon needs only the component from
		// it.
		PackageHandler.AppInfo clock = () -> new ComponentName("a", "a.Clock");
		Object icon = XposedHelpers.callStaticMethod(IconUtilities.class, "loadIcon", clock, TypedValue.DENSITY_DEFAULT);
		// The pixel read comes from the icon pack's red clock drawable.
		assertEquals(0xffff0000, ((BitmapDrawable) icon).getBitmap().getPixel(0, 0));
		Launcher.saveList("xx_lp_icon_packs_list");
		Launcher.start();
		// With the list emptied and the launcher started again, the pack no longer supplies the
		// icon and loadIcon returns null.
		assertNull(XposedHelpers.callStaticMethod(IconUtilities.class, "loadIcon", clock, TypedValue.DENSITY_DEFAULT));
	}
}
