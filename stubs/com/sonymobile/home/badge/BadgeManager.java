/* Stand-in for Xperia Home's BadgeManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.badge;

import com.sonymobile.home.data.Item;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class BadgeManager {
	private final ConcurrentMap<Item, String> mBadgeMap = new ConcurrentHashMap<Item, String>();

	public BadgeManager() {
	}

	void notifyBadgeChanged(Item item) {
	}
}
