/* Stand-in for Scheduler of Xperia Home's flix UI library (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.util;

public class Scheduler {

	public interface Task {
		boolean onUpdate(long time);
	}
}
