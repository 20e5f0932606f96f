/* Stand-in for Xperia Home's ItemCreator (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.data;

public class ItemCreator {
}
