/*
 * Drives DropDownMenuModule through its jsmethod_ entry points by reflection and records each
 * callback in a Call. It then inspects what the module adds to the web view: the menu as child 0,
 * holding the tab row at index 0 and the popup container at index 1. The main looper is idled
 * after every call and tap so posted work has run before anything is asserted. The cases cover
 * opening and tab toggling, calls that need an open menu, colour checks, and list and Button
 * choices.
 */
package com.yyydjk.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuModuleTest {

	/**
	 * Only the List1 and List2 entries are expected to become tabs; the null entry and the 'Foo'
	 * type produce none.
	 */
	private static final String LISTS = "{data:[null,{type:'Foo',title:'x'},"
			+ "{type:'List1',title:'城市',item:['不限','北京','上海']},{type:'List2',title:'年龄',item:['不限','18','20']}]}";
	private static final String NOT_OPEN = "{\"msg\":\"菜单未打开!\"}";
	private UZWebView webView;
	private DropDownMenuModule module;

	/**
	 * Keeps only the latest ret and err, so an openMenu Call later holds the click events reported
	 * through it.
	 */
	static class Call extends UZModuleContext {
		JSONObject ret, err;

		Call(String param) throws JSONException {
			super(param);
		}

		@Override
		public void success(JSONObject ret, boolean delete) {
			this.ret = ret;
		}

		@Override
		public void error(JSONObject ret, JSONObject err, boolean delete) {
			this.ret = ret;
			this.err = err;
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new UZWebView(activity);
		activity.setContentView(webView);
		module = new DropDownMenuModule(webView);
	}

	private Call call(String method, String param) throws Exception {
		Call call = new Call(param);
		DropDownMenuModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, call);
		shadowOf(getMainLooper()).idle();
		return call;
	}

	private ViewGroup part(int i) {
		return (ViewGroup) ((ViewGroup) webView.getChildAt(0)).getChildAt(i);
	}

	private TextView tab(int i) {
		return (TextView) part(0).getChildAt(i);
	}

	private View popup(int i) {
		// Index 0 of the container is the content view, so popup i sits at i+1.
		return part(1).getChildAt(i + 1);
	}

	private AdapterView<?> tap(int tab, int position) {
		tab(tab).performClick();
		shadowOf(getMainLooper()).idle();
		View popup = popup(tab);
		// List tabs use the AdapterView itself as the popup; Button tabs wrap a grid with id
		// dropdown_constellation.
		AdapterView<?> list = popup instanceof AdapterView ? (AdapterView<?>) popup : popup.findViewById(R.id.dropdown_constellation);
		list.performItemClick(null, position, position);
		shadowOf(getMainLooper()).idle();
		return list;
	}

	@Test
	public void openMenuShowsTabsThatOpenAndClosePopups() throws Exception {
		Call open = call("openMenu", LISTS);
		// Height is reported in dp: 48, not the pixel height.
		assertEquals("{\"status\":true,\"evenType\":\"open\",\"height\":48}", open.ret.toString());
		assertEquals(1, webView.getChildCount());
		assertEquals(2, part(0).getChildCount());
		tab(0).performClick();
		assertTrue(popup(0).isShown());
		assertEquals(Constant.textSelectedColor, tab(0).getCurrentTextColor());
		tab(1).performClick();
		assertFalse(popup(0).isShown());
		assertTrue(popup(1).isShown());
		assertEquals(Constant.textUnselectedColor, tab(0).getCurrentTextColor());
		tab(1).performClick();
		assertFalse(popup(1).isShown());
	}

	@Test
	public void hideShowAndCloseNeedAnOpenMenu() throws Exception {
		for (String method : new String[] {"hideMenu", "showMenu", "closeMenu"}) {
			Call call = call(method, "{}");
			assertFalse(call.ret.getBoolean("status"));
			assertEquals(NOT_OPEN, call.err.toString());
		}
		assertEquals("{\"msg\":\"data数据不能为空!\"}", call("openMenu", "{}").err.toString());
		call("openMenu", LISTS);
		int selected = Constant.textSelectedColor;
		// A bad unselected colour rejects the whole call, and the valid selected colour must not
		// be applied either.
		assertEquals("{\"msg\":\"颜色格式错误!\"}", call("openMenu", "{textSelectedColor:'#ff0000',textUnselectedColor:'x',data:[]}").err.toString());
		assertEquals(selected, Constant.textSelectedColor);
		call("openMenu", LISTS);
		// Reopening replaces the menu rather than adding a second one.
		assertEquals(1, webView.getChildCount());
		View menu = webView.getChildAt(0);
		assertTrue(call("hideMenu", "{}").ret.getBoolean("status"));
		// hideMenu only makes the menu invisible and keeps it on the web view.
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertTrue(call("showMenu", "{}").ret.getBoolean("status"));
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(call("closeMenu", "{}").ret.getBoolean("status"));
		assertEquals(0, webView.getChildCount());
		// Called without idling the looper; closeMenu must still find the menu.
		module.jsmethod_openMenu(new Call(LISTS));
		assertTrue(call("closeMenu", "{}").ret.getBoolean("status"));
		call("openMenu", LISTS);
		module.onClean();
		assertEquals(0, webView.getChildCount());
		// After onClean the module reports the menu as not open.
		assertEquals(NOT_OPEN, call("closeMenu", "{}").err.toString());
	}

	@Test
	public void listChoiceSetsTabTextAndAnswersClick() throws Exception {
		Call open = call("openMenu", LISTS);
		// A list tap sets the tab text, closes the popup and reports the title and value through
		// the openMenu call.
		tap(0, 2);
		assertEquals("上海", tab(0).getText().toString());
		assertFalse(popup(0).isShown());
		assertEquals("{\"status\":true,\"title\":\"城市\",\"value\":\"上海\",\"evenType\":\"click\"}", open.ret.toString());
		// Position 0 restores the tab's own title instead of the item text.
		tap(0, 0);
		assertEquals("城市", tab(0).getText().toString());
		tap(1, 1);
		assertEquals("18", tab(1).getText().toString());
		assertEquals("{\"status\":true,\"title\":\"年龄\",\"value\":\"18\",\"evenType\":\"click\"}", open.ret.toString());
	}

	@Test
	public void buttonTabsKeepTheirOwnChoice() throws Exception {
		Call open = call("openMenu", "{textSelectedColor:'#ff0000',data:[{type:'Button',title:'星座',item:['不限','白羊','金牛','双子']},"
				+ "{type:'Button',title:'血型',item:['不限','A']}]}");
		// A grid tap only checks a cell; the tab text changes when OK is pressed.
		AdapterView<?> grid = tap(0, 3);
		// '#ff0000' is expected to become opaque red, 0xffff0000.
		assertEquals(0xffff0000, ((TextView) grid.getChildAt(3)).getCurrentTextColor());
		assertEquals(Constant.textUnselectedColor, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
		popup(0).findViewById(R.id.dropdown_ok).performClick();
		assertEquals("双子", tab(0).getText().toString());
		assertEquals("{\"status\":true,\"title\":\"星座\",\"value\":\"双子\",\"evenType\":\"click\"}", open.ret.toString());
		tab(1).performClick();
		// OK with no tap reports position 0, showing each grid keeps its own checked item.
		popup(1).findViewById(R.id.dropdown_ok).performClick();
		assertEquals("{\"status\":true,\"title\":\"血型\",\"value\":\"不限\",\"evenType\":\"click\"}", open.ret.toString());
	}
}
