/* Stand-in for Button of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

public class Button extends Component {

	public Button(Scene scene) {
		super(scene);
	}

	public void addButtonListener(ButtonListener listener) {
	}
}
