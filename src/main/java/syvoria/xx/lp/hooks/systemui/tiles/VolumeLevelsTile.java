/*
 * Quick settings tile that, when tapped, collapses the panel and asks the audio service to show
 * its volume UI without changing any level. The tile has no on or off state. The host's keyguard
 * monitor, taken at construction, is read on each state update to decide whether the tile is
 * shown.
 */
package syvoria.xx.lp.hooks.systemui.tiles;

import android.content.Context;
import android.media.AudioManager;

import com.android.systemui.qs.QSTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import syvoria.xx.lp.R;
import syvoria.xx.lp.Xposed;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles;
import syvoria.xx.lp.hooks.systemui.SystemUI_QuickSettingsTiles.XXBooleanState;

/**
 * Collapses the panel and shows the volume levels.
 */
public class VolumeLevelsTile extends QSTile<XXBooleanState> {

    private KeyguardMonitor mKeyguard;

    public VolumeLevelsTile(Host host) {
        super(host);

        mKeyguard = host.getKeyguardMonitor();
    }

    /**
     * No listener is registered, so the tile changes only when the host refreshes it, and the
     * keyguard flag is read afresh at that point.
     */
    @Override
    public void setListening(boolean listening) {
        // Do nothing
    }

    @Override
    protected void handleClick() {
        mHost.collapsePanels();

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // ADJUST_SAME leaves the ring volume where it is, so the only effect is FLAG_SHOW_UI
        // raising the volume UI for the ring stream.
        audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    protected void handleUpdateState(XXBooleanState state, Object arg) {
        state.visible = !mKeyguard.isShowing();
        // The value is always false, so the tile never shows as switched on.
        state.value = false;

        // On the keyguard the tile is hidden whatever the preference says; only when unlocked does
        // the "volume_levels" extra tile setting decide.
        if (state.visible) {
            state.visible = SystemUI_QuickSettingsTiles.isExtraTileEnabled("volume_levels");
        }

        state.iconId = -1;
        state.icon = ResourceIcon.get(android.R.drawable.ic_lock_silent_mode_off);
        state.label = Xposed.mXModuleResources.getString(R.string.pref_tile_volume_levels);
        state.contentDescription = state.label;
    }

    @Override
    protected XXBooleanState newTileState() {
        return new XXBooleanState();
    }
}
