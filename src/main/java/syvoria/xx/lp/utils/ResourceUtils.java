package syvoria.xx.lp.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme helpers.
 */
public class ResourceUtils {

	/**
	 * Returns the accent colour of the context's theme, or 0 when the theme defines none.
	 */
	public static int getColorAccent(Context ctx) {
		TypedValue value = new TypedValue();
		if (ctx.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
			return value.data;
		return 0;
	}
}
