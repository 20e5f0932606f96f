/*
 * Runs a quick settings tile that turns USB debugging on or off by writing Settings.Secure
 * ADB_ENABLED for the current user. Nothing is cached: isEnabled reads the setting each time, and
 * a click writes the opposite of the value it reads. While listening, a content observer on
 * ADB_ENABLED refreshes the tile, so the display follows both the tile's own writes and changes
 * made elsewhere. The icon switches between on and off, and the tile hides on the lock screen or
 * when the "usb_debugging" extra tile is disabled.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.app.ActivityManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

public class UsbDebuggingTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;
    private boolean mListening = false;
    private Controller mController = new Controller();

    public UsbDebuggingTile(Host host) {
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
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("usb_debugging");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(state.value ? R.drawable.ic_qs_usb_debugging_on : R.drawable.ic_qs_usb_debugging_off);
        state.label = Xposed.mXModuleResources.getString(R.string.qs_usb_debugging_text);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    /**
     * Holds no state of its own; every read and write goes straight to ADB_ENABLED.
     */
    private class Controller {

        public Controller() {}

        public void register() {
            mContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ADB_ENABLED), false, mContentObserver);

            refreshState();
        }

        public void unregister() {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        }

        public boolean isEnabled() {
            // Only the value 1 counts as enabled; a missing setting defaults to 0 and reads as
            // off.
            return (Settings.Secure.getIntForUser(mContext.getContentResolver(), Settings.Secure.ADB_ENABLED, 0, ActivityManager.getCurrentUser()) == 1);
        }

        public void toogleState() {
            // No refreshState here; while listening, the observer registered in register picks up
            // this write and redraws the tile.
            Settings.Secure.putIntForUser(mContext.getContentResolver(), Settings.Secure.ADB_ENABLED, isEnabled() ? 0 : 1, ActivityManager.getCurrentUser());
        }

        /**
         * The no-argument Handler delivers onChange on the looper of the thread that built the
         * Controller.
         */
        private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                refreshState();
            }
        };
    }
}
