/*
 * A quick settings tile that, when tapped, collapses the panels and asks the system UI screenshot
 * service to capture the screen. The capture binds to the service, sends it message code 1 one
 * second after connecting with a reply Messenger attached, and unbinds either when the reply
 * arrives or after ten seconds, whichever comes first. mScreenshotConnection, guarded by
 * mScreenshotLock, is shared by the bind code, the connection callback, the reply handler and the
 * timeout, so at most one capture is pending at a time. The tile is hidden while the keyguard
 * shows or when the "take_screenshot" extra tile is disabled.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

public class TakeScreenshotTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;

    public TakeScreenshotTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    @Override
    public void setListening(boolean listening) {
        // Do nothing
    }

    @Override
    protected void handleClick() {
        // The panels are collapsed first, and the screenshot message itself only goes out one
        // second after the service connects.
        mHost.collapsePanels();
        takeScreenshot();
    }

    @Override
    protected void handleUpdateState(XXBooleanState state, Object arg) {
        // The tile keeps no on/off state, so value is always false and only visibility changes.
        state.visible = !mKeyguard.isShowing();
        state.value = false;

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("take_screenshot");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(R.drawable.ic_qs_screenshot_on);
        state.label = Xposed.mXModuleResources.getString(R.string.qs_screenshot_text);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    /**
     * Guards mScreenshotConnection, which is read and cleared from the bind code, the connection
     * callback, the reply handler and the timeout.
     */
    private Object mScreenshotLock = new Object();
    /**
     * Non-null while a bind is pending; takeScreenshot returns early in that case, so repeated
     * taps during a capture are ignored.
     */
    private ServiceConnection mScreenshotConnection = null;

    // Unbinds the screenshot service if it never answered
    private final Runnable mScreenshotTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized(mScreenshotLock) {
                if (mScreenshotConnection != null) {
                    mContext.unbindService(mScreenshotConnection);
                    mScreenshotConnection = null;
                }
            }
        }
    };

    // Assume this is called from the Handler thread.
    private void takeScreenshot() {
        synchronized(mScreenshotLock) {
            if (mScreenshotConnection != null) {
                return;
            }
            ComponentName cn = new ComponentName("com.android.systemui", "com.android.systemui.screenshot.TakeScreenshotService");
            Intent intent = new Intent();
            intent.setComponent(cn);
            ServiceConnection conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    synchronized (mScreenshotLock) {
                        // Ignores a callback for a connection that is no longer current, for
                        // example after the 10 s timeout has already cleared the field.
                        if (mScreenshotConnection != this) {
                            return;
                        }
                        final Messenger messenger = new Messenger(service);
                        final Message msg = Message.obtain(null, 1);
                        final ServiceConnection thisConnection = this;
                        // Runs on mHandler's looper and receives the service's reply; it unbinds
                        // and cancels the timeout only if this connection is still the current
                        // one.
                        final Handler h = new Handler(mHandler.getLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                synchronized (mScreenshotLock) {
                                    if (mScreenshotConnection == thisConnection) {
                                        mContext.unbindService(mScreenshotConnection);
                                        mScreenshotConnection = null;
                                        mHandler.removeCallbacks(mScreenshotTimeout);
                                    }
                                }
                            }
                        };
                        // The service answers through this Messenger, which dispatches to h.
                        msg.replyTo = new Messenger(h);
                        msg.arg2 = 0;
                        msg.arg1 = 0;

                        // On RemoteException the trace is printed and no reply ever comes, so the
                        // 10 s timeout does the unbinding.
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    messenger.send(msg);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Do nothing
                }
            };
            // The field is stored and the timeout armed only when the bind succeeds; if
            // bindService returns false nothing is kept and the next tap can try again.
            if (mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                mScreenshotConnection = conn;
                mHandler.postDelayed(mScreenshotTimeout, 10000);
            }
        }
    }

}
