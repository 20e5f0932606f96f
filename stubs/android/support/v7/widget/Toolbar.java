/*
 * Stand-in for the support library's Toolbar (not served by any registry): the framework's
 * Toolbar, so Activity.setActionBar takes it.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
