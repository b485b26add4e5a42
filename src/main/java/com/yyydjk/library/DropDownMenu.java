/*
 * Builds a fixed-height tab row above a FrameLayout that holds the content view at child 0 and
 * popup i at child i+1. A tab click goes to switchMenu, which closes whatever is open and then
 * opens the clicked tab unless it was the open one, so a second click on a tab closes it. The
 * field current is the state shared by switchMenu, setTabText and closeMenu. Tabs exist only after
 * setDropDownMenu has run.
 */
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a container that holds the content view and, index-aligned with the tabs,
 * the popup views; the container shows only while a tab is open.
 */
public class DropDownMenu extends LinearLayout {

	private LinearLayout tabMenuView;
	private FrameLayout containerView;
	/**
	 * Index of the open tab, or -1 when none; the container is visible exactly while this is not
	 * -1.
	 */
	private int current = -1;

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
		tabMenuView = new LinearLayout(getContext());
		// 48 dp becomes pixels by density, e.g. density 2.0 gives 96 px.
		addView(tabMenuView, LayoutParams.MATCH_PARENT, Math.round(48 * getResources().getDisplayMetrics().density));
		containerView = new FrameLayout(getContext());
		containerView.setVisibility(GONE);
		// The content view goes in first so it stays child 0, which is why popup lookups add 1 to
		// the tab index.
		containerView.addView(contentView);
		addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// popupViews needs at least as many entries as tabTexts, or get(i) throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabTexts.get(i));
			tab.setTextColor(Constant.textUnselectedColor);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switchMenu(index);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the row.
			tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			View popup = popupViews.get(i);
			popup.setVisibility(GONE);
			containerView.addView(popup, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	private void switchMenu(int index) {
		// Read before closeMenu resets current to -1; e.g. current 1 and index 1 gives false, so
		// the tab only closes.
		boolean reopen = current != index;
		closeMenu();
		if (reopen) {
			current = index;
			((TextView) tabMenuView.getChildAt(index)).setTextColor(Constant.textSelectedColor);
			// Skips the content view at child 0.
			containerView.getChildAt(index + 1).setVisibility(VISIBLE);
			containerView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Has no effect when no tab is open, so a caller must set the text before closing the menu.
	 */
	public void setTabText(String text) {
		if (current != -1) {
			((TextView) tabMenuView.getChildAt(current)).setText(text);
		}
	}

	public void closeMenu() {
		if (current == -1) {
			return;
		}
		((TextView) tabMenuView.getChildAt(current)).setTextColor(Constant.textUnselectedColor);
		// The popup is hidden as well as the container, so the next tab opened shows only its own
		// popup.
		containerView.getChildAt(current + 1).setVisibility(GONE);
		containerView.setVisibility(GONE);
		current = -1;
	}
}
