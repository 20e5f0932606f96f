/*
 * Hosts the drawer's list of screens and keeps the chosen position across recreation. The activity
 * it attaches to must implement NavigationDrawerCallbacks, which receives each selection.
 * onCreateView builds the list from a string array and sends taps to selectItem, and
 * onActivityCreated restores the saved position and selects it. The activity must call setup to
 * hand over the DrawerLayout and toolbar before the drawer can be opened or closed. selectItem
 * serves list taps, startup and outside callers alike: it records the position, checks the row,
 * closes an open drawer and notifies the callbacks.
 */
package syvoria.xx.lp.activities.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import syvoria.xx.lp.R;

/**
 * Navigation drawer: a header with the user data and one row per screen. A selection checks the
 * row, closes the drawer and calls the activity back.
 */
public class NavigationDrawerFragment extends Fragment {
	/**
	 * Bundle key under which onSaveInstanceState stores mCurrentSelectedPosition and
	 * onActivityCreated reads it back.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Set in onAttach and cleared in onDetach, so selectItem skips the callback while the fragment
	 * is detached.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's own view inside the DrawerLayout, found by the id passed to setup;
	 * isDrawerOpen, closeDrawer and openDrawer all address the drawer through it.
	 */
	private View mFragmentContainerView;
	private ListView mDrawerList;
	/**
	 * Position 0, the first array entry, is selected when there is no saved state.
	 */
	private int mCurrentSelectedPosition = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement
		// NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.navigation_drawer, container, false);
		mDrawerList = (ListView) view.findViewById(R.id.drawer_list);
		// One row per entry of the navigation_drawer_items array; a row's position is the value
		// passed to selectItem and on to the callback.
		mDrawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_activated_1,
				getResources().getStringArray(R.array.navigation_drawer_items)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The start screen is selected here, so the container shows a screen from launch on.
		if (savedInstanceState != null)
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
		// On first launch this selects position 0; after recreation it selects the saved position,
		// so the callback fires again for the restored screen.
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference here stops selectItem from calling back into an activity that is
		// no longer attached.
		mCallbacks = null;
	}

	/**
	 * Ties the drawer to its layout and to the toolbar, whose navigation button opens and closes
	 * it. The drawer starts closed.
	 */
	public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Rebuilds the options menu each time the drawer finishes opening or closing, so
				// the activity can change its menu with the drawer state.
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().invalidateOptionsMenu();
			}
		});
		mDrawerLayout.closeDrawer(mFragmentContainerView);
		toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDrawerOpen())
					closeDrawer();
				else
					mDrawerLayout.openDrawer(mFragmentContainerView);
			}
		});
	}

	public void setUserData(String user, String email, Bitmap avatar) {
		// getView returns null before onCreateView and after the view is destroyed, so this must
		// be called while the fragment's view exists.
		View view = getView();
		((TextView) view.findViewById(R.id.drawer_user)).setText(user);
		((TextView) view.findViewById(R.id.drawer_email)).setText(email);
		((ImageView) view.findViewById(R.id.drawer_avatar)).setImageBitmap(avatar);
	}

	public boolean isDrawerOpen() {
		// Returns false until setup has supplied the DrawerLayout, which lets selectItem run from
		// onActivityCreated before setup.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		// Unlike isDrawerOpen it does not check mDrawerLayout, so setup must have run first.
		mDrawerLayout.closeDrawer(mFragmentContainerView);
	}

	public void selectItem(int position) {
		// Stored first, so onSaveInstanceState keeps it even when the list or the callbacks are
		// not yet available.
		mCurrentSelectedPosition = position;
		if (mDrawerList != null)
			mDrawerList.setItemChecked(position, true);
		if (isDrawerOpen())
			closeDrawer();
		if (mCallbacks != null)
			mCallbacks.onNavigationDrawerItemSelected(position);
	}
}
