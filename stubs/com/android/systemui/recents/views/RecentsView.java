/* Stand-in for System UI's RecentsView (the host program, not served by any registry): the recent apps screen, a FrameLayout with the search bar at its top, Sony's small apps bar at its bottom and the recent tasks, known by their ids; only the members the module's hooks use or read. */
package com.android.systemui.recents.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecentsView extends FrameLayout {

	private final View mSearchBar;
	private final View mSmallAppsBar;
	private final ArrayList<Integer> mTaskIds = new ArrayList<Integer>();

	public RecentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSearchBar = new FrameLayout(context);
		addView(mSearchBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		mSmallAppsBar = new LinearLayout(context);
		addView(mSmallAppsBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Shows these tasks, the most recent first. */
	public void setTasks(List<Integer> taskIds) {
		mTaskIds.clear();
		mTaskIds.addAll(taskIds);
	}

	public List<Integer> getTasks() {
		return new ArrayList<Integer>(mTaskIds);
	}

	/** Removes the task from the screen and from the recent tasks. */
	public void dismissTask(int taskId) {
		mTaskIds.remove(Integer.valueOf(taskId));
	}
}
