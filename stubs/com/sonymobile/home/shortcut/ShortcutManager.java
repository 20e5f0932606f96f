/* Stand-in for Xperia Home's ShortcutManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.shortcut;

public class ShortcutManager {
}
