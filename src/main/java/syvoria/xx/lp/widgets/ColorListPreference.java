package syvoria.xx.lp.widgets;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference whose entry values are colour strings such as "#FF000000"; the chosen colour
 * is stored as an int, as the hooks read it with getInt.
 */
public class ColorListPreference extends ListPreference {

	public ColorListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Color.parseColor(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		if (!getSharedPreferences().contains(getKey()))
			return defaultReturnValue;
		return String.format("#%08X", getPersistedInt(Color.BLACK));
	}
}
