/*
 * Tints parts of the notification panel with the system accent color, chosen by a string set
 * preference that may hold "quick_settings", "clock", "date" and "carrier". hook() reads that set
 * once and installs hooks only for the groups present. One is a quick settings tile hook that
 * recolors the label after each state change and tints the icons of active tiles. The others are
 * StatusBarHeaderView hooks that recolor the header clock, date and carrier text after inflation
 * and after each configuration change. The set is static shared state: the header helpers check it
 * every time they run, but which hooks exist is fixed when hook() runs.
 */
package syvoria.xx.lp.hooks.systemui;

import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.android.keyguard.CarrierText;
import com.android.systemui.qs.QSDualTileLabel;
import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.QSTileView;
import com.android.systemui.qs.SignalTileView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.phone.StatusBarHeaderView;
import com.android.systemui.statusbar.policy.DateView;
import com.sonymobile.systemui.qs.QSTileViewIdentifier;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.HashSet;
import java.util.Set;

import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.utils.ResourceUtils;

public class SystemUI_NotificationPanelThemedContents {

	/**
	 * Keys of the panel parts to theme. Only updatePreferences fills it, so it stays empty until
	 * that runs.
	 */
	private static Set<String> mNotificationPanelThemedContents = new HashSet<String>();

	public static void init(final PhoneStatusBar thiz) {
	}

	public static void updatePreferences() {

		// Clearing first makes the set mirror the stored preference exactly, dropping keys that
		// were unchecked. A missing preference yields an empty set.
		mNotificationPanelThemedContents.clear();
		mNotificationPanelThemedContents.addAll(Xposed.mXSharedPreferences.getStringSet("xx_system_ui_notification_panel_themed_contents_pref", new HashSet<String>()));

	}

	public static void hook() {

		if (Xposed.mXSharedPreferences.getBoolean("xx_system_ui_enabled_pref", false)) {

			updatePreferences();

			// With nothing selected, no hook is installed at all and SystemUI runs unmodified.
			if (!mNotificationPanelThemedContents.isEmpty()) {

				try {

					if (mNotificationPanelThemedContents.contains("quick_settings")) {

						// Looked up by name because it is a nested class. It is used below only
						// for an instanceof check on the tile's icon.
						final Class<?> AnimationIcon = XposedHelpers.findClass("com.android.systemui.qs.QSTile$AnimationIcon", Xposed.mClassLoader);

						XposedHelpers.findAndHookMethod(
								QSTileView.class,
								"handleStateChanged",
								QSTile.State.class,
								new XC_MethodHook() {

									@Override
									protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {

										final QSTileView thiz = (QSTileView) param.thisObject;
										// The tile's own handler is used, so the deferred icon
										// tint is posted to the handler that belongs to this view.
										Handler mHandler = (Handler) XposedHelpers.getObjectField(thiz, "mHandler");

										// skip tiles tagged with a Sony identifier or as "compass"
										if ((thiz.getTag() != null && (thiz.getTag() instanceof QSTileViewIdentifier)) || (thiz.getTag() != null && thiz.getTag().toString().equals("compass")))
											return;

										final QSTile.State state = (QSTile.State) param.args[0];

										final boolean enabled = isQSEnabled(state);

										// The label is recolored on every state change, enabled or
										// not, so a tile that turns off loses its accent label.
										setQSTextColor(thiz, enabled);

										if (enabled) {

											// Animated icons wait 700 ms before being tinted.
											// Every other icon is tinted on the next handler pass,
											// with a delay of 0.
											long delay = AnimationIcon.isInstance(state.icon) ? 700 : 0;

											mHandler.postDelayed(new Runnable() {

												@Override
												public void run() {

													setQSIconColor(thiz, "mIcon");

													// Signal tiles hold a second icon view in mSignal,
													// so that view is tinted as well.
													if (param.thisObject instanceof SignalTileView)
														setQSIconColor(param.thisObject, "mSignal");

												}

											}, delay);

										}

									}

								});

					}

					// One hook pair serves all three header parts. Each helper checks its own key,
					// so with a set holding only "date" the clock and carrier helpers still run
					// but change nothing.
					if (mNotificationPanelThemedContents.contains("clock") || mNotificationPanelThemedContents.contains("date") || mNotificationPanelThemedContents.contains("carrier")) {

						XposedHelpers.findAndHookMethod(
								StatusBarHeaderView.class,
								"onFinishInflate",
								new XC_MethodHook() {

									@Override
									protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {

										StatusBarHeaderView thiz = (StatusBarHeaderView) param.thisObject;

										setHeaderClockColor(thiz);
										setHeaderDateColor(thiz);
										setHeaderCarrierColor(thiz);

									}

								});

						// Repeats the same three tints after each configuration change, not only
						// after inflation.
						XposedHelpers.findAndHookMethod(
								StatusBarHeaderView.class,
								"onConfigurationChanged",
								Configuration.class,
								new XC_MethodHook() {

									@Override
									protected void afterHookedMethod(final XC_MethodHook.MethodHookParam param) throws Throwable {

										StatusBarHeaderView thiz = (StatusBarHeaderView) param.thisObject;

										setHeaderClockColor(thiz);
										setHeaderDateColor(thiz);
										setHeaderCarrierColor(thiz);

									}

								});

					}

				} catch (Exception e) {

					// A failed lookup is logged, and any hook after it in this try block is left
					// uninstalled.
					XposedBridge.log(e);

				}

			}

		}

	}

