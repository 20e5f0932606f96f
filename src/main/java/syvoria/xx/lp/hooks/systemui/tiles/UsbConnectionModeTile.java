/*
 * A quick settings tile that shows whether the default USB function is MTP and switches between
 * MTP and "mass_storage" on tap. An inner Controller caches the MTP flag, reading UsbManager's
 * getDefaultFunction through reflection at construction and on every USB state broadcast, then
 * calls refreshState. setListening registers that receiver only while the tile is listening, and
 * handleUpdateState reads the cached flag to pick the icon.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import de.robv.android.xposed.XposedHelpers;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

public class UsbConnectionModeTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;
    private boolean mListening = false;
    /**
     * Field initializers run after super(host), so mContext from the base class is already
     * available to the Controller constructor.
     */
    private Controller mController = new Controller();

    public UsbConnectionModeTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    @Override
    public void setListening(boolean listening) {
        // Only real transitions act, so register and unregister stay paired and the receiver is
        // never registered twice.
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
        boolean mtpConnected = mController.isMtpConnected();

        state.visible = !mKeyguard.isShowing();
        state.value = false;

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("usb_connection_mode");
        }

        state.iconId = -1;
        // Shows the media icon when the cached flag says MTP, and the storage icon otherwise.
        state.icon = ResourceIcon.get(mtpConnected ? R.drawable.ic_qs_usb_conn_mode_media_on : R.drawable.ic_qs_usb_conn_mode_storage_on);
        state.label = Xposed.mXModuleResources.getString(R.string.qs_usb_conn_mode_text);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    private class Controller {

        private UsbManager mUsbManager;
        private boolean mMtpConnected;

        public Controller() {
            mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            // The string returned by getDefaultFunction has equals called on it, so the reflective
            // call must return non-null.
            mMtpConnected = ((String) XposedHelpers.callMethod(mUsbManager, "getDefaultFunction")).equals(UsbManager.USB_FUNCTION_MTP);
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UsbManager.ACTION_USB_STATE);

            mContext.registerReceiver(mBroadcastReceiver, intentFilter);

            // Refreshes at once so the tile matches the cached flag without waiting for the next
            // broadcast.
            refreshState();
        }

        public void unregister() {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        public void toogleState() {
            // For example, with mMtpConnected true the new mode is "mass_storage" and the flag
            // becomes false; with it false the new mode is MTP.
            String newMode = mMtpConnected ? "mass_storage" : UsbManager.USB_FUNCTION_MTP;

            // The flag is flipped before the switch, and the next USB state broadcast overwrites
            // it with the real default function.
            mMtpConnected = !mMtpConnected;

            mUsbManager.setCurrentFunction(newMode, true);

            // A null receiver registers nothing and only returns the last sticky USB state
            // broadcast, which is read here for the connected flag.
            Intent intent = mContext.registerReceiver(null, new IntentFilter(UsbManager.ACTION_USB_STATE));

            boolean usbConnected = intent.getBooleanExtra(UsbManager.USB_CONNECTED, false);

            // With USB connected the state broadcast refreshes the tile
            if (!usbConnected) {
                refreshState();
            }
        }

        public boolean isMtpConnected() {
            return mMtpConnected;
        }

        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mMtpConnected = ((String) XposedHelpers.callMethod(mUsbManager, "getDefaultFunction")).equals(UsbManager.USB_FUNCTION_MTP);

                refreshState();
            }
        };
    }
}
