/* Stand-in for Xperia Home's MainViewResident (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.mainview;

public interface MainViewResident {
}
