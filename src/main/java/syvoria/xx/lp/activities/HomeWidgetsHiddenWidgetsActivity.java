/*
 * Lets the user tick widgets to hide permanently, writing the selection to a preferences file each
 * time a box changes. onCreate sets up the toolbar and gives the widget list a change listener,
 * true as its first flag, and the file name. The listener records the new state on the row's item
 * and calls saveSelectedWidgetsList, which rebuilds the file from every selected adapter item.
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

public class HomeWidgetsHiddenWidgetsActivity extends ActionBarActivity {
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
				// Boxes without a CheckApplicationsListInfo tag are skipped, and an unchanged
				// state avoids rewriting the file.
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
		mCheckWidgetsList.setupCheckApplicationsList(mOnCheckedChangeListener, true, false, "xx_lp_permanently_hidden_widgets_list");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including home/up, returns to the previous screen.
		onBackPressed();
		
		return true;
	}

	// Internal
	private void saveSelectedWidgetsList() {
		SharedPreferences prefs = getSharedPreferences("xx_lp_permanently_hidden_widgets_list", 
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// The old contents are dropped so the file always mirrors the current selection. Selected
		// items get consecutive keys in adapter order, so with three selected the keys are "1" to
		// "3", each holding ComponentInfo{package/class}.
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
