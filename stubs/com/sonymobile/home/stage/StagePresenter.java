/* Stand-in for Xperia Home's StagePresenter (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.stage;

import com.sonymobile.grid.Grid;
import com.sonymobile.home.resources.ResourceManager;

public class StagePresenter {

	public static Grid createStageGrid(ResourceManager resourceManager) {
		return null;
	}
}
