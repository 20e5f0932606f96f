/*
 * A ListPreference whose dialog rows show a drawable icon on a radial accent-coloured background
 * next to each entry label, with the row for the current value checked. The constructor turns a
 * string array of icon paths from the styled attributes into drawable resource ids, in the same
 * order as the entries. onPrepareDialogBuilder then installs an adapter that pairs each entry with
 * the id at the same position.
 */
package syvoria.xx.lp.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import syvoria.xx.lp.R;
import syvoria.xx.lp.utils.ResourceUtils;

public class IconListPreference extends ListPreference {
	
	private ListAdapter mListAdapter;
	/**
	 * Must follow the order of getEntries(), because getView indexes both by position.
	 */
	private int[] mResourceIds;
	
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference);
        // Reads the string-array reference from the attribute at the last index of the TypedArray.
        String[] icons = context.getResources().getStringArray(a.getResourceId(a.getIndexCount() - 1, -1));
        mResourceIds = new int[icons.length];
        
        for ( int i = 0; i < icons.length; i++ ) {
            // Keeps the part between the last '/' and the last '.', so "res/drawable/ic_a.png"
            // gives "ic_a". Each path needs a '.' after its last '/'.
            final String name = icons[i].substring(icons[i].lastIndexOf('/') +1 , icons[i].lastIndexOf('.')); 
        	// getIdentifier gives 0 when no drawable of that name exists.
        	mResourceIds[i] = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        a.recycle();
    }
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	// Uses "1" when nothing is stored. findIndexOfValue returns -1 for a value not among the
    	// entry values, and then no row is checked.
    	int index = findIndexOfValue(getSharedPreferences().getString(getKey(), "1"));
        mListAdapter = new MyAdapter(getContext(), R.layout.icon_list_preference, getEntries(), mResourceIds, index);
        builder.setAdapter(mListAdapter, this);
        super.onPrepareDialogBuilder(builder);
    }

    private class MyAdapter extends ArrayAdapter<CharSequence> {
        private int[] mResourceIds;
        /**
         * Position of the current value, or -1.
         */
        private int mIndex;
        
        public MyAdapter(Context context, int textViewResourceId, CharSequence[] objects, int[] resourceIds, int index) {
            super(context, textViewResourceId, objects);
            mIndex = index;
            mResourceIds = resourceIds;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The preference's context must be an Activity.
            LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
            // A new row is inflated for every position; convertView is not reused.
            View view = inflater.inflate(R.layout.icon_list_preference, parent, false);
            ImageView imageView = (ImageView)view.findViewById(R.id.preference_icon);
        	// The gradient runs from the accent colour at the centre to fully transparent at the
        	// edge. It is sized from the layout's width and height, which must be positive pixel
        	// sizes, since createBitmap rejects zero or negative sizes.
        	imageView.setBackground(radialGradient(imageView.getLayoutParams().width, imageView.getLayoutParams().height, ResourceUtils.getColorAccent(view.getContext()),0));
            // Alpha 50 of 255 is about one fifth opacity.
            imageView.getBackground().setAlpha(50);
        	imageView.setImageResource(mResourceIds[position]);
            CheckedTextView textView = (CheckedTextView)view.findViewById(R.id.preference_label);
            textView.setText(getItem(position));
            // Rows are freshly inflated, so only the matching position is ever checked.
            if ( position == mIndex ) textView.setChecked(true);
            return view;
        }
        
    	/**
    	 * Draws a circle centred in the bitmap, with a radius equal to the mean of half the width
    	 * and half the height, using integer division. For example, 48 by 40 gives centre (24, 20)
    	 * and radius 22. CLAMP keeps the end colour beyond the radius.
    	 */
    	private Drawable radialGradient(int rWidth, int rHeight, int rIniColor, int rFinColor) {
    		final RadialGradient radialgradient = new RadialGradient(rWidth/2, rHeight/2, (rWidth+rHeight)/4, rIniColor, rFinColor, Shader.TileMode.CLAMP);
    		final Paint paint = new Paint();
    		paint.setDither(true);
    		paint.setShader(radialgradient);
    		final Bitmap bitmap = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.ARGB_8888);
    		final Canvas canvas = new Canvas(bitmap);
    		canvas.drawCircle(rWidth/2, rHeight/2, (rWidth+rHeight)/4, paint);
    		return new BitmapDrawable(bitmap);
    	}

    }

}
