/*
 * Sends per-app notification badge counts to a home launcher as broadcasts. Hooks on
 * addNotification and updateNotification call handlePutOrRemoveHomeBadgeView with showBadgeView
 * true. A hook on every BaseStatusBar constructor installs a removal hook on its notification
 * listener, which calls it with false. The handler skips some notifications, estimates a count
 * from notification.number and the content view's text, then broadcasts the package, its launcher
 * activity and the count. mContext comes from init, so init must run before any notification
 * reaches the handler.
 */
package syvoria.xx.lp.hooks.systemui;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.android.systemui.statusbar.BaseStatusBar;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import syvoria.xx.lp.Xposed;

public class SystemUI_ApplicationsExtraNotificationsBadge {

    /**
     * Package-private so the hooks can read them directly. Both flags must be true for any badge
     * broadcast.
     */
    static boolean mHomeEnabled = false;
    static boolean mExtraNotificationsBadgeEnabled = false;
    /**
     * Set by init from the status bar. Both the broadcasts and the package-manager lookups depend
     * on it.
     */
    private static Context mContext = null;

    public static void hook() {
        try {
            // Adding and updating a notification are handled the same way: the badge count is
            // recomputed from the new notification.
            XposedHelpers.findAndHookMethod(PhoneStatusBar.class, "addNotification", StatusBarNotification.class, NotificationListenerService.RankingMap.class, new XC_MethodHook() {
                @Override
                protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                    if (mHomeEnabled) {
                        if (mExtraNotificationsBadgeEnabled) {
                            StatusBarNotification sbn = (StatusBarNotification) param.args[0];
                            if (null != sbn) {
                                SystemUI_ApplicationsExtraNotificationsBadge.handlePutOrRemoveHomeBadgeView(sbn, true);
                            }
                        }
                    }
                }
            });
            XposedHelpers.findAndHookMethod(BaseStatusBar.class, "updateNotification", StatusBarNotification.class, NotificationListenerService.RankingMap.class, new XC_MethodHook() {
                @Override
                protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                    if (mHomeEnabled) {
                        if (mExtraNotificationsBadgeEnabled) {
                            StatusBarNotification sbn = (StatusBarNotification) param.args[0];
                             if (null != sbn) {
                                SystemUI_ApplicationsExtraNotificationsBadge.handlePutOrRemoveHomeBadgeView(sbn, true);
                            }
                        }
                    }
                }
            });
            // The listener object exists only after a status bar is constructed, so the removal
            // hook is installed from here. One hook is added per constructed instance.
            XposedBridge.hookAllConstructors(BaseStatusBar.class, new XC_MethodHook() {
                @Override
                protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
                    final NotificationListenerService mNotificationListener = (NotificationListenerService) XposedHelpers.getObjectField(param.thisObject, "mNotificationListener");
                    XposedHelpers.findAndHookMethod(mNotificationListener.getClass(), "onNotificationRemoved", StatusBarNotification.class, NotificationListenerService.RankingMap.class, new XC_MethodHook() {
                        @Override
                        protected void beforeHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {
			    NotificationListenerService notificationListenerService = (NotificationListenerService) param.thisObject;
			    // The class-level hook fires for every instance of the listener's class. This
			    // identity check limits each hook to the listener captured from its own status
			    // bar.
			    if (notificationListenerService == mNotificationListener) {
                                if (mHomeEnabled) {
                                    if (mExtraNotificationsBadgeEnabled) {
                                        StatusBarNotification sbn = (StatusBarNotification) param.args[0];
							if (null != sbn) {
                                           SystemUI_ApplicationsExtraNotificationsBadge.handlePutOrRemoveHomeBadgeView(sbn, false);
                                        }
                                    }
                                }
				}				
                        }
                    });
                }
            });
        } catch (Exception e) {
            XposedBridge.log(e);
        }
    }

    public static void init(PhoneStatusBar thiz) {
        mContext = thiz.mContext;
        updatePreferences();
    }

    public static void updatePreferences() {
        mHomeEnabled = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_enabled_pref", false);
        mExtraNotificationsBadgeEnabled = Xposed.mXSharedPreferences.getBoolean("xx_xperia_home_applications_extra_notifications_badge_pref", false);
    }

    static void handlePutOrRemoveHomeBadgeView(StatusBarNotification sbn, boolean showBadgeView) {
        String pkg = sbn.getPackageName();
        // Notifications from the framework package and ongoing notifications neither add nor
        // remove a badge.
        if (pkg.equals(Xposed.ANDROID_PACKAGE_NAME)) {
            return;
        }
        if (sbn.isOngoing()) {
            return;
        }
        Notification notification = sbn.getNotification();
        if (null == notification) {
            return;
        }
        if (showBadgeView) {
            // -1 means "no count found" for both the field estimate and the text estimate. A
            // notification.number of 0 or less also leaves it at -1.
            int badgeNumberPerField = -1;
            if (notification.number > 0) {
                badgeNumberPerField = notification.number;
            }
            int badgeNumberPerView = -1;
            List<String> notificationContents = getNotificationContents(notification);
            // With exactly two text strings, the code parses the first word and then the last word
            // of line one, then of line two; the first one that parses as an integer wins.
            // Example: "Inbox" / "3 new messages" gives 3. Lines with no numeric first or last
            // word leave -1.
            if (notificationContents.size() == 2) {
                String[] line1 = notificationContents.get(0).split(" ");
                String[] line2 = notificationContents.get(1).split(" ");
                if (badgeNumberPerView == -1) {
                    try {
                        badgeNumberPerView = Integer.parseInt(line1[0]);
                    } catch (NumberFormatException ignored) {}
                    if (badgeNumberPerView == -1) {
                        try {
                            badgeNumberPerView = Integer.parseInt(line1[line1.length - 1]);
                        } catch (NumberFormatException ignored) {}
                    }
                }
                if (badgeNumberPerView == -1) {
                    try {
                        badgeNumberPerView = Integer.parseInt(line2[0]);
                    } catch (NumberFormatException ignored) {}
                    if (badgeNumberPerView == -1) {
                        try {
                            badgeNumberPerView = Integer.parseInt(line2[line2.length - 1]);
                        } catch (NumberFormatException ignored) {}
                    }
                }
            }
            // With three or more distinct strings, the count is their number minus one. For
            // example, 4 strings give 3, overriding any count parsed above.
            if (notificationContents.size() >= 3) {
                badgeNumberPerView = notificationContents.size() - 1;
            }
            // The field count is taken first. If neither estimate is positive, the badge is 1, and
            // a larger text estimate replaces it. Example: number 0 with no text count gives 1;
            // number 2 with text count 5 gives 5; number 4 with no text count gives 4.
            int badgeNumber = badgeNumberPerField;
            if (badgeNumber <= 0 && badgeNumberPerView <= 0) {
                badgeNumber = 1;
            }
            if (badgeNumberPerView > badgeNumber) {
                badgeNumber = badgeNumberPerView;
            }
            putHomeBadgeViewNumber(pkg, String.valueOf(badgeNumber));
        } else {
            removeHomeBadgeViewNumber(pkg);
        }
    }

    private static void putHomeBadgeViewNumber(String pkg, String badgeText) {
        Intent intent = new Intent();
        intent.setAction("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW");
        intent.putExtra("PACKAGE", pkg);
        intent.putExtra("CLASS", getLauncherActivityClassNameFromPackage(pkg));
        intent.putExtra("BADGE_VIEW_TEXT", badgeText);
        intent.putExtra("SHOW_BADGE_VIEW", true);
        mContext.sendBroadcast(intent);
    }

    /**
     * Removal uses the same action as put, with empty text and SHOW_BADGE_VIEW false. The receiver
     * tells the two apart only by that flag.
     */
    private static void removeHomeBadgeViewNumber(String pkg) {
        Intent intent = new Intent();
        intent.setAction("jdoe.xx.lp.XPERIA_HOME_PUT_OR_REMOVE_BADGE_VIEW");
        intent.putExtra("PACKAGE", pkg);
        intent.putExtra("CLASS", getLauncherActivityClassNameFromPackage(pkg));
        intent.putExtra("BADGE_VIEW_TEXT", "");
        intent.putExtra("SHOW_BADGE_VIEW", false);
        mContext.sendBroadcast(intent);
    }

    /**
     * Queries every MAIN/LAUNCHER activity and returns the name of the first one belonging to pkg.
     * It returns an empty string when the package has no launcher activity.
     */
    private static String getLauncherActivityClassNameFromPackage(String pkg) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> lri = mContext.getPackageManager().queryIntentActivities(intent, 0);
        String name = "";
        for (int index = 0; index < lri.size(); index++) {
            ResolveInfo entry = lri.get(index);
            if (entry.activityInfo.packageName.equals(pkg)) {
                name = entry.activityInfo.name;
                break;
            } else {
                name = "";
            }
        }
        return name;
    }

    /**
     * Collects the distinct text values applied to the notification's content view, keeping the
     * order in which they first appear. It reads each action's "value" and "type" fields by
     * reflection and keeps only values whose type equals one of the two codes below. Any exception
     * during the walk stops it and returns the strings gathered so far, possibly none.
     */
    private static List<String> getNotificationContents(Notification notification) {
        List<String> notificationContents = new ArrayList<>();
        try {
            final int STRING = 9;
            final int CHAR_SEQUENCE = 10;
            ArrayList<Object> mActions = (ArrayList<Object>) XposedHelpers.getObjectField(notification.contentView, "mActions");
            if (mActions != null) {
                for (Object action : mActions) {
                    Field[] fields = action.getClass().getDeclaredFields();
                    Object o = null;
                    Integer type = null;
                    for (Field field : fields) {
                        field.setAccessible(true);
                        if (field.getName().equals("value")) {
                            o = field.get(action);
                        } else if (field.getName().equals("type")) {
                            type = field.getInt(action);
                        }
                    }
                    if (type != null && o != null) {
                        // Comparing by toString means two actions that set the same text count
                        // once, which affects the size-based estimate in the caller.
                        if ((type == STRING || type == CHAR_SEQUENCE) && (!notificationContents.contains(o.toString()))) {
                            notificationContents.add(o.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationContents;
    }
}
