package syvoria.xx.lp.hooks.android;

/**
 * Long press on a volume key skips the music track (xx_media_volume_long_press_skips_track_pref). Installs nothing yet.
 */
public class Android_VolumeLongPressSkipsTrack {

	public static void hook() {
	}
}
