package yjlc.callback;

import com.hyphenate.easeui.utils.ToolsPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra HTTP headers the in-app browser sends with a page: the login session, the same value
 * every API request carries.
 */
public class RequestHeaders {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("session", ToolsPreferences.getPreferences("session"));
        return headers;
    }
}
