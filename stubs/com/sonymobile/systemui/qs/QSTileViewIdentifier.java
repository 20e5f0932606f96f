/* Stand-in for System UI's QSTileViewIdentifier (Sony's; the host program, not served by any registry): the tag Sony's tile views carry, which the module's hooks test for. */
package com.sonymobile.systemui.qs;

public class QSTileViewIdentifier {

	private final String mSpec;

	public QSTileViewIdentifier(String spec) {
		mSpec = spec;
	}

	public String getSpec() {
		return mSpec;
	}

	@Override
	public String toString() {
		return mSpec;
	}
}
