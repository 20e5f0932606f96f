/* Stand-in for Xperia Home's StatisticsManager (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.home.statistics;

public class StatisticsManager {
}
