/*
 * Builds a drop-down menu for script pages and reports what the user picks. openMenu turns a JSON
 * array of tab entries into a DropDownMenu, places it in the current window, sends one open event
 * with its height, and then sends a click event for every choice through the same callback.
 * hideMenu and showMenu change the visibility of the menu from the last openMenu, and closeMenu or
 * onClean remove it. The heads and popupViews lists are shared across calls and rebuilt by each
 * openMenu. hide, show and close answer with an error when no menu exists.
 */
package com.yyydjk.library;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机端  下拉菜单
 * jsmethod_openMenu
 * jsmethod_hideMenu
 * jsmethod_showMenu
 * jsmethod_closeMenu
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class DropDownMenuModule extends UZModule {

	// Tab titles kept in step with popupViews: each accepted entry adds one title and one view at
	// the same position, and the click handlers capture that position.
	private List<String> heads = new ArrayList<>();
	private List<View> popupViews = new ArrayList<>();
	private DropDownMenu mDropDownMenu;
	// Placement persists between openMenu calls, so a later call without rect reuses the previous
	// position and width; mH is assigned only here and stays WRAP_CONTENT.
	private int mX=0,mY=0,mW=ViewGroup.LayoutParams.WRAP_CONTENT,mH=ViewGroup.LayoutParams.WRAP_CONTENT;
	
	
	public DropDownMenuModule(UZWebView webView) {
		super(webView);
	}


	// Checks data and colors, replaces any existing menu, and adds one tab per entry of type
	// List1, List2 or Button; other types add nothing. The callback is kept after each success
	// (false), so it receives the open event and every later click.
	public void jsmethod_openMenu(final UZModuleContext moduleContext) {
		final JSONArray data = moduleContext.optJSONArray("data");
		if (data == null) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "data数据不能为空!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		// A string that Color.parseColor rejects ends the call with an error before any existing
		// menu is touched.
		String textSelectedColor = moduleContext.optString("textSelectedColor","#7B1FA2");
		String textUnselectedColor = moduleContext.optString("textUnselectedColor","#111111");
		int selectedColor, unselectedColor;
		try {
			selectedColor = Color.parseColor(textSelectedColor);
			unselectedColor = Color.parseColor(textUnselectedColor);
		} catch (IllegalArgumentException e) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "颜色格式错误!");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			moduleContext.error(ret, err, true);
			return;
		}
		// These are static, so they replace the colors of any earlier call.
		Constant.textSelectedColor = selectedColor;
		Constant.textUnselectedColor = unselectedColor;

		final JSONObject rectObj = moduleContext.optJSONObject("rect");
		if(rectObj != null){
			// Missing keys fall back one by one: rect {x:10} gives mX=10, mY=0 and
			// mW=WRAP_CONTENT.
			mX = rectObj.optInt("x",0);
			mY = rectObj.optInt("y",0);
			mW = rectObj.optInt("w",ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed",true);
		// Only one menu exists at a time; the old one is removed before the lists are cleared and
		// rebuilt.
		if(mDropDownMenu !=null){
			removeViewFromCurWindow(mDropDownMenu);
			mDropDownMenu = null;
		}
		heads.clear();
		popupViews.clear();

		// The layout is inflated without a parent, and only the DropDownMenu inside it is kept and
		// inserted into the window.
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_menu_activity, null);
		mDropDownMenu = convertView.findViewById(R.id.dropDownMenu);
		// Returning true consumes every touch on the menu, so touches do not reach the views
		// underneath.
		mDropDownMenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 消费触摸事件，不向下层传递
				return true;
			}
		});
		for(int i=0;i<data.length();i++){

			JSONObject obj = data.optJSONObject(i);
			// A null entry adds no tab, like an unknown type; a missing "item" array gives no items.
			if (obj == null) continue;
			// Defaults: the type is List1 and the title is the entry's index, so a third entry
			// without a title is named "2".
			String type = obj.optString("type","List1");
			final String title  = obj.optString("title",String.valueOf(i));

			JSONArray item = obj.optJSONArray("item");
			final List<String> temp = new ArrayList<>();
			for(int j=0;item!=null && j<item.length();j++){
				temp.add(item.optString(j));
			}


			if("List1".equals(type)){
				// The index comes from heads.size(), not i, because skipped entries add no tab;
				// for data [null, {...}] the second entry gets index 0.
				final int index = heads.size();
				heads.add(title);
				final ListView listView = new ListView(mContext);
				final List1DropDownAdapter adapter = new List1DropDownAdapter(mContext, temp);
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.setCheckItem(position);
						// Position 0 restores the tab's own title, while any other position shows
						// the item text; the reported value is still temp.get(position).
						mDropDownMenu.setTabText(position == 0 ? heads.get(index) : temp.get(position));
						mDropDownMenu.closeMenu();
						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							ret.put("value", temp.get(position));
							ret.put("evenType", "click");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret,false);
					}
				});
				popupViews.add(listView);
			}


			else if("List2".equals(type)){
				// Works the same as List1 but uses List2DropDownAdapter.
				final int index = heads.size();
				heads.add(title);
				ListView listView = new ListView(mContext);
				final List2DropDownAdapter adapter = new List2DropDownAdapter(mContext, temp);
				listView.setDividerHeight(0);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.setCheckItem(position);
						mDropDownMenu.setTabText(position == 0 ? heads.get(index) : temp.get(position));
						mDropDownMenu.closeMenu();
						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							ret.put("value", temp.get(position));
							ret.put("evenType", "click");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret,false);
					}
				});
				popupViews.add(listView);
			}

			else if("Button".equals(type)){
				final int index = heads.size();
				heads.add(title);
				// The one-element array lets the anonymous listeners share and update the chosen
				// position. It starts at 0, so pressing OK without a grid tap reports the first
				// item and restores the title.
				final int[] constellationPosition = {0};
				View constellationView = LayoutInflater.from(mContext).inflate(R.layout.dropdown_grid_activity, null);

				GridView constellation = constellationView.findViewById(R.id.dropdown_constellation);
				TextView ok = constellationView.findViewById(R.id.dropdown_ok);
				final ConstellationAdapter adapter = new ConstellationAdapter(mContext, temp);
				constellation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						adapter.setCheckItem(position);
						constellationPosition[0] = position;
					}
				});

				constellation.setAdapter(adapter);
				// Grid taps only mark a choice; the tab text, the closing and the report all
				// happen when OK is pressed.
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDropDownMenu.setTabText(constellationPosition[0] == 0 ? heads.get(index) : temp.get(constellationPosition[0]));
						mDropDownMenu.closeMenu();
						JSONObject ret = new JSONObject();
						try {
							ret.put("status", true);
							ret.put("title", heads.get(index));
							ret.put("value", temp.get(constellationPosition[0]));
							ret.put("evenType", "click");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						moduleContext.success(ret,false);
					}
				});
				popupViews.add(constellationView);
			}
		}
		// setDropDownMenu takes a content view; an empty wrap-content TextView is passed.
		TextView contentView = new TextView(mContext);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		mDropDownMenu.setDropDownMenu(heads, popupViews, contentView);
		// The width and height go into the params, and the margins offset the menu by mX and mY
		// inside the window.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
		params.leftMargin = mX;
		params.topMargin = mY;
		
		insertViewToCurWindow(mDropDownMenu, params, fixedOn, fixed);
		final ViewTreeObserver observer = mDropDownMenu.getViewTreeObserver();
		// The height is known only after layout, so it is read in the first global layout pass and
		// converted with pixToDip before the open event is sent.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (mDropDownMenu == null) {
					// Closed before its first layout: nothing is open to report.
					observer.removeGlobalOnLayoutListener(this);
					return;
				}
				// The listener is removed through the view's current observer, because the
				// observer saved before attachment may no longer be alive. Removing it means only
				// one open event is sent.
				mDropDownMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = UZCoreUtil.pixToDip(mDropDownMenu.getHeight());
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
					ret.put("evenType", "open");
					ret.put("height", height);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.success(ret, false);
			}
		});
	}

	// INVISIBLE keeps the menu's layout space and its tab state; showMenu makes it visible again.
	// Unlike the openMenu events, this result removes the callback (true).
	public void jsmethod_hideMenu(final UZModuleContext moduleContext) {
		if(mDropDownMenu!=null){
			mDropDownMenu.setVisibility(View.INVISIBLE);
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.success(ret, true);
		}else{
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
		}
	}
	
	public void jsmethod_showMenu(final UZModuleContext moduleContext) {
		if(mDropDownMenu!=null){
			mDropDownMenu.setVisibility(View.VISIBLE);
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.success(ret, true);
		}else{
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
		}
	}
	
	// Removes the view and drops every tab, so showing the menu again requires a new openMenu.
	public void jsmethod_closeMenu(final UZModuleContext moduleContext) {
		if (mDropDownMenu != null) {
			removeViewFromCurWindow(mDropDownMenu);
			mDropDownMenu = null;
			heads.clear();
			popupViews.clear();
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.success(ret, true);
		} else {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "菜单未打开!");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, true);
		}
		
	}
	
	@Override
	protected void onClean() {
		super.onClean();
		if (mDropDownMenu != null){
			removeViewFromCurWindow(mDropDownMenu);
			mDropDownMenu = null;
		}
		heads.clear();
		popupViews.clear();
	}

	

}
