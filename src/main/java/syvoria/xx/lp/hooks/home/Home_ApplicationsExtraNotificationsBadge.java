/*
 * Lets any app put or clear a text badge on a launcher icon by sending an intent, by writing
 * straight into the launcher's own badge map. The constructor hook captures the BadgeManager as it
 * is built, and init stores a Context. handlePutOrRemoveBadgeView then reads the intent's package,
 * class, text and show flag, updates the map, and asks the manager to refresh that item. Intents
 * that arrive before any manager is captured are ignored, and the permission check needs the
 * stored Context.
 */
package syvoria.xx.lp.hooks.home;

import android.content.Context;
import android.content.Intent;

import com.sonymobile.home.badge.BadgeManager;
import com.sonymobile.home.data.ActivityItem;
import com.sonymobile.home.data.Item;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.concurrent.ConcurrentMap;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.Utils;

public class Home_ApplicationsExtraNotificationsBadge {

	/**
	 * Holds the last BadgeManager constructed; a later construction replaces it.
	 */
	private static BadgeManager mBadgeManager;
	private static Context mContext;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false) &&
			Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_applications_extra_notifications_badge_pref", false)) {

			try {
				XposedBridge.hookAllConstructors(BadgeManager.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {

						mBadgeManager = (BadgeManager) param.thisObject;
					}
				});
			} catch (Exception e) {
				XposedBridge.log(e);
			}
		}
	}

	public static void init(Context context) {

		mContext = context;
	}

	public static void handlePutOrRemoveBadgeView(Intent intent) {

		if (mBadgeManager != null) {

			String pkg = intent.getStringExtra("PACKAGE");
			String cls = intent.getStringExtra("CLASS");
			String txt = intent.getStringExtra("BADGE_VIEW_TEXT");
			boolean show = intent.getBooleanExtra("SHOW_BADGE_VIEW", false);

			// packages holding the Sony badge permission manage their own badges
			if (!packageHasSonyBroadcastBadgePermission(pkg)) {

				@SuppressWarnings("unchecked")
				ConcurrentMap<Item, String> mBadgeMap = (ConcurrentMap<Item, String>) XposedHelpers.getObjectField(mBadgeManager, "mBadgeMap");

				// A new instance is built here, so the put and remove only hit existing entries
				// through ActivityItem's equality.
				ActivityItem item = new ActivityItem(pkg, cls);

				if (show) {

					mBadgeMap.put(item, txt);

				} else {

					mBadgeMap.remove(item);
				}

				// Called after either branch so the launcher redraws the item, even when remove
				// found nothing to drop.
				XposedHelpers.callMethod(mBadgeManager, "notifyBadgeChanged", item);
			}
		}
	}

	private static boolean packageHasSonyBroadcastBadgePermission(String pkg) {

		// Stays false unless a package context could be made and the permission is granted to it.
		boolean hasSonyBroadcastBadgePermission = false;

		Context ctx = Utils.getPackageContext(mContext, pkg);

		if (ctx != null) {

			hasSonyBroadcastBadgePermission = (Utils.permissionGranted(ctx, "com.sonyericsson.home.permission.BROADCAST_BADGE"));
		}

		return hasSonyBroadcastBadgePermission;
	}
}
