/* Stand-in for Animation of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.util;

public class Animation {

	public interface Listener {
		void onStart(Animation animation);

		void onFinish(Animation animation);
	}

	public void addListener(Listener listener) {
	}
}
