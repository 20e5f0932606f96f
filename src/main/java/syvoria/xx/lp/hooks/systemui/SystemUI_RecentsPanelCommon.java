/*
 * When the System UI switch is on, reads the options and hooks every RecentsView constructor. Each
 * new recents view is kept in a static field, gets a close button added and has the options
 * applied at once. updatePreferences re-reads the options and applies them again to the kept view,
 * if any, and closeAllRecents works on that same view.
 */
package syvoria.xx.lp.hooks.systemui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.android.systemui.recents.views.RecentsView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;

/**
 * Serves the recents panel features: the close all recents button and its corner ("5" bottom
 * left, "6" bottom right), and hiding the search bar and the small apps bar. It keeps the recents
 * screen, so the close all recents action of the navigation bar closes its tasks too.
 */
public class SystemUI_RecentsPanelCommon {

	static boolean mCloseAllRecents, mHideSearchBar, mHideSmallAppsBar;
	static int mCloseAllRecentsCorner;
	/**
	 * Only the last built recents view is kept; an earlier one no longer gets option changes.
	 */
	private static RecentsView mRecentsView;
	private static ImageButton mCloseAllRecentsButton;

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			updatePreferences();

			try {

				XposedBridge.hookAllConstructors(RecentsView.class, new XC_MethodHook() {

					@Override
					protected void afterHookedMethod(XC_MethodHook.MethodHookParam param) throws Throwable {

						mRecentsView = (RecentsView) param.thisObject;

						mCloseAllRecentsButton = new ImageButton(mRecentsView.getContext());
						mCloseAllRecentsButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
						mCloseAllRecentsButton.setContentDescription(Xposed.mXModuleResources.getString(R.string.action_close_all_recents_text));
						mCloseAllRecentsButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								closeAllRecents();
							}

						});
						// Added with FrameLayout params, which updateRecentsView casts back to and
						// changes.
						mRecentsView.addView(mCloseAllRecentsButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

						// Applies the options read so far to the new view right away.
						updateRecentsView();

					}

				});

			} catch (Exception e) {

				XposedBridge.log(e);

			}

		}

	}

	public static void init(PhoneStatusBar thiz) {

		updatePreferences();

	}

	public static void updatePreferences() {

		mCloseAllRecents = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_close_all_recents_pref", false);
		// The corner is stored as a string; a value that is not a number makes parseInt throw.
		mCloseAllRecentsCorner = Integer.parseInt(Xposed.mXSharedPreferences.getString("xx_system_ui_recents_panel_close_all_recents_corner_pref", "6"));
		mHideSearchBar = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_hide_search_bar_pref", false);
		mHideSmallAppsBar = Xposed.mXSharedPreferences.getBoolean("xx_system_ui_recents_panel_hide_small_apps_bar_pref", false);

		// Before any recents view exists, only the fields change; the constructor hook applies
		// them later.
		if (mRecentsView != null)
			updateRecentsView();

	}

	/**
	 * Needs both the kept view and the button, so it runs only after the constructor hook set
	 * them.
	 */
	private static void updateRecentsView() {

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCloseAllRecentsButton.getLayoutParams();
		// Any corner but 5 puts the button at the bottom right: 5 gives BOTTOM|LEFT, 6 gives
		// BOTTOM|RIGHT.
		lp.gravity = Gravity.BOTTOM | (mCloseAllRecentsCorner == 5 ? Gravity.LEFT : Gravity.RIGHT);
		mCloseAllRecentsButton.setLayoutParams(lp);
		mCloseAllRecentsButton.setVisibility(mCloseAllRecents ? View.VISIBLE : View.GONE);

		((View) XposedHelpers.getObjectField(mRecentsView, "mSearchBar")).setVisibility(mHideSearchBar ? View.GONE : View.VISIBLE);
		((View) XposedHelpers.getObjectField(mRecentsView, "mSmallAppsBar")).setVisibility(mHideSmallAppsBar ? View.GONE : View.VISIBLE);

	}

	/**
	 * Dismisses every task of the recents screen, when it has been shown.
	 */
	static void closeAllRecents() {

		if (mRecentsView != null)
			for (int taskId : mRecentsView.getTasks())
				mRecentsView.dismissTask(taskId);

	}

}
