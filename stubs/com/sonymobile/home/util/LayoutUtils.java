/* Stand-in for Xperia Home's LayoutUtils (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.util;

import com.sonymobile.flix.components.Scene;

public class LayoutUtils {

	public static boolean useLandscapeLayout(Scene scene) {
		return scene.getWidth() > scene.getHeight();
	}
}
