/* Stand-in for Layouter of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components.util;

import com.sonymobile.flix.components.Component;

public class Layouter {

	/** Puts the point (anchorX, anchorY) of component, in parts of its size, on that point of target. */
	public static void place(Component component, float anchorX, float anchorY, Component target, float targetAnchorX, float targetAnchorY) {
		component.setPosition(target.getX() + targetAnchorX * target.getWidth() - anchorX * component.getWidth(), target.getY() + targetAnchorY * target.getHeight() - anchorY * component.getHeight());
	}

	public static void place(Component component, float anchorX, float anchorY, Component target, float targetAnchorX, float targetAnchorY, int flags) {
		place(component, anchorX, anchorY, target, targetAnchorX, targetAnchorY);
	}
}
