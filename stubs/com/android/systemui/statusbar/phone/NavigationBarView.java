/* Stand-in for System UI's NavigationBarView (the host program, not served by any registry): a LinearLayout with the back, home and recents keys, and the member the module's hooks hook. Its keys are created through XposedHelpers, so their constructors' hooks run as on a device. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.systemui.HostResources;
import com.android.systemui.statusbar.policy.KeyButtonView;

import de.robv.android.xposed.XposedHelpers;

public class NavigationBarView extends LinearLayout {

	boolean mSlippery;

	public NavigationBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		for (String name : new String[] { "back", "home", "recent_apps" }) {
			KeyButtonView key = (KeyButtonView) XposedHelpers.newInstance(KeyButtonView.class, context, null);
			key.setId(HostResources.id(context, name));
			int image = HostResources.getIdentifier(res, "drawable", "ic_sysbar_" + name);
			if (image != 0)
				key.setImageDrawable(res.getDrawable(image, null));
			addView(key, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
	}

	public void setSlippery(boolean newSlippery) {
		mSlippery = newSlippery;
	}
}
