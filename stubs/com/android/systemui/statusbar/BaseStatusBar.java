/* Stand-in for System UI's BaseStatusBar (the host program, not served by any registry): only the members the module's hooks use, read or hook. */
package com.android.systemui.statusbar;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;
import android.view.WindowManager;

import com.android.systemui.SystemUI;

public abstract class BaseStatusBar extends SystemUI {

	protected Handler mHandler = new Handler(Looper.getMainLooper());
	protected WindowManager mWindowManager;

	/** The listener the notification service calls; its removal callback is hooked by its own class. */
	protected NotificationListenerService mNotificationListener = new NotificationListenerService() {

		@Override
		public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
			removeNotification(sbn, rankingMap);
		}

	};

	public BaseStatusBar() {
	}

	public abstract void addNotification(StatusBarNotification notification, RankingMap ranking);

	public void updateNotification(StatusBarNotification notification, RankingMap ranking) {
	}

	public void removeNotification(StatusBarNotification notification, RankingMap ranking) {
	}
}
