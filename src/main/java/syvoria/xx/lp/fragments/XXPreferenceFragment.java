/*
 * Subclasses pass a preferences XML resource and a title string resource. onCreate loads the XML
 * into world-readable shared preferences, and onViewCreated adds the title as a centred header row
 * above the preference list.
 */
package syvoria.xx.lp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import syvoria.xx.lp.R;
import syvoria.xx.lp.utils.DisplayUtils;

/**
 * A settings screen in the style of SystemUIFragment: its preferences in the default,
 * world-readable file, under a header that scrolls with them.
 */
abstract class XXPreferenceFragment extends PreferenceFragment {
	private final int mPreferencesResId;
	private final int mTitleResId;

	XXPreferenceFragment(int preferencesResId, int titleResId) {
		mPreferencesResId = preferencesResId;
		mTitleResId = titleResId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before addPreferencesFromResource, so the values this screen writes go to a file
		// opened in world-readable mode.
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
		addPreferencesFromResource(mPreferencesResId);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView tv = new TextView(getActivity());
		// Six dp converted for this device's density; at density 2.0 applyDimension gives 6 × 2 =
		// 12 px above and below the title.
		int padding = DisplayUtils.getPxFromDp(getActivity().getResources(), 6);
		tv.setPadding(0, padding, 0, padding);
		tv.setText(mTitleResId);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(getActivity().getResources().getColor(R.color.color_accent));
		getListView().addHeaderView(tv);
	}
}
