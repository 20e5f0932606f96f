/* Stand-in for Xperia Home's ResourceHandler (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.model;

public class ResourceHandler {
}
