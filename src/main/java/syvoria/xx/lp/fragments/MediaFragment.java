package syvoria.xx.lp.fragments;

import syvoria.xx.lp.R;

/**
 * Settings screen for the media features: volume keys and camera key.
 */
public class MediaFragment extends XXPreferenceFragment {

	public MediaFragment() {
		super(R.xml.xx_media_preferences, R.string.fragment_media);
	}
}
