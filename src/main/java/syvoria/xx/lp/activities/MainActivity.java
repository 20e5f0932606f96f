/*
 * Hosts the settings sections: a navigation drawer and an overflow menu both lead to section
 * fragments shown in one container. onCreate wires the toolbar and the drawer fragment. Drawer
 * selections arrive at onNavigationDrawerItemSelected, which maps each position to a fragment
 * class and passes it to setFragment. Menu items pick drawer positions through selectItem, while
 * the back and menu-building handlers first check whether the drawer is open.
 */
package syvoria.xx.lp.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import syvoria.xx.lp.R;
import syvoria.xx.lp.activities.navigation.NavigationDrawerCallbacks;
import syvoria.xx.lp.activities.navigation.NavigationDrawerFragment;
import syvoria.xx.lp.fragments.LockscreenFragment;
import syvoria.xx.lp.fragments.MediaFragment;
import syvoria.xx.lp.fragments.SystemFragment;
import syvoria.xx.lp.fragments.SystemUIFragment;
import syvoria.xx.lp.fragments.XXFragment;
import syvoria.xx.lp.fragments.XperiaHomeFragment;

public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {
	private Toolbar mToolbar;
	/**
	 * Assigned in onCreate; onBackPressed, onCreateOptionsMenu and onOptionsItemSelected all
	 * dereference it.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Setup content view
		setContentView(R.layout.main_activity);
		
		// Setup actionbar
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		
		// Setup nav drawer
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
		// The drawer is tied to the layout's DrawerLayout and the toolbar before its header data
		// is set below.
		mNavigationDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), mToolbar);
		
		// Setup nav drawer info
		Resources res = getResources();
		mNavigationDrawerFragment.setUserData(
				res.getString(R.string.app_name), 
				res.getString(R.string.app_desc), 
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
	}
	
	// NavigationDrawerCallbacks Implementation
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Positions 0 and 6 both open XXFragment, and any other position leaves the current
		// fragment in place.
		switch (position) {
		case 0:	 setFragment(XXFragment.class); break;
		case 1:	 setFragment(SystemFragment.class); break;
		case 2:	 setFragment(SystemUIFragment.class); break;
		case 3:	 setFragment(XperiaHomeFragment.class); break;
		case 4:	 setFragment(MediaFragment.class); break;
		case 5:  setFragment(LockscreenFragment.class); break;
		case 6:  setFragment(XXFragment.class); break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first, and leaves the activity only when the drawer is
		// already closed.
		if (mNavigationDrawerFragment.isDrawerOpen())
			mNavigationDrawerFragment.closeDrawer();
		else
			super.onBackPressed();
	}
	
	// Menu Options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean res = true;
		
		// The main menu is inflated only while the drawer is closed; when it is open, the
		// superclass result is returned instead.
		if (false == mNavigationDrawerFragment.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.main_menu, menu);
		} else {
			res = super.onCreateOptionsMenu(menu);
		}
		
		return res;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		
		int id = item.getItemId();
		
		// The about entry opens a dialog and never changes the drawer selection.
		if (id == R.id.menu_about) {
			showAboutDialog();
		} else {
			// Each menu id selects the drawer position that onNavigationDrawerItemSelected maps to
			// its section; for example, menu_media selects 4, the MediaFragment position. Unknown
			// ids fall through to the superclass.
			switch (id) {
			case R.id.menu_xx:			   mNavigationDrawerFragment.selectItem(0); break;
			case R.id.menu_system:			   mNavigationDrawerFragment.selectItem(1); break;
			case R.id.menu_system_ui:		   mNavigationDrawerFragment.selectItem(2); break;
			case R.id.menu_xperia_home: mNavigationDrawerFragment.selectItem(3); break;
			case R.id.menu_media:            mNavigationDrawerFragment.selectItem(4); break;
			case R.id.menu_lockscreen:		   mNavigationDrawerFragment.selectItem(5); break;
			default:
				res = super.onOptionsItemSelected(item);
				break;
			}
		}
		
		return res;
	}
	
	private void setFragment(final Class<? extends Fragment> cls) {
		// The replace is posted to the UI thread. cls.newInstance() needs a public no-argument
		// constructor, and any exception is only printed, so the container keeps its previous
		// fragment.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Fragment fragment = cls.newInstance();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
					// The new fragment is tagged with its simple class name, for example
					// "SystemFragment", and replaces whatever the container held.
					fragmentTransaction.replace(R.id.container, fragment, cls.getSimpleName());
					fragmentTransaction.commit();
				} catch (Exception e) { e.printStackTrace(); }
			}
		});
	}
	
	private void showAboutDialog() {
		// If the package lookup below fails, the title keeps this initial value.
		String title = "";
		
		try {
			// The title is the app name, " - v", and the installed package's versionName, for
			// example "Name - v1.2".
			title = new StringBuilder()
				.append(getString(R.string.app_name))
				.append(" - v")
				.append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
				.toString();
		} catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
		
		StringBuilder message = new StringBuilder();
		
		message.append(getString(R.string.app_desc));
		message.append("\n");
		message.append("\n");
		message.append("Special thanks to:");
		message.append("\n");
		message.append("Sony");
		message.append("\n");
		message.append("xda@forumhelper");
		message.append("\n");
		message.append("\n");
		message.append("\n");
		message.append("Xperia™ is a registered trademark of the Sony Mobile Communications AB");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The dialog is not cancelable, so back and outside touches are ignored and only the OK
		// button dismisses it.
		builder.setCancelable(false);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
