/*
 * Stand-in for the support library's DrawerLayout (not served by any registry): a FrameLayout
 * whose drawer child is shown over the content when open and hidden when closed, without the
 * sliding animation.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener mListener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		mListener = listener;
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	public void openDrawer(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		drawerView.bringToFront();
		if (mListener != null)
			mListener.onDrawerOpened(drawerView);
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
		if (mListener != null)
			mListener.onDrawerClosed(drawerView);
	}
}
