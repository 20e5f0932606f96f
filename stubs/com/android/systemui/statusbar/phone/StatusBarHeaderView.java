/* Stand-in for System UI's StatusBarHeaderView (the host program, not served by any registry): the notification panel header with the children the module's hooks look up by id, and the members they hook. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.android.keyguard.CarrierText;
import com.android.systemui.HostResources;
import com.android.systemui.statusbar.policy.DateView;

public class StatusBarHeaderView extends RelativeLayout {

	public StatusBarHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		add(new TextClock(context), "time_view");
		add(new TextClock(context), "am_pm_view");
		add(new TextView(context), "empty_time_view");
		add(new DateView(context), "date_collapsed");
		add(new DateView(context), "date_expanded");
		CarrierText carrierText = new CarrierText(context);
		for (String name : new String[] { "carrier1", "carrier_divider1", "carrier2", "carrier_divider2", "carrier3", "airplane_mode" }) {
			TextView child = new TextView(context);
			child.setId(HostResources.id(context, name));
			carrierText.addView(child);
		}
		add(carrierText, "expanded_carrier_text");
	}

	private void add(View child, String name) {
		child.setId(HostResources.id(getContext(), name));
		addView(child);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
