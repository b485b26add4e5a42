package com.yyydjk.library;

import android.content.Context;

import java.util.List;

/** The grid's cells of a Button tab, centred as List1DropDownAdapter's rows are. */
public class ConstellationAdapter extends List1DropDownAdapter {

	/**
	 * Adds nothing, so grid cells look and check exactly like List1DropDownAdapter rows.
	 */
	public ConstellationAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
