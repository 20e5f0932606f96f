/*
 * Runs a quick settings tile that turns USB tethering on or off through ConnectivityManager. The
 * inner Controller caches a tethered flag that only ACTION_USB_STATE broadcasts update. With a
 * cable connected and tethering supported, the flag is recomputed by matching tethered interfaces
 * against the USB tether patterns; otherwise it is set to false. A click requests the opposite of
 * the cached flag, and the tile redraws when the next USB state broadcast arrives. The tile hides
 * on the lock screen or when the "usb_tether" extra tile is disabled.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

public class UsbTetherTile extends QSTile<XXBooleanState> {
    private KeyguardMonitor mKeyguard;
    private boolean mListening = false;
    private Controller mController = new Controller();

    public UsbTetherTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    @Override
    public void setListening(boolean listening) {
        if (mListening != listening) {
            mListening = listening;
            if (listening) {
                mController.register();
            } else {
                mController.unregister();
            }
        }
    }

    @Override
    protected void handleClick() {
        mController.toogleState();
    }

    @Override
    protected void handleUpdateState(XXBooleanState state, Object arg) {
        boolean enabled = mController.isEnabled();

        state.visible = !mKeyguard.isShowing();
        state.value = enabled;

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("usb_tether");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(state.value ? R.drawable.ic_qs_usb_tether_on : R.drawable.ic_qs_usb_tether_off);
        state.label = Xposed.mXModuleResources.getString(R.string.qs_usb_tether_text);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    private class Controller {

        /**
         * Starts false and changes only in the broadcast receiver, so both isEnabled and the click
         * rely on the last broadcast seen.
         */
        private boolean mUsbTethered = false;
        /**
         * Taken from the broadcast's USB_CONNECTED extra, which reads as false when missing.
         */
        private boolean mUsbConnected = false;

        private ConnectivityManager mConnectivityManager;

        public Controller() {
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UsbManager.ACTION_USB_STATE);

            mContext.registerReceiver(mBroadcastReceiver, intentFilter);

            // ACTION_USB_STATE is sticky, so registering also delivers the last state to the
            // receiver, which fills in the tethered flag.
            refreshState();
        }

        public void unregister() {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        public boolean isEnabled() {
            return mUsbTethered;
        }

        public void toogleState() {
            // Requests the opposite of the cached flag without refreshing; the tile updates when a
            // later USB state broadcast arrives.
            mConnectivityManager.setUsbTethering(!mUsbTethered);
        }

        // Tethered if any tethered interface matches a USB tether pattern
        private void usbTetherUpdateState() {
            // Example: a tethered interface rndis0 checked against a pattern rndis\\d matches,
            // which sets the flag true. If either array is empty the flag stays false.
            String[] tetheredIfaces = mConnectivityManager.getTetheredIfaces();

            String[] usbRegexs = mConnectivityManager.getTetherableUsbRegexs();

            mUsbTethered = false;

            for (String tethered : tetheredIfaces) {
                for (String usb : usbRegexs) {
                    // String.matches needs the whole interface name to match the pattern, not just
                    // part of it.
                    if (tethered.matches(usb)) {
                        mUsbTethered = true;
                        // One match is enough, so the scan stops at the first hit.
                        return;
                    }
                }
            }
        }

        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mUsbConnected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);

                // With the cable unplugged or tethering unsupported, the flag is cleared without
                // asking ConnectivityManager.
                if (mUsbConnected && (mConnectivityManager.isTetheringSupported())) {
                    usbTetherUpdateState();
                } else {
                    mUsbTethered = false;
                }

                refreshState();
            }
        };
    }
}
