/* Stand-in for TouchArea of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public class TouchArea {

	public boolean contains(float x, float y) {
		return false;
	}
}
