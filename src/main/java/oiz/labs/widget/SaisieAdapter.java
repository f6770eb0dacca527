package oiz.labs.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

import oiz.labs.scrabbletrainer.R;

/*
 * This is the adapter of the gridView where suggestion of letter appears (in the case of no Joker)
 * Length: 28 items (A->Z + 2 blanks)
 */

public class SaisieAdapter extends BaseAdapter {
	
	/****** my attributes ********/
	private String [] mData = {
			"","A","B","C","D","E","",
			"F","G","H","I","J","K","L", 
			"M","N","O","P","Q","R","S", 
			"T","U","V","W","X","Y","Z"
			};
	private Activity mActivity = null;
	private int screenWidth;
	/**
	 * Must match the grid's column count, since cell size and text size are derived from it.
	 */
	public static int COL_NUM = 7;
	
	/*
	 * SaisieAdapter constructor
	 * Parameter: Activity _activity is used to create the cells and read resources
	 * Parameter: int _width for adjusting text size and border size
	 */
	
	public SaisieAdapter(Activity _activity, int _width){
		mActivity = _activity;
		screenWidth = _width;
	}
	
	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int _position) {
		// Empty cells return an empty string, so callers must treat that as no letter.
		return mData[_position].toLowerCase(Locale.getDefault());
	}

	@Override
	public long getItemId(int _position) {
		return 0;
	}
	
	@Override
	public View getView(int _position, View _convertView, ViewGroup _parent) {
		TextView textView = null;
		if (_convertView == null) {
			textView = new DunkinTextView(mActivity);
			
			// Square cell sized from the width; with width 700 each side is 700/7-10 = 90 px.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth/COL_NUM-10, screenWidth/COL_NUM-10);
			textView.setLayoutParams(params);
			// Text is half a column wide; width 700 gives 700/14 = 50 px.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/(COL_NUM*2));
			textView.setGravity(Gravity.CENTER);
			
			textView.setTextColor(mActivity.getResources().getColor(R.color.grey_light));
			
		} else {
			textView = (TextView) _convertView;
    	}
		
		String s = mData[_position];
		// Recycled views carry the previous background, so both branches must set it.
		if("".equals(s)){
			textView.setBackgroundResource(R.drawable.border_white_p);
			textView.setText("");
		}else{
			textView.setBackgroundResource(R.drawable.border_white);
		}
		textView.setText(s);
		
		
		return textView;
	}

}
