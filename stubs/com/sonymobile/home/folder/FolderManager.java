/* Stand-in for Xperia Home's FolderManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.folder;

public class FolderManager {
}
