// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What the two approval areas, {@link BidApi} (bid notices) and {@link ProjectApi} (project
 * tasks), do alike: the record of each pass or reject and the newest-decision-first order of the
 * done lists, the paging counts, the sample attachment pages and their links, and the lists of
 * people to pick the next reviewer from. The reply keys differ between the two, so the callers
 * name them.
 */
final class Approvals {

    private Approvals() {
    }

    /** One step someone decided on. */
    static class Handled {
        String accountId = "";
        String time = "";
        boolean passed;
        /** Orders decisions made within the same second. */
        int seq;

        /** For Gson (the seeds' "handled" lists). */
        Handled() {
        }

        Handled(String accountId, String time, boolean passed, int seq) {
            this.accountId = accountId;
            this.time = time;
            this.passed = passed;
            this.seq = seq;
        }
    }

    /** accountId's last decision in handled, or null when none. */
    static Handled lastDecision(List<Handled> handled, String accountId) {
        Handled last = null;
        for (Handled h : handled) {
            if (h.accountId.equals(accountId)) {
                last = h;
            }
        }
        return last;
    }

    /** Orders two items by accountId's last decision on each (both have one), newest first. */
    static int newestFirst(List<Handled> x, List<Handled> y, String accountId) {
        Handled a = lastDecision(x, accountId);
        Handled b = lastDecision(y, accountId);
        int byTime = b.time.compareTo(a.time);
        return byTime != 0 ? byTime : Integer.compare(b.seq, a.seq);
    }

    /** s as a number when it is one above 0, else fallback. */
    static int count(String s, int fallback) {
        int n = StubServer.number(s, fallback);
        return n > 0 ? n : fallback;
    }

    /**
     * Serves each file at "/" + its "path" as a short text naming it (its nameKey field); a .zip
     * as a zip holding that text in a folder named after it, with entry names in GBK, which the
     * app reads them as.
     */
    static void samplePages(StubServer server, JsonArray files, String nameKey) {
        for (JsonElement f : files) {
            final String path = f.getAsJsonObject().get("path").getAsString();
            final String name = f.getAsJsonObject().get(nameKey).getAsString();
            final byte[] text = ("示例附件：" + name + "\n").getBytes(StandardCharsets.UTF_8);
            server.page("/" + path, req -> new Page(path.endsWith(".zip") ? zipped(name, text) : text,
                    Page.typeOf(path)));
        }
    }

    private static byte[] zipped(String zipName, byte[] text) throws IOException {
        String folder = zipName.substring(0, zipName.length() - ".zip".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes, Charset.forName("GBK"))) {
            zip.putNextEntry(new ZipEntry(folder + "/" + folder + ".txt"));
            zip.write(text);
        }
        return bytes.toByteArray();
    }

    /** Copies of files whose "path" becomes urlKey ("/" + path) and local_file_url (root + path). */
    static JsonArray fileLinks(JsonArray files, String urlKey, String root) {
        JsonArray links = new JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String path = f.remove("path").getAsString();
            f.addProperty(urlKey, "/" + path);
            f.addProperty("local_file_url", root + path);
            links.add(f);
        }
        return links;
    }

    /** The known users among accountIds, in order, as {idKey: accountId, nameKey: userName}. */
    static JsonArray persons(Users users, List<String> accountIds, String idKey, String nameKey) {
        JsonArray a = new JsonArray();
        for (String id : accountIds) {
            User u = users.byAccountId(id);
            if (u != null) {
                JsonObject o = new JsonObject();
                o.addProperty(idKey, u.accountId);
                o.addProperty(nameKey, u.userName);
                a.add(o);
            }
        }
        return a;
    }
}
