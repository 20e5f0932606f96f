/* Stand-in for System UI's QSTile (the host program, not served by any registry): a quick settings tile with its nested types; only the members the module's tiles and hooks use, extend or hook. refreshState runs handleUpdateState into a state and copies it, so a tile's state can be seen; calls to hooked members go through XposedHelpers, so the hooks run as on a device. */
package com.android.systemui.qs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.android.systemui.statusbar.policy.KeyguardMonitor;

import de.robv.android.xposed.XposedHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class QSTile<TState extends QSTile.State> {

	protected final Host mHost;
	protected final Context mContext;
	protected final H mHandler;

	private final TState mState = newTileState();
	private final TState mTmpState = newTileState();
	private Callback mCallback;

	protected QSTile(Host host) {
		mHost = host;
		mContext = host.getContext();
		mHandler = new H(host.getLooper());
	}

	public Host getHost() {
		return mHost;
	}

	public TState getState() {
		return mState;
	}

	public boolean supportsDualTargets() {
		return false;
	}

	public QSTileView createTileView(Context context) {
		return new QSTileView(context);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void click() {
		// This runs handleClick at once on the caller's thread, where the platform tile sends a
		// click message to its handler.
		handleClick();
	}

	public void longClick() {
		XposedHelpers.callMethod(this, "handleLongClick");
	}

	protected final void refreshState() {
		refreshState(null);
	}

	protected final void refreshState(Object arg) {
		// The update runs at once on the caller's thread, where the platform tile posts the
		// refresh to its handler and updates the state on the host's looper.
		XposedHelpers.callMethod(this, "handleUpdateState", mTmpState, arg);
		if (mTmpState.copyTo(mState))
			XposedHelpers.callMethod(this, "handleStateChanged");
	}

	protected void handleStateChanged() {
		if (mCallback != null)
			mCallback.onStateChanged(mState);
	}

	protected void handleLongClick() {
	}

	public abstract void setListening(boolean listening);

	protected abstract TState newTileState();

	protected abstract void handleClick();

	protected abstract void handleUpdateState(TState state, Object arg);

	protected final class H extends Handler {

		/**
		 * This handler has no handleMessage, so a message posted to it does nothing; the platform
		 * tile's handler dispatches clicks, refreshes and the other tile messages.
		 */
		private H(Looper looper) {
			super(looper);
		}
	}

	public interface Callback {
		void onStateChanged(State state);
	}

	public interface Host {
		void startSettingsActivity(Intent intent);
		void collapsePanels();
		Looper getLooper();
		Context getContext();
		KeyguardMonitor getKeyguardMonitor();
	}

	public static abstract class Icon {

		public abstract Drawable getDrawable(Context context);
	}

	public static class ResourceIcon extends Icon {

		private static final Map<Integer, Icon> ICONS = new HashMap<Integer, Icon>();

		protected final int mResId;

		private ResourceIcon(int resId) {
			mResId = resId;
		}

		public static Icon get(int resId) {
			synchronized (ICONS) {
				Icon icon = ICONS.get(resId);
				if (icon == null) {
					icon = new ResourceIcon(resId);
					ICONS.put(resId, icon);
				}
				return icon;
			}
		}

		@Override
		public Drawable getDrawable(Context context) {
			return context.getDrawable(mResId);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ResourceIcon && ((ResourceIcon) o).mResId == mResId;
		}

		@Override
		public int hashCode() {
			return mResId;
		}
	}

	/** An icon whose drawable animates when shown. */
	protected static class AnimationIcon extends ResourceIcon {

		public AnimationIcon(int resId) {
			super(resId);
		}
	}

	public static class State {
		public boolean visible;
		public int iconId;
		public Icon icon;
		public String label;
		public String contentDescription;

		/** Copies this state into other and answers whether other changed. */
		public boolean copyTo(State other) {
			boolean changed = other.visible != visible
					|| other.iconId != iconId
					|| !Objects.equals(other.icon, icon)
					|| !Objects.equals(other.label, label)
					|| !Objects.equals(other.contentDescription, contentDescription);
			other.visible = visible;
			other.iconId = iconId;
			other.icon = icon;
			other.label = label;
			other.contentDescription = contentDescription;
			return changed;
		}
	}

	public static class BooleanState extends State {
		public boolean value;

		@Override
		public boolean copyTo(State other) {
			BooleanState o = (BooleanState) other;
			boolean changed = super.copyTo(other) || o.value != value;
			o.value = value;
			return changed;
		}
	}

	public static final class SignalState extends State {
		public boolean enabled;
		public boolean connected;

		@Override
		public boolean copyTo(State other) {
			SignalState o = (SignalState) other;
			boolean changed = super.copyTo(other) || o.enabled != enabled || o.connected != connected;
			o.enabled = enabled;
			o.connected = connected;
			return changed;
		}
	}
}
