/* Stand-in for Scene of Xperia Home's flix UI library, the root of the drawn components (the host program, not served by any registry): only the members the module's hooks use. */
package com.sonymobile.flix.components;

import android.content.Context;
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

	public void addTask(Scheduler.Task task) {
	}
}
