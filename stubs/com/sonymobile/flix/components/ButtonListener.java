/* Stand-in for ButtonListener of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public interface ButtonListener {

	void onClick(Button button, float x, float y);

	class Adapter implements ButtonListener {

		public void onClick(Button button, float x, float y) {
		}
	}
}
