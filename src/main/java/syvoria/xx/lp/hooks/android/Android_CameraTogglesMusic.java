package syvoria.xx.lp.hooks.android;

/**
 * The camera key plays and pauses music (xx_media_camera_toggles_music_pref). Installs nothing yet.
 */
public class Android_CameraTogglesMusic {

	public static void hook() {
	}
}
