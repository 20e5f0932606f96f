/* Stand-in for Typed of Xperia Home's flix UI library, typed containers of components (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

import java.util.ArrayList;
import java.util.List;

public class Typed {

	public static class Group<T extends Component> {
		private final List<T> mChildren = new ArrayList<T>();

		public void addChild(T child) {
			mChildren.add(child);
		}

		public int getNbrChildren() {
			return mChildren.size();
		}

		public T getChild(int index) {
			return mChildren.get(index);
		}
	}
}