	/**
	 * Returns whether a tile state counts as active. Boolean states use their value, signal states
	 * are active when connected or enabled, and any other state type is inactive. For example, a
	 * SignalState with connected false and enabled true returns true.
	 */
	static boolean isQSEnabled(QSTile.State state) {

		boolean enabled = false;

		if (state instanceof QSTile.BooleanState)
			enabled = ((QSTile.BooleanState) state).value;

		else if (state instanceof SystemUI_QuickSettingsTiles.XXBooleanState)
			enabled = ((SystemUI_QuickSettingsTiles.XXBooleanState) state).value;

		else {

			if (state instanceof QSTile.SignalState) {
				QSTile.SignalState signal = (QSTile.SignalState) state;
				if (signal.connected || signal.enabled)
					return true;
			}

			if (state instanceof SystemUI_QuickSettingsTiles.XXSignalState) {
				SystemUI_QuickSettingsTiles.XXSignalState signal = (SystemUI_QuickSettingsTiles.XXSignalState) state;
				if (signal.connected || signal.enabled)
					return true;
			}

		}

		return enabled;

	}

	/**
	 * mDual selects mDualLabel, otherwise mLabel is used, and the other label view is left
	 * untouched. The label gets the accent color when enabled, otherwise the stock qs_tile_text
	 * color from SystemUI resources.
	 */
	static void setQSTextColor(QSTileView thiz, boolean enabled) {

		boolean mDual = XposedHelpers.getBooleanField(thiz, "mDual");
		TextView mLabel = (TextView) XposedHelpers.getObjectField(thiz, "mLabel");
		QSDualTileLabel mDualLabel = (QSDualTileLabel) XposedHelpers.getObjectField(thiz, "mDualLabel");

		int accentColor = ResourceUtils.getColorAccent(thiz.getContext());

		if (mDual) {

			if (mDualLabel != null) {

				// Resetting to the stock color first means no accent is left over from an earlier
				// enabled state.
				mDualLabel.setTextColor(thiz.getResources().getColor(thiz.getResources().getIdentifier("qs_tile_text", "color", Xposed.SYSTEM_UI_PACKAGE_NAME)));

				if (enabled)
					mDualLabel.setTextColor(accentColor);

			}

		}

		else {

			if (mLabel != null) {

				mLabel.setTextColor(thiz.getResources().getColor(thiz.getResources().getIdentifier("qs_tile_text", "color", Xposed.SYSTEM_UI_PACKAGE_NAME)));

				if (enabled)
					mLabel.setTextColor(accentColor);

			}

		}

	}

