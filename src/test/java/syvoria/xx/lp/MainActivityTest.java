/*
 * Builds MainActivity before each test and idles the main looper so pending fragment work has run.
 * Navigation is then driven three ways: the toolbar's navigation button together with drawer rows,
 * options menu ids, and back presses. shownScreen names the fragment in the container, and
 * drawer() returns the drawer fragment's view, whose isShown tells whether the drawer is open.
 */
package syvoria.xx.lp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import syvoria.xx.lp.activities.MainActivity;
import syvoria.xx.lp.activities.navigation.NavigationDrawerFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Seven drawer rows, where the last row shows XXFragment just as row 0 does. MENU_IDS has six
	 * ids that pair by position with rows 0 to 5 only.
	 */
	private static final String[] SCREENS = {"XXFragment", "SystemFragment", "SystemUIFragment", "XperiaHomeFragment", "MediaFragment", "LockscreenFragment", "XXFragment"};
	private static final int[] MENU_IDS = {R.id.menu_xx, R.id.menu_system, R.id.menu_system_ui, R.id.menu_xperia_home, R.id.menu_media, R.id.menu_lockscreen};

	private MainActivity mActivity;
	private ListView mDrawerList;

	@Before
	public void launch() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs the start fragment's queued transaction, so the drawer list and the
		// container fragment can be found afterwards.
		ShadowLooper.idleMainLooper();
		mDrawerList = (ListView) mActivity.findViewById(R.id.drawer_list);
	}

	private String shownScreen() {
		Fragment fragment = mActivity.getFragmentManager().findFragmentById(R.id.container);
		return fragment.getClass().getSimpleName();
	}

	/**
	 * Clicks every ImageButton child of the toolbar; the navigation button among them toggles the
	 * drawer.
	 */
	private void clickNavigationButton() {
		ViewGroup toolbar = (ViewGroup) mActivity.findViewById(R.id.toolbar_actionbar);
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
	}

	private View drawer() {
		return mActivity.findViewById(R.id.fragment_drawer);
	}

	@Test
	public void launchShowsStartScreenWithClosedDrawerAndHeader() {
		// Right after launch the start screen is shown, the drawer is closed, its header reads
		// "XX", and row 0 is checked.
		assertEquals("XXFragment", shownScreen());
		assertFalse(drawer().isShown());
		assertEquals("XX", ((TextView) mActivity.findViewById(R.id.drawer_user)).getText().toString());
		assertTrue(mDrawerList.isItemChecked(0));
	}

	@Test
	public void eachDrawerRowShowsItsScreenAndClosesTheDrawer() {
		assertEquals(SCREENS.length, mDrawerList.getAdapter().getCount());
		// Before each row click the drawer is opened through the toolbar, and each click must both
		// show that row's screen and close the drawer.
		for (int position = SCREENS.length - 1; position >= 0; position--) {
			clickNavigationButton();
			assertTrue(drawer().isShown());
			// No row view is passed; the position also serves as the item id.
			mDrawerList.performItemClick(null, position, position);
			// The screen change is queued, so the looper is idled before the container is read.
			ShadowLooper.idleMainLooper();
			assertEquals(SCREENS[position], shownScreen());
			assertFalse(drawer().isShown());
		}
	}

	@Test
	public void menuEntriesSelectTheSameScreensAsTheDrawer() {
		for (int position = MENU_IDS.length - 1; position >= 0; position--) {
			// A RoboMenuItem carries only the id, which is all the menu handler looks at here.
			mActivity.onOptionsItemSelected(new RoboMenuItem(MENU_IDS[position]));
			ShadowLooper.idleMainLooper();
			assertEquals(SCREENS[position], shownScreen());
			// Choosing from the menu must also check the matching drawer row, keeping the drawer
			// in step with the menu.
			assertTrue(mDrawerList.isItemChecked(position));
		}
	}

	@Test
	public void backClosesAnOpenDrawerBeforeLeaving() {
		// The drawer fragment is looked up by the id of its container view.
		NavigationDrawerFragment navigation = (NavigationDrawerFragment) mActivity.getFragmentManager().findFragmentById(R.id.fragment_drawer);
		clickNavigationButton();
		assertTrue(navigation.isDrawerOpen());
		// The first back press only closes the open drawer; the second finishes the activity.
		mActivity.onBackPressed();
		assertFalse(navigation.isDrawerOpen());
		assertFalse(mActivity.isFinishing());
		mActivity.onBackPressed();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void aboutShowsNameVersionAndDescription() {
		mActivity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = Shadows.shadowOf(dialog);
		// The about dialog's title joins the app name and its version.
		assertEquals("XX - v1.0", shadow.getTitle().toString());
		assertTrue(shadow.getMessage().toString().startsWith(mActivity.getString(R.string.app_desc)));
		// The positive button dismisses the dialog; the looper is idled before the dialog is
		// checked as gone.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}
}
