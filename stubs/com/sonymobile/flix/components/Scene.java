/* Stand-in for Scene of Xperia Home's flix UI library, the root of the drawn components (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.sonymobile.flix.util.Scheduler;

public class Scene extends Component {
	private final Context mContext;
	private final View mView;

	public Scene(Context context, View view) {
		super(null);
		mContext = context;
		mView = view;
	}

	public Context getContext() {
		return mContext;
	}

	public View getView() {
		return mView;
	}

	public void invalidate() {
	}

	/** Runs the task on the main thread once a frame for as long as it asks to go on. */
	public void addTask(final Scheduler.Task task) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (task.onUpdate(SystemClock.uptimeMillis()))
					handler.postDelayed(this, 16);
			}
		});
	}
}
