/*
 * Replaces launcher icons with drawables from a chosen icon pack. init stores a Context and reads
 * the selected pack's package name from a preference file, then mapIconPack loads the pack's
 * appfilter XML into a map from component string to drawable name. Each of the three loadIcon
 * hooks builds that component key from its own kind of input and calls getIcon, replacing the
 * launcher's icon only when the pack supplies one. All hooks share this static state, so init must
 * run before they fire; while mIconPackPackage is empty the hooks leave icons unchanged.
 */
package syvoria.xx.lp.hooks.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.sonymobile.home.bitmap.IconUtilities;
import com.sonymobile.home.model.PackageHandler;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

public class Home_ApplicationsIconPacks {

	private static Context mContext;
	/**
	 * Resources of the pack, set by mapIconPack and used to resolve drawable names.
	 */
	private static Resources mIconPackRes = null;
	/**
	 * An empty string means no pack is selected.
	 */
	private static String mIconPackPackage = "";
	/**
	 * Maps component string to drawable name; the first item seen for a component wins.
	 */
	private static HashMap<String, String> mIconPackMap = new HashMap<String, String>();

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false)) {

			try {
				XposedHelpers.findAndHookMethod(IconUtilities.class, "loadIcon", Context.class, ResolveInfo.class, int.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {

						ResolveInfo ri = (ResolveInfo) param.args[1];
						int density = (Integer) param.args[2];

						if (!mIconPackPackage.equals("")) {

							// A null result keeps the launcher's own icon.
							Drawable icon = getIcon(null, ri, null, density);

							if (icon != null) {

								param.setResult(icon);
							}
						}
					}
				});
				XposedHelpers.findAndHookMethod(IconUtilities.class, "loadIcon", PackageHandler.AppInfo.class, int.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {

						PackageHandler.AppInfo info = (PackageHandler.AppInfo) param.args[0];
						int density = (Integer) param.args[1];

						if (!mIconPackPackage.equals("")) {

							Drawable icon = getIcon(info, null, null, density);

							if (icon != null) {

								param.setResult(icon);
							}
						}
					}
				});
				XposedHelpers.findAndHookMethod(IconUtilities.class, "loadIconForApplication", Context.class, String.class, int.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {

						String packageName = (String) param.args[1];
						int density = (Integer) param.args[2];

						if (!mIconPackPackage.equals("")) {

							Drawable icon = getIcon(null, null, packageName, density);

							if (icon != null) {

								param.setResult(icon);
							}
						}
					}
				});

			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	public static void init(Context context) {

		mContext = context;

		getIconPackPackage();
	}

	private static void getIconPackPackage() {

		Context mModuleContext = Utils.getModuleContextFromHook(mContext);

		SharedPreferences prefs = mModuleContext.getSharedPreferences("xx_lp_icon_packs_list", Context.MODE_PRIVATE);

		Map<String, ?> keys = prefs.getAll();

		// An empty file means no icon pack.
		mIconPackPackage = "";

		if (!keys.isEmpty()) {

			// With several entries, whichever value is iterated last is kept.
			for (Map.Entry<String, ?> entry : keys.entrySet()) {

				String pkg = entry.getValue().toString();

				if (pkg != null) {

					mIconPackPackage = entry.getValue().toString();
				}
			}

			if (!mIconPackPackage.equals("")) {

				mapIconPack();
			}
		}
	}

	private static void mapIconPack() {

		// Cleared first so switching packs leaves no entries from the previous one.
		mIconPackMap.clear();

		PackageManager pm = mContext.getPackageManager();

		InputStream appfilterstream = null;

		try {
			mIconPackRes = pm.getResourcesForApplication(mIconPackPackage);

			XmlPullParser xpp = null;

			// Prefers a compiled res/xml/appfilter; getIdentifier returns 0 when it is absent,
			// which falls back to assets/appfilter.xml read by a new namespace-aware parser.
			int appfilterResId = mIconPackRes.getIdentifier("appfilter", "xml", mIconPackPackage);

			if (appfilterResId > 0) {

				xpp = mIconPackRes.getXml(appfilterResId);

			} else {

				try {
					appfilterstream = mIconPackRes.getAssets().open("appfilter.xml");

					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					xpp = factory.newPullParser();
					xpp.setInput(appfilterstream, "utf-8");
				} catch (IOException e) {
					Log.d("xx_log", "No appfilter.xml file");
				}
			}

			// xpp stays null when neither source exists, leaving the map empty and
			// isIconPackEnabled false.
			if (xpp != null) {

				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					// An element such as <item
					// component="ComponentInfo{com.example/com.example.Main}"
					// drawable="example_icon"/> maps that component string to example_icon, with
					// the attributes read in any order.
					if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("item")) {

						String key = null;
						String drawableName = null;

						for (int i = 0; i < xpp.getAttributeCount(); i++) {

							if (xpp.getAttributeName(i).equals("component")) {

								key = xpp.getAttributeValue(i);

							} else if (xpp.getAttributeName(i).equals("drawable")) {

								drawableName = xpp.getAttributeValue(i);
							}
						}

						if (!mIconPackMap.containsKey(key)) {

							mIconPackMap.put(key, drawableName);
						}
					}

					eventType = xpp.next();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("xx_log", "Cannot load icon pack");
		} catch (XmlPullParserException e) {
			Log.d("xx_log", "Cannot parse icon pack appfilter.xml");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the asset stream whatever happened above; the compiled-XML branch never opens
			// one.
			try {
				if (appfilterstream != null) appfilterstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static Drawable getIcon(PackageHandler.AppInfo ai, ResolveInfo ri, String pkg, int density) {

		// Each caller passes one source; if several were non-null, later checks overwrite the key,
		// so pkg beats ri, which beats ai.
		String key = "";

		if (ai != null) {

			key = ai.getComponentName().toString();
		}

		if (ri != null) {

			ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			key = cn.toString();
		}

		if (pkg != null) {

			PackageManager pm = mContext.getPackageManager();

			// A bare package is keyed by its launcher activity; packages without one get an empty
			// key.
			Intent launchIntent = pm.getLaunchIntentForPackage(pkg);

			if (launchIntent != null) {

				key = pm.getLaunchIntentForPackage(pkg).getComponent().toString();

			} else {

				key = "";
			}
		}

		if (mIconPackMap.containsKey(key)) {

			String drawableName = mIconPackMap.get(key);

			int drawableResId = mIconPackRes.getIdentifier(drawableName, "drawable", mIconPackPackage);

			Drawable drawable = null;

			// Tries the density-specific drawable first and falls back to the default; a drawable
			// name missing from the pack gives id 0 and a null result.
			if (drawableResId > 0) {

				drawable = mIconPackRes.getDrawableForDensity(drawableResId, density);
			}

			if (drawable == null && drawableResId > 0) {

				drawable = mIconPackRes.getDrawable(drawableResId);
			}

			if (drawable != null) {

				return drawable;
			}
		}

		return null;
	}

	/**
	 * True only once a pack is named, its Resources are loaded and at least one appfilter item is
	 * mapped.
	 */
	public static boolean isIconPackEnabled() {

		return (!mIconPackPackage.equals("") && mIconPackRes != null && !mIconPackMap.isEmpty());
	}

	/**
	 * Same lookup as getIcon but decoded straight to a Bitmap; returns null when the key is
	 * unmapped or the drawable name is not found.
	 */
	public static Bitmap getBitmap(String key) {

		Bitmap bitmap = null;

		if (mIconPackMap.containsKey(key)) {

			String drawableName = mIconPackMap.get(key);

			int drawableResId = mIconPackRes.getIdentifier(drawableName, "drawable", mIconPackPackage);

			if (drawableResId != 0) {

				bitmap = BitmapFactory.decodeResource(mIconPackRes, drawableResId);
			}
		}

		return bitmap;
	}
}
