// Stand-in for KLog (com.socks.library.KLog), which no registry serves: only the members this app calls.
package com.socks.library;

import android.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Writes to android.util.Log while init(true) has turned it on. */
public class KLog {
    private static boolean enabled = true;

    public static void init(boolean isShowLog) { enabled = isShowLog; }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /** Logs json indented; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        if (!enabled) return;
        String text;
        try {
            text = json.trim().startsWith("[") ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2);
        } catch (JSONException e) {
            text = json;
        }
        Log.d(tag, text);
    }
}
