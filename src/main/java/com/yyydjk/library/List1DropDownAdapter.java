/*
 * Shows each string as a padded TextView and draws the checked position in the selected colour and
 * the others in the unselected one. setCheckItem moves the check and asks the list to redraw.
 * Colours are read from Constant on every getView, so a changed Constant shows on the next redraw.
 * Subclasses set gravity to change the horizontal alignment.
 */
package com.yyydjk.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One TextView an item, centred; the checked item is drawn in the selected colour. Position 0,
 * the tab's own title, starts checked.
 */
public class List1DropDownAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;
	/**
	 * Position 0 is checked until setCheckItem moves it.
	 */
	private int checkItemPosition = 0;
	/**
	 * Horizontal part only; getView always adds vertical centring.
	 */
	protected int gravity = Gravity.CENTER;

	public List1DropDownAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setCheckItem(int position) {
		checkItemPosition = position;
		// Triggers getView again, so both the old and new checked rows are recoloured.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and assumed to be a TextView made here.
		TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
		// 12 dp on every side, e.g. 18 px at density 1.5.
		int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setGravity(gravity | Gravity.CENTER_VERTICAL);
		text.setText(list.get(position));
		// Set on every call because a recycled view may still carry the colour of its previous
		// position.
		text.setTextColor(position == checkItemPosition ? Constant.textSelectedColor : Constant.textUnselectedColor);
		return text;
	}
}
