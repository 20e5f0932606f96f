package syvoria.xx.lp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import syvoria.xx.lp.R;

/**
 * Start page, with the action that restarts System UI so settings read at its start apply.
 */
public class XXFragment extends XXPreferenceFragment {

	public XXFragment() {
		super(R.xml.xx_xx_preferences, R.string.fragment_xx);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findPreference("xx_xx_restart_system_ui_pref").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				getActivity().sendBroadcast(new Intent("syvoria.xx.lp.SYSTEM_UI_KILL_ME"));
				return true;
			}
		});
	}
}
