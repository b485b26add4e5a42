/*
 * Replays a page's calls against DropDownMenuModule in a Robolectric activity whose content is the
 * page's web view. It reads a JSON array of objects with "method" and an optional "param" from the
 * file named by the "page" system property, falling back to example/page.json. Each entry is
 * invoked by reflection as jsmethod_<method>, and the main looper is drained after each call so
 * posted UI work finishes before the next one.
 */
package com.yyydjk.library;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The host's part: a page's web view in an Activity, the module on it, and the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class DropDownMenuExample {

	@Test
	public void runPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UZWebView webView = new UZWebView(activity);
		activity.setContentView(webView);
		DropDownMenuModule module = new DropDownMenuModule(webView);
		String page = System.getProperty("page", "example/page.json");
		// The file is decoded as UTF-8 and must hold a JSON array; anything else throws
		// JSONException and ends the run.
		JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(page)), "UTF-8"));
		for (int i = 0; i < calls.length(); i++) {
			JSONObject call = calls.getJSONObject(i);
			String method = call.getString("method");
			System.out.println("call " + method);
			// optJSONObject yields null when "param" is absent or not an object, so such calls get
			// an empty "{}" context.
			JSONObject param = call.optJSONObject("param");
			// getMethod throws NoSuchMethodException unless a public
			// jsmethod_<method>(UZModuleContext) exists, and an exception inside the method comes
			// back wrapped in InvocationTargetException.
			DropDownMenuModule.class.getMethod("jsmethod_" + method, UZModuleContext.class)
					.invoke(module, new UZModuleContext(param == null ? "{}" : param.toString()));
			ShadowLooper.idleMainLooper();
		}
		// The tests expect onClean to take the menu off the web view.
		module.onClean();
	}
}
