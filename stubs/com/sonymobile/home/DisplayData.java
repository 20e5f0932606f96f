/* Stand-in for Xperia Home's DisplayData, the screen offsets of the system bars (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home;

import android.content.Context;

public final class DisplayData {

	/** Called when the launcher starts or its configuration changes. */
	public static void updateConfiguration(Context context) {
	}

	public static int getTopOffset() {
		return 0;
	}

	public static int getRightOffset() {
		return 0;
	}
}
