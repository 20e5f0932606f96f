/*
 * Checks three keyguard preferences of the hooked SystemUI. Each test boots it with its own
 * preference keys and switches the PhoneStatusBar to the KEYGUARD bar state. It then reads fields
 * of the status bar, its notification panel or its tiles through get and tile.
 */
package syvoria.xx.lp.hooks.systemui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static syvoria.xx.lp.hooks.systemui.SystemUiHost.*;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import com.android.systemui.qs.tiles.WifiTile;
import com.android.systemui.statusbar.phone.NotificationPanelView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import syvoria.xx.lp.hooks.systemui.tiles.GpsTile;

@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {

	@Test
	public void autoRotateLetsTheKeyguardRotate() throws Exception {
		PhoneStatusBar bar = boot("xx_lockscreen_behavior_auto_rotate_pref", true);
		bar.setBarState(PhoneStatusBar.KEYGUARD);
		// Auto-rotate is expected to show up as SCREEN_ORIENTATION_USER in the layout params held
		// by the status bar window manager.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, ((WindowManager.LayoutParams) get(get(bar, "mStatusBarWindowManager"), "mLp")).screenOrientation);
	}

	@Test
	public void hideAllTilesKeepsQuickSettingsHiddenOnTheKeyguard() throws Exception {
		PhoneStatusBar bar = boot("xx_lockscreen_quick_settings_hide_all_tiles_pref", true);
		bar.setBarState(PhoneStatusBar.KEYGUARD);
		NotificationPanelView panel = (NotificationPanelView) get(bar, "mNotificationPanel");
		panel.openQs();
		// Quick settings still count as expanded after openQs, yet the tiles panel stays
		// INVISIBLE, so the hiding works on visibility and leaves expansion alone.
		assertTrue((Boolean) get(panel, "mQsExpanded"));
		assertEquals(View.INVISIBLE, ((View) get(panel, "mQsPanel")).getVisibility());
	}

	@Test
	public void showAllTilesShowsPickedTilesOnTheKeyguardAndDualOnesPerTheirKeys() throws Exception {
		PhoneStatusBar bar = boot("xx_lockscreen_quick_settings_show_all_tiles_pref", true, "xx_system_ui_quick_settings_extra_tiles_pref", Set.of("gps"),
				"xx_system_ui_quick_settings_dual_wifi_tile_pref", false);
		bar.setBarState(PhoneStatusBar.KEYGUARD);
		// update is called with no arguments after the state change and before any tile state is
		// read.
		update();
		assertTrue(tile(GpsTile.class).getState().visible);
		// With the dual Wi-Fi key false, the stock Wi-Fi tile is expected to stay hidden on the
		// keyguard, even though all tiles are set to show.
		assertFalse(tile(WifiTile.class).getState().visible);
	}
}
