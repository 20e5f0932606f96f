/*
 * Runs a quick settings tile that cycles the phone's ringer through four rows of a fixed table:
 * silent, vibrate, sound, and sound with vibration. The inner Controller keeps the current row as
 * an index. A click advances the index and writes the ringer mode, the vibrate-when-ringing
 * setting and the zen mode setting to the system. While the tile is listening, a ringer-mode
 * broadcast receiver and one settings observer re-derive the index from the system and refresh the
 * tile. handleUpdateState only reads the index to pick the icon and label, and hides the tile on
 * the lock screen or when the "ringer_mode" extra tile is disabled.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

public class RingerModeTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;
    /**
     * Keeps repeated setListening calls with the same value from registering or unregistering the
     * Controller twice.
     */
    private boolean mListening = false;
    /**
     * Java runs field initializers after super(host) returns, so inherited fields set there are
     * available to the Controller constructor.
     */
    private Controller mController = new Controller();

    public RingerModeTile(Host host) {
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
        // The extra-tile setting can only hide the tile further; it never shows the tile while the
        // keyguard is showing.
        state.visible = !mKeyguard.isShowing();
        // True for both SOUND and SOUND_VIBRATE, since both rows use RINGER_MODE_NORMAL.
        state.value = mController.isEnabled();

        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("ringer_mode");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(mController.getDrawableResId());
        // The resource ids come from this module's R class, so the label is resolved through
        // Xposed.mXModuleResources.
        state.label = Xposed.mXModuleResources.getString(mController.getStringResId());
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }

    /**
     * One row of the mode table: the AudioManager ringer mode to apply, the vibrate-when-ringing
     * value to write, and this row's icon and label resource ids.
     */
    private class RingerMode {
        final int ringerMode;
        final boolean vibrateWhenRinging;
        final int drawableResId;
        final int stringResId;

        RingerMode(int _ringerMode, boolean _vibrateWhenRinging, int _drawableResId, int _stringResId) {
            ringerMode = _ringerMode;
            vibrateWhenRinging = _vibrateWhenRinging;
            drawableResId = _drawableResId;
            stringResId = _stringResId;
        }
    }

    private class Controller {

        /**
         * Indices into mRingerMode; clicks walk them in numeric order, 0 to 1 to 2 to 3 and back
         * to 0.
         */
        private static final int SILENT = 0;
        private static final int VIBRATE = 1;
        private static final int SOUND = 2;
        private static final int SOUND_VIBRATE = 3;

        /**
         * Row currently shown, set by setCurrentRingerMode from system state or by toogleState on
         * a click.
         */
        private int mRingerIndex;

        private AudioManager mAudioManager;
        private Vibrator mVibrator;
        /**
         * Guards the confirmation buzz in toogleState; stays false if looking up the vibrator
         * service threw.
         */
        private boolean mHasVibrator;

        /**
         * SOUND and SOUND_VIBRATE share RINGER_MODE_NORMAL and differ only in vibrateWhenRinging,
         * so that setting is what tells them apart when reading state back.
         */
        private RingerMode[] mRingerMode = new RingerMode[4];

        public Controller() {
            mRingerMode[SILENT]       = new RingerMode(AudioManager.RINGER_MODE_SILENT,  false, R.drawable.ic_qs_ringer_silent_on,         R.string.qs_ringer_mode_silent_text);
            mRingerMode[VIBRATE]      = new RingerMode(AudioManager.RINGER_MODE_VIBRATE, true,  R.drawable.ic_qs_ringer_vibrate_on,        R.string.qs_ringer_mode_vibrate_text);
            mRingerMode[SOUND]        = new RingerMode(AudioManager.RINGER_MODE_NORMAL,  false, R.drawable.ic_qs_ringer_audible_on,        R.string.qs_ringer_mode_audible_text);
            mRingerMode[SOUND_VIBRATE] =new RingerMode(AudioManager.RINGER_MODE_NORMAL,  true,  R.drawable.ic_qs_ringer_audible_vibrate_on, R.string.qs_ringer_mode_audible_vibrate_text);

            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            try {
                mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                mHasVibrator = true;
            } catch (Throwable t) {
                // No vibrator available
            }
        }

        public void register() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
            // One observer watches both settings, and a change to either one re-reads the whole
            // state.
            mContext.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.VIBRATE_WHEN_RINGING), false, mContentObserver);
            mContext.getContentResolver().registerContentObserver(Settings.Global.getUriFor(Settings.Global.ZEN_MODE), false, mContentObserver);

            // Re-syncs before the first refresh, since the settings may have changed while the
            // tile was not listening.
            setCurrentRingerMode();

            refreshState();
        }

        public void unregister() {
            mContext.unregisterReceiver(mBroadcastReceiver);

            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        }

        public boolean isEnabled() {
            return mRingerMode[mRingerIndex].ringerMode == AudioManager.RINGER_MODE_NORMAL;
        }

        public int getDrawableResId() {
            return mRingerMode[mRingerIndex].drawableResId;
        }

        public int getStringResId() {
            return mRingerMode[mRingerIndex].stringResId;
        }

        public void toogleState() {
            // Example: from SOUND_VIBRATE (3) the next index is 4, which equals the table length
            // and wraps to 0, SILENT.
            int newRingerIndex = mRingerIndex + 1;

            if (newRingerIndex == mRingerMode.length) {
                newRingerIndex = 0;
            }

            if (newRingerIndex != mRingerIndex) {
                mRingerIndex = newRingerIndex;

                RingerMode rm = mRingerMode[mRingerIndex];

                // Gives a 150 ms buzz only when entering a row that vibrates, that is VIBRATE or
                // SOUND_VIBRATE.
                if (rm.vibrateWhenRinging && mHasVibrator) {
                    mVibrator.vibrate(150);
                }

                // Both settings are written before setRingerMode, so by the time the ringer
                // broadcast makes setCurrentRingerMode re-read them, they already match the chosen
                // row.
                Settings.System.putInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, rm.vibrateWhenRinging ? 1 : 0);
                // Only SILENT turns zen mode to important interruptions; every other row turns it
                // off, for example going from SILENT to VIBRATE writes ZEN_MODE_OFF.
                Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.ZEN_MODE, (rm.ringerMode != AudioManager.RINGER_MODE_SILENT) ? Settings.Global.ZEN_MODE_OFF : Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS);

                // No refreshState here; the tile redraws when the receiver or observer registered
                // in register reacts to these writes.
                mAudioManager.setRingerMode(rm.ringerMode);
            }
        }

        /**
         * Maps system state back to a row. Zen mode at important interruptions forces SILENT
         * whatever the ringer mode. Example: ringer NORMAL, vibrate-when-ringing 1 and zen off
         * give SOUND_VIBRATE (3). A ringer value outside the three checked leaves SILENT.
         */
        private void setCurrentRingerMode() {
            int ringerMode = mAudioManager.getRingerMode();
            // Missing settings fall back to off: vibrate-when-ringing reads as 0 and zen as
            // ZEN_MODE_OFF.
            boolean vibrateWhenRinging = Settings.System.getInt(mContext.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) == 1;
            boolean zenMode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ZEN_MODE, Settings.Global.ZEN_MODE_OFF) == Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS;

            mRingerIndex = SILENT;

            if (!zenMode) {
                if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    mRingerIndex = SILENT;
                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    mRingerIndex = VIBRATE;
                } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    mRingerIndex = vibrateWhenRinging ? SOUND_VIBRATE : SOUND;
                }
            }
        }

        /**
         * Re-syncs on every ringer-mode change, including the one caused by toogleState's own
         * setRingerMode.
         */
        private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    setCurrentRingerMode();

                    refreshState();
                }
            }
        };

        /**
         * The no-argument Handler delivers callbacks on the looper of the thread that built the
         * Controller.
         */
        private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                boolean zenMode = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.ZEN_MODE, Settings.Global.ZEN_MODE_OFF) == Settings.Global.ZEN_MODE_IMPORTANT_INTERRUPTIONS;

                // Keep the ringer silent while zen mode is on
                if (zenMode) {
                    if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }

                // The observer is shared by both settings, so it re-derives everything rather than
                // reacting to one setting.
                setCurrentRingerMode();

                refreshState();
            }
        };
    }
}
