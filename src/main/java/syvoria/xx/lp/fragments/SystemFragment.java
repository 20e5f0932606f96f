package syvoria.xx.lp.fragments;

import syvoria.xx.lp.R;

/**
 * Settings screen for the system features: power menu and super user mode.
 */
public class SystemFragment extends XXPreferenceFragment {

	public SystemFragment() {
		super(R.xml.xx_system_preferences, R.string.fragment_system);
	}
}
