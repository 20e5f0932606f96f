package syvoria.xx.lp.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import syvoria.xx.lp.R;

/**
 * Settings screen for the lock screen. System UI reads the master switch at its start and the
 * other keys again on each update broadcast.
 */
public class LockscreenFragment extends XXPreferenceFragment implements OnSharedPreferenceChangeListener {

	public LockscreenFragment() {
		super(R.xml.xx_lockscreen_preferences, R.string.fragment_lockscreen);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.startsWith("xx_lockscreen_"))
			getActivity().sendBroadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_UPDATE_PREFERENCES"));
	}
}
