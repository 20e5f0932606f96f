/*
 * Lets the user tick launcher applications to hide permanently, and saves the ticked set to a
 * preferences file whenever a box changes. onCreate sets up the toolbar and passes a shared change
 * listener and the preferences file name to the CheckApplicationsList. The listener updates the
 * row's item and calls saveSelectedAppsList, which rebuilds the whole file from the adapter's
 * current items.
 */
package syvoria.xx.lp.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import syvoria.xx.lp.R;
import syvoria.xx.lp.widgets.CheckApplicationsList;
import syvoria.xx.lp.widgets.CheckApplicationsListInfo;

public class HomeApplicationsHiddenApplicationsActivity extends ActionBarActivity {
	private Toolbar mToolbar;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private CheckApplicationsList mCheckApplicationsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_applications_list_layout);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each check box carries its CheckApplicationsListInfo as its tag, and a box
				// without one is ignored. The file is saved only when the box's state differs from
				// the item's stored flag.
				CheckApplicationsListInfo item = (CheckApplicationsListInfo) buttonView.getTag();
				if (item == null)
					return;
				
				boolean oldValue = item.isSelected();
				if (oldValue != isChecked) {
					item.setSelected(buttonView.isChecked());
					
					saveSelectedAppsList();
				}
			}
		};
		
		mCheckApplicationsList = (CheckApplicationsList) findViewById(R.id.check_applist);
		mCheckApplicationsList.setupCheckApplicationsList(mOnCheckedChangeListener, false, false, "xx_lp_permanently_hidden_apps_list");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home/up arrow enabled in onCreate, simply goes back.
		onBackPressed();
		
		return true;
	}

	// Internal
	private void saveSelectedAppsList() {
		SharedPreferences prefs = getSharedPreferences("xx_lp_permanently_hidden_apps_list", 
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Clearing first makes the file hold exactly the selected items, keyed from 1 with no
		// gaps. For example, if A and C of A, B, C are ticked, key "1" holds A and key "2" holds
		// C. Each value is a ComponentName.toString() string of the form
		// ComponentInfo{package/class}.
		editor.clear();
		
		int mId = 1;
		for (int i = 0; i < mCheckApplicationsList.getAdapter().getCount(); i++) {
			CheckApplicationsListInfo item = (CheckApplicationsListInfo) mCheckApplicationsList.getAdapter().getItem(i);
			if (item.isSelected()) {
				ComponentName app = new ComponentName(item.getPackage(), item.getClassName());
				
				editor.putString(String.valueOf(mId), app.toString());
				
				mId++;
			}
		}
		
		editor.commit();
	}
}
