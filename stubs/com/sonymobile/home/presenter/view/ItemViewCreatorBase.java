/* Stand-in for Xperia Home's ItemViewCreatorBase (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.presenter.view;

import com.sonymobile.home.data.Item;

public class ItemViewCreatorBase {

	protected boolean includedLabel(Item item) {
		return true;
	}
}
