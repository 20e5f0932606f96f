/*
 * Lets the user pick a single icon pack, stores the choice in the icon packs preferences file and
 * then closes the screen. On each real change, the listener updates the tapped item and clears the
 * flag of every other item whose class name differs. saveSelectedAppsList then rewrites the file
 * from the adapter and calls finish(), so one tap both saves and leaves the screen.
 */
package syvoria.xx.lp.activities;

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

public class HomeApplicationsIconPacksActivity extends ActionBarActivity {
	private Toolbar mToolbar;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	private CheckApplicationsList mCheckApplicationsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_applications_list_layout);
		
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		
		mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckApplicationsListInfo item = (CheckApplicationsListInfo) buttonView.getTag();
				if (item == null)
					return;
				
				boolean oldValue = item.isSelected();
				// Unchecking the current pack also takes this path: no item stays selected, so an
				// empty file is written and the screen still closes.
				if (oldValue != isChecked) {
					item.setSelected(buttonView.isChecked());
					
					// Only one icon pack can be selected at a time
					for (int i = 0; i < mCheckApplicationsList.getAdapter().getCount(); i++) {
						CheckApplicationsListInfo appInfo = (CheckApplicationsListInfo) mCheckApplicationsList.getAdapter().getItem(i);
						// Items are matched by class name alone, so any entry with the same class
						// name as the tapped one keeps its flag.
						if (!appInfo.getClassName().equals(item.getClassName())) {
							appInfo.setSelected(false);
						}
					}
					
					saveSelectedAppsList();
				}
			}
		};
		
		mCheckApplicationsList = (CheckApplicationsList) findViewById(R.id.check_applist);
		mCheckApplicationsList.setupCheckApplicationsList(mOnCheckedChangeListener, false, true, "xx_lp_icon_packs_list");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the up arrow, goes back without saving anything further.
		onBackPressed();
		
		return true;
	}

	// Internal
	private void saveSelectedAppsList() {
		SharedPreferences prefs = getSharedPreferences("xx_lp_icon_packs_list", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.clear();
		
		int mId = 1;
		for (int i = 0; i < mCheckApplicationsList.getAdapter().getCount(); i++) {
			CheckApplicationsListInfo item = (CheckApplicationsListInfo) mCheckApplicationsList.getAdapter().getItem(i);
			if (item.isSelected()) {
				// Unlike the other list screens, only the class name is stored, with no package,
				// under key "1" when one pack is selected.
				editor.putString(String.valueOf(mId), item.getClassName());
				
				mId++;
			}
		}
		
		editor.commit();
		
		// The activity ends right after each save, so each visit to this screen records at most
		// one change.
		finish();
	}
}
