/* Stand-in for ComponentAnimation of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components.util;

import com.sonymobile.flix.components.Component;
import com.sonymobile.flix.util.Animation;

public class ComponentAnimation extends Animation {

	public ComponentAnimation(Component component) {
	}
}
