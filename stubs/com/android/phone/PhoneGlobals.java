/* Stand-in for the phone app's PhoneGlobals (package com.android.phone on Android 5, not in SDK 35 and not served by any registry): only the members the module's phone hook hooks or reads. */
package com.android.phone;

import android.content.Context;
import android.content.ContextWrapper;

import com.android.internal.telephony.Phone;

public class PhoneGlobals extends ContextWrapper {

	/** The default phone; none until someone sets it. */
	public Phone phone;

	public PhoneGlobals(Context context) {
		super(context);
	}

	public void onCreate() {
	}
}
