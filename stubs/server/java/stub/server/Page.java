// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The bytes and content type a PageHandler answers. */
public class Page {
    public final byte[] body;
    public final String contentType;

    public Page(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    public static Page html(String html) {
        return new Page(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    public static Page text(String text) {
        return new Page(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
    }

    /**
     * A class-path resource, e.g. resource("stub/files/a.pdf", "application/pdf"); null when
     * absent (so the server answers 404).
     */
    public static Page resource(String path, String contentType) throws IOException {
        byte[] bytes = StubServer.readResourceBytes(path);
        return bytes == null ? null : new Page(bytes, contentType);
    }

    /** A guess from the file name's extension; application/octet-stream when unknown. */
    public static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=UTF-8";
        if (n.endsWith(".txt")) return "text/plain; charset=UTF-8";
        if (n.endsWith(".json")) return "application/json; charset=UTF-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".doc")) return "application/msword";
        if (n.endsWith(".xls")) return "application/vnd.ms-excel";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
