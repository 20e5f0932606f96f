/* Stand-in for Xperia Home's Storage (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.storage;

public class Storage {
}
