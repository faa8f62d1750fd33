package com.solrotec.rzgt.app;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrotec.rzgt.ServerBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Config;

/**
 * Reads what the Apps tab's screens show; finding the tab and tapping its tiles is ServerBase's.
 * A tall screen lays out every tile.
 */
@Config(qualifiers = "w480dp-h2000dp")
abstract class AppsBase extends ServerBase {

    /** The texts one TextView id shows in each row of a list adapter. */
    static List<String> rowTexts(ListAdapter adapter, int id, android.view.ViewGroup parent) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = (TextView) adapter.getView(i, null, parent).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static String loadedUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page at url, fetched from the stand-in server as the web view would. */
    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
