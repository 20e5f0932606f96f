/* Stand-in for System UI's QSTileHost (the host program, not served by any registry): the quick settings tile host; it creates the stock tiles from their specs and serves them as QSTile.Host. Its own calls to the members a hook may take go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.systemui.qs.QSTile;
import com.android.systemui.qs.tiles.AirplaneModeTile;
import com.android.systemui.qs.tiles.BluetoothTile;
import com.android.systemui.qs.tiles.CastTile;
import com.android.systemui.qs.tiles.LocationTile;
import com.android.systemui.qs.tiles.RotationLockTile;
import com.android.systemui.qs.tiles.WifiTile;
import com.android.systemui.statusbar.policy.KeyguardMonitor;

import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class QSTileHost implements QSTile.Host {

	/** The stock tiles, in panel order. */
	private static final List<String> DEFAULT_TILE_SPECS = Arrays.asList("wifi", "bt", "airplane", "rotation", "location", "cast");

	private final Context mContext;
	private final PhoneStatusBar mStatusBar;
	private final KeyguardMonitor mKeyguard;
	private final LinkedHashMap<String, QSTile<?>> mTiles = new LinkedHashMap<String, QSTile<?>>();
	private Callback mCallback;

	public interface Callback {
		void onTilesChanged();
	}

	public QSTileHost(Context context, PhoneStatusBar statusBar, KeyguardMonitor keyguard) {
		mContext = context;
		mStatusBar = statusBar;
		mKeyguard = keyguard;
		XposedHelpers.callMethod(this, "recreateTiles");
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public Collection<QSTile<?>> getTiles() {
		return mTiles.values();
	}

	@Override
	public void startSettingsActivity(Intent intent) {
		if (mStatusBar != null) {
			mStatusBar.animateCollapsePanels();
			mStatusBar.startActivity(intent);
		} else {
			mContext.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void collapsePanels() {
		if (mStatusBar != null)
			mStatusBar.animateCollapsePanels();
	}

	@Override
	public Looper getLooper() {
		return Looper.getMainLooper();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public KeyguardMonitor getKeyguardMonitor() {
		return mKeyguard;
	}

	/** Builds the tiles of the current specs anew and tells the callback. */
	@SuppressWarnings("unchecked")
	private void recreateTiles() {
		List<String> tileSpecs = (List<String>) XposedHelpers.callMethod(this, "loadTileSpecs");
		mTiles.clear();
		for (String tileSpec : tileSpecs)
			mTiles.put(tileSpec, (QSTile<?>) XposedHelpers.callMethod(this, "createTile", tileSpec));
		if (mCallback != null)
			mCallback.onTilesChanged();
	}

	private List<String> loadTileSpecs() {
		return new ArrayList<String>(DEFAULT_TILE_SPECS);
	}

	private QSTile<?> createTile(String tileSpec) {
		if (tileSpec.equals("wifi"))
			return new WifiTile(this);
		if (tileSpec.equals("bt"))
			return new BluetoothTile(this);
		if (tileSpec.equals("airplane"))
			return new AirplaneModeTile(this);
		if (tileSpec.equals("rotation"))
			return new RotationLockTile(this);
		if (tileSpec.equals("location"))
			return new LocationTile(this);
		if (tileSpec.equals("cast"))
			return new CastTile(this);
		throw new IllegalArgumentException("Bad tile spec: " + tileSpec);
	}
}
