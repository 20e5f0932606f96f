/* Stand-in for Xperia Home's AppTrayPresenter (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.apptray;

import com.sonymobile.grid.Grid;
import com.sonymobile.home.resources.ResourceManager;

public class AppTrayPresenter {

	public static Grid createAppTrayGrid(ResourceManager resourceManager) {
		return null;
	}
}
