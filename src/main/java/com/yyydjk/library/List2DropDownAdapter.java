package com.yyydjk.library;

import android.content.Context;
import android.view.Gravity;

import java.util.List;

/** As List1DropDownAdapter, with the rows starting at the left. */
public class List2DropDownAdapter extends List1DropDownAdapter {

	public List2DropDownAdapter(Context context, List<String> list) {
		super(context, list);
		// Rows stay vertically centred because getView adds CENTER_VERTICAL.
		gravity = Gravity.START;
	}
}
