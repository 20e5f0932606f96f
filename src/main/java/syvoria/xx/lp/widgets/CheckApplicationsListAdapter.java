/*
 * Binds a list of CheckApplicationsListInfo to rows that show an icon, a title, a second text line
 * and a checkbox, all sharing one checked-change listener from the caller. Rows are recycled
 * through a ViewHolder. Before each bind, the row's checkbox is tagged with the entry at that
 * position, so the listener can find out which entry was toggled.
 */
package syvoria.xx.lp.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import syvoria.xx.lp.R;

public class CheckApplicationsListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<CheckApplicationsListInfo> mCheckApplicationsListInfo;	
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
	/**
	 * True selects the widget row layout in place of the application row layout.
	 */
	private boolean mWidgetsList;

	public CheckApplicationsListAdapter(Context context, List<CheckApplicationsListInfo> list, CompoundButton.OnCheckedChangeListener checkedlistener, boolean widgetsList) {
	    mContext = context;
		mCheckApplicationsListInfo = list;
		mOnCheckedChangeListener = checkedlistener;
		mWidgetsList = widgetsList;
	}
	
	@Override
	public int getCount() {
		return mCheckApplicationsListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mCheckApplicationsListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids hold only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CheckApplicationsListInfo entry = mCheckApplicationsListInfo.get(position);
		View listItem = convertView;
		ViewHolder viewholder;
			
		// The listener is attached once, when the row is created, and recycled rows keep it.
		if ( listItem == null ) {
			final 	LayoutInflater layoutinflater = LayoutInflater.from(mContext);	
			if ( !mWidgetsList ) {
				listItem = layoutinflater.inflate(R.layout.check_applications_list_row, null);
			} else {
				listItem = layoutinflater.inflate(R.layout.check_widgets_list_row, null);
			}
			viewholder = new ViewHolder();
			viewholder.icon = (ImageView) listItem.findViewById(R.id.check_applist_icon);
			viewholder.name = (TextView) listItem.findViewById(R.id.check_applist_name);
			viewholder.pack = (TextView) listItem.findViewById(R.id.check_applist_package);
			viewholder.check = (CheckBox) listItem.findViewById(R.id.check_applist_checkbox);	
			// The second text line is shown disabled.
			viewholder.pack.setEnabled(false);
			viewholder.check.setOnCheckedChangeListener(mOnCheckedChangeListener);
			listItem.setTag(viewholder);
			// The tag is also reset for reused rows; otherwise the listener would get the entry
			// the row showed before.
			viewholder.check.setTag(entry);			
			viewholder.check.setId(99); 	
		} else {
			viewholder = (ViewHolder) listItem.getTag();
			viewholder.check.setTag(entry);			
			viewholder.check.setId(99);
		}
			
		if ( entry != null ) {
			viewholder.icon.setImageDrawable(entry.getIcon());
			viewholder.name.setText(entry.getTitle());		
			viewholder.pack.setText(entry.getPackage());		
			// If this changes the checkbox state, the listener fires during binding, and it sees
			// the new entry's tag because the tag was set first.
			viewholder.check.setChecked(entry.isSelected());
		}		
		
		return listItem;
	}

	/**
	 * Caches row subviews so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView pack;
		CheckBox check;
	}
}