	/**
	 * Tints the ImageView stored in the named field with the accent color using MULTIPLY, which
	 * keeps the icon's shape and alpha while its white areas take the accent. On a SignalTileView
	 * the mIn and mOut views get the same filter. A field holding something other than an
	 * ImageView is skipped.
	 */
	static void setQSIconColor(Object thiz, String iconField) {

		View iconView = (View) XposedHelpers.getObjectField(thiz, iconField);
		ImageView mIn = null;
		ImageView mOut = null;

		if (iconView != null) {

			if (thiz instanceof SignalTileView) {

				mIn = (ImageView) XposedHelpers.getObjectField(thiz, "mIn");
				mOut = (ImageView) XposedHelpers.getObjectField(thiz, "mOut");

			}

			if (iconView instanceof ImageView) {

				ImageView icon = ((ImageView) iconView);

				int accentColor = ResourceUtils.getColorAccent(icon.getContext());
				ColorFilter filter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);

				// mutate() gives this view its own drawable state, so the filter does not spread
				// to other drawables that share the same constant state.
				Drawable d = icon.getDrawable().mutate();
				d.setColorFilter(filter);
				icon.setImageDrawable(d);

				if (mIn != null) {

					d = mIn.getDrawable().mutate();
					d.setColorFilter(filter);
					mIn.setImageDrawable(d);

				}

				if (mOut != null) {

					d = mOut.getDrawable().mutate();
					d.setColorFilter(filter);
					mOut.setImageDrawable(d);

				}

			}

		}

	}

	private static void setHeaderClockColor(StatusBarHeaderView thiz) {

		// Views are found through resource names in the SystemUI package. Each one is null-checked
		// before use, so the views that are found still get colored when another is missing.
		TextClock timeView = (TextClock) thiz.findViewById(thiz.getResources().getIdentifier("time_view", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextClock amPmView = (TextClock) thiz.findViewById(thiz.getResources().getIdentifier("am_pm_view", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView emptyTimeView = (TextView) thiz.findViewById(thiz.getResources().getIdentifier("empty_time_view", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));

		if (mNotificationPanelThemedContents.contains("clock")) {

			int accentColor = ResourceUtils.getColorAccent(thiz.getContext());

			if (timeView != null)
				timeView.setTextColor(accentColor);

			if (amPmView != null)
				amPmView.setTextColor(accentColor);

			if (emptyTimeView != null)
				emptyTimeView.setTextColor(accentColor);

		}

	}

	private static void setHeaderDateColor(StatusBarHeaderView thiz) {

		// Both the collapsed and the expanded date views are colored, so the date matches in
		// either header layout.
		DateView dateCollapsed = (DateView) thiz.findViewById(thiz.getResources().getIdentifier("date_collapsed", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		DateView dateExpanded = (DateView) thiz.findViewById(thiz.getResources().getIdentifier("date_expanded", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));

		if (mNotificationPanelThemedContents.contains("date")) {

			int accentColor = ResourceUtils.getColorAccent(thiz.getContext());

			if (dateCollapsed != null)
				dateCollapsed.setTextColor(accentColor);

			if (dateExpanded != null)
				dateExpanded.setTextColor(accentColor);

		}

	}

	private static void setHeaderCarrierColor(StatusBarHeaderView thiz) {

		// The carrier lines, their dividers and the airplane mode label are looked up inside this
		// carrier text view rather than across the whole header.
		CarrierText carrierText = (CarrierText) thiz.findViewById(thiz.getResources().getIdentifier("expanded_carrier_text", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView carrierOne = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("carrier1", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView carrierTwo = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("carrier2", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView carrierThree = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("carrier3", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView separatorOne = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("carrier_divider1", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView separatorTwo = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("carrier_divider2", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));
		TextView airplaneMode = (TextView) carrierText.findViewById(thiz.getResources().getIdentifier("airplane_mode", "id", Xposed.SYSTEM_UI_PACKAGE_NAME));

		if (mNotificationPanelThemedContents.contains("carrier")) {

			int accentColor = ResourceUtils.getColorAccent(thiz.getContext());

			if (carrierOne != null)
				carrierOne.setTextColor(accentColor);

			if (carrierTwo != null)
				carrierTwo.setTextColor(accentColor);

			if (carrierThree != null)
				carrierThree.setTextColor(accentColor);

			if (separatorOne != null)
				separatorOne.setTextColor(accentColor);

			if (separatorTwo != null)
				separatorTwo.setTextColor(accentColor);

			if (airplaneMode != null)
				airplaneMode.setTextColor(accentColor);

		}

	}

}
