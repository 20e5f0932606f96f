/*
 * Lets the user tick widgets whose gestures should be blocked, and saves the ticked set to a
 * preferences file on every change. onCreate gives a CheckApplicationsList a shared change
 * listener, true as its first flag where the application screens pass false, and the file name.
 * saveSelectedWidgetsList later clears that same file and refills it from the adapter.
 */
package syvoria.xx.lp.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import syvoria.xx.lp.R;
import syvoria.xx.lp.widgets.CheckApplicationsList;
import syvoria.xx.lp.widgets.CheckApplicationsListInfo;

public class HomeWidgetsGesturesBlockingWidgetsActivity extends ActionBarActivity {
	private Toolbar mToolbar;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private CheckApplicationsList mCheckWidgetsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_widgets_list_layout);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The row's item comes from the check box tag; untagged boxes are ignored, and a
				// save happens only when the stored flag actually changes.
				CheckApplicationsListInfo item = (CheckApplicationsListInfo) buttonView.getTag();
				if (item == null)
					return;
				
				boolean oldValue = item.isSelected();
				if (oldValue != isChecked) {
					item.setSelected(buttonView.isChecked());
					
					saveSelectedWidgetsList();
				}
			}
		};
		
		mCheckWidgetsList = (CheckApplicationsList) findViewById(R.id.check_widgetlist);
		mCheckWidgetsList.setupCheckApplicationsList(mOnCheckedChangeListener, true, false, "xx_lp_block_gestures_widgets_list");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any selected menu item, the up arrow included, just triggers back navigation.
		onBackPressed();
		
		return true;
	}

	// Internal
	private void saveSelectedWidgetsList() {
		SharedPreferences prefs = getSharedPreferences("xx_lp_block_gestures_widgets_list", 
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Clearing first means unticked widgets disappear from the file and keys restart at 1. For
		// example, if the second and fifth entries are selected they become keys "1" and "2", each
		// holding ComponentInfo{package/class}.
		editor.clear();
		
		int mId = 1;
		for (int i = 0; i < mCheckWidgetsList.getAdapter().getCount(); i++) {
			CheckApplicationsListInfo item = (CheckApplicationsListInfo) mCheckWidgetsList.getAdapter().getItem(i);
			if (item.isSelected()) {
				ComponentName app = new ComponentName(item.getPackage(), item.getClassName());

				editor.putString(String.valueOf(mId), app.toString());
				
				mId++;
			}
		}
		
		editor.commit();
	}
}
