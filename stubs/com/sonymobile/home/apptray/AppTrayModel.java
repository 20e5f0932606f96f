/* Stand-in for Xperia Home's AppTrayModel, the items the app tray shows (the host program, not served by any registry): only the members the module's hooks use. The launcher adds an item here when a package is installed or changed, apart from its scan of PackageHandler.getAllActivities. */
package com.sonymobile.home.apptray;

import android.content.Context;

import com.sonymobile.home.data.Item;

import java.util.ArrayList;
import java.util.List;

public class AppTrayModel {
	private final Context mContext;
	private final List<Item> mItems = new ArrayList<Item>();

	public AppTrayModel(Context context) {
		mContext = context;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public List<Item> getItems() {
		return mItems;
	}
}
