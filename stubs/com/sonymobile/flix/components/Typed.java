/* Stand-in for Typed of Xperia Home's flix UI library, typed containers of components (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public class Typed {

	public static class Group<T extends Component> {

		public int getNbrChildren() {
			return 0;
		}

		public T getChild(int index) {
			return null;
		}
	}
}
