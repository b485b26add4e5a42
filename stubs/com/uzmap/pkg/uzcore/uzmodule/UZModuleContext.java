// Stand-in for the host app's SDK: one call's parameters from the page and its callback, which prints.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONException;
import org.json.JSONObject;

public class UZModuleContext extends JSONObject {

    public UZModuleContext(String param) throws JSONException {
        super(param);
    }

    public void success(JSONObject ret, boolean delete) {
        System.out.println("success " + ret);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        System.out.println("error " + ret + " " + err);
    }
}
