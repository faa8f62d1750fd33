// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call to the stand-in server: its parameters (query string first, then the form body; a
 * body value wins) and the user its session belongs to.
 */
public class Request {
    private final StubServer server;
    private final Map<String, List<String>> params;
    private final User user;

    Request(StubServer server, Map<String, List<String>> params) {
        this.server = server;
        this.params = params;
        this.user = server.users().bySession(param("session"));
    }

    /** The last value sent for name, or "" when absent. */
    public String param(String name) {
        List<String> values = params.get(name);
        if (values == null || values.isEmpty()) {
            return "";
        }
        return values.get(values.size() - 1);
    }

    /** Every value sent for name, in order (query string, then body); empty when absent. */
    public List<String> params(String name) {
        List<String> values = params.get(name);
        return values == null ? Collections.<String>emptyList() : Collections.unmodifiableList(values);
    }

    /** The logged-in user of the session; null only on login and on pages without a session. */
    public User user() {
        return user;
    }

    public StubServer server() {
        return server;
    }

    public Users users() {
        return server.users();
    }

    /** Parses "a=1&b=x+y" (values and keys URL-decoded as UTF-8) into map, keeping order. */
    static void parseForm(String text, Map<String, List<String>> map) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            key = decode(key);
            List<String> values = map.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                map.put(key, values);
            }
            values.add(decode(value));
        }
    }

    static Map<String, List<String>> newParamMap() {
        return new LinkedHashMap<String, List<String>>();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%': keep the raw text
        }
    }
}
