/* Stand-in for Android 5's window manager policy, com.android.internal.policy.impl.PhoneWindowManager (absent from SDK 35, not served by any registry): only the members the module's system-server hooks hook, read or call. It makes its keyguard delegate through XposedHelpers, so the hooks on the delegate's constructor run as on a device. */
package com.android.internal.policy.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.view.IWindowManager;
import android.view.KeyEvent;
import android.view.WindowManagerPolicy;

import com.android.internal.policy.impl.keyguard.KeyguardServiceDelegate;

import de.robv.android.xposed.XposedHelpers;

public class PhoneWindowManager implements WindowManagerPolicy {

	Context mContext;
	PowerManager mPowerManager;
	Handler mHandler;
	KeyguardServiceDelegate mKeyguardDelegate;
	GlobalActions mGlobalActions;

	public void init(Context context, IWindowManager windowManager, WindowManagerFuncs windowManagerFuncs) {
		mContext = context;
		mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mHandler = new Handler();
		mKeyguardDelegate = (KeyguardServiceDelegate) XposedHelpers.newInstance(KeyguardServiceDelegate.class, context);
	}

	/** Shows the power menu. */
	public void showGlobalActions() {
		if (mGlobalActions == null)
			mGlobalActions = new GlobalActions(mContext);
		mGlobalActions.showDialog();
	}

	/** Decides what becomes of a key as it comes in; this stand-in passes every key on to the user (1). */
	public int interceptKeyBeforeQueueing(KeyEvent event, int policyFlags) {
		return 1;
	}

	/** Hands a media key to the audio service. */
	void dispatchMediaKeyWithWakeLock(KeyEvent event) {
		((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).dispatchMediaKeyEvent(event);
	}
}
