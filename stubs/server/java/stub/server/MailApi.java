// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.now;
import static stub.server.StubServer.number;

/**
 * The OA mailbox: oaQueryFolder, oaMailSize, oaReadMail, oaMarkMail, oaDeleteMail and oaSendMail,
 * plus the attachment files. Each user has a mailbox of mail documents, each in the folder
 * "$Inbox" or "$Sent"; a sent mail becomes one document in the sender's $Sent and one unread
 * document in each recipient's (to, copy, blind copy) $Inbox. The mail user is the login name
 * the app sends as strUserName. People in sendTo/copyTo are named as the pickers name them (the
 * display name), or by login name, address, OA id or "Name &lt;address&gt;".
 * Seed: stub/mail.json ("files": attachment files under stub/, "messages": mails already sent,
 * by login name, with "readBy" the recipients who have read them).
 */
public class MailApi implements Area {
    static final String INBOX = "$Inbox";
    static final String SENT = "$Sent";

    /** One attachment file, served at url + "mail/attach/" + key + its extension. */
    static class Attachment {
        String key;
        String name;
        String file;
        int length;
    }

    /** One mail document in one user's mailbox. */
    static class Mail {
        String id;
        User owner;
        String folder;
        String from;
        String to;
        String copyTo;
        String blindCopyTo;
        String subject;
        String body;
        String date;
        boolean read;
        List<Attachment> attachs = new ArrayList<Attachment>();
    }

    private final List<Mail> mails = new ArrayList<Mail>();
    private final Map<String, Attachment> files = new LinkedHashMap<String, Attachment>();
    private int nextId = 1;
    private StubServer server;
    private Users users;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.users = server.users();
        JsonObject seed = StubServer.loadSeed("mail.json");
        loadSeed(seed);

        // MailFolderQueryRequest: strUserName, type ($Inbox/$Sent), start (1-based), mailnum,
        // mailtype, folderName, query. Reads listmail[] (newest first).
        server.on("oaQueryFolder", req -> {
            User u = mailUser(req);
            String type = req.param("type");
            if (!INBOX.equals(type) && !SENT.equals(type)) {
                return StubServer.fail("文件夹不存在");
            }
            int start = Math.max(1, number(req.param("start"), 1));
            int count = Math.max(1, number(req.param("mailnum"), 20));
            List<Mail> folder = folder(u, type);
            JsonArray list = new JsonArray();
            for (int i = start - 1; i < folder.size() && i < start - 1 + count; i++) {
                Mail m = folder.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("subject", m.subject);
                o.addProperty("messageID", m.id);
                o.addProperty("from", m.from);
                o.addProperty("mailaddress", m.to);
                o.addProperty("sentdate", m.date);
                o.addProperty("isfile", !m.attachs.isEmpty());
                o.addProperty("isread", m.read);
                o.addProperty("mailcontent", preview(m.body));
                list.add(o);
            }
            return StubServer.okWith("listmail", list);
        });

        // MailSizeRequest: strUserName; reads mailsize (string), the unread mails in $Inbox.
        server.on("oaMailSize", req -> {
            JsonObject r = StubServer.ok();
            r.addProperty("mailsize", String.valueOf(unreadCount(mailUser(req))));
            return r;
        });

        // ReadMailRequest: strUserName, unid. Reads oaMail{...attachs{attachlist[]}}.
        server.on("oaReadMail", req -> {
            Mail m = find(mailUser(req), req.param("unid"));
            if (m == null) {
                return StubServer.fail("邮件不存在或已删除");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("subject", m.subject);
            mail.addProperty("messageID", m.id);
            mail.addProperty("from", m.from);
            mail.addProperty("mailaddress", m.to);
            mail.addProperty("copyto", m.copyTo);
            mail.addProperty("blindcopyto", m.blindCopyTo);
            mail.addProperty("sentdate", m.date);
            mail.addProperty("summary", preview(m.body));
            mail.addProperty("mailcontent", m.body);
            JsonArray attachList = new JsonArray();
            for (Attachment a : m.attachs) {
                JsonObject o = new JsonObject();
                o.addProperty("attachname", a.name);
                o.addProperty("attachlink", fileUrl(a));
                o.addProperty("attachlength", size(a.length));
                o.addProperty("local_attachlink", fileUrl(a));
                attachList.add(o);
            }
            JsonObject attachs = new JsonObject();
            attachs.add("attachlist", attachList);
            mail.add("attachs", attachs);
            return StubServer.okWith("oaMail", mail);
        });

        // MarkMailRequest: strUserName, keys[] (message ids), flag ("true" = read).
        server.on("oaMarkMail", req -> {
            User u = mailUser(req);
            boolean read = !"false".equals(req.param("flag"));
            int marked = 0;
            for (String key : req.params("keys[]")) {
                for (String id : key.split(",")) {
                    Mail m = find(u, id.trim());
                    if (m != null) {
                        m.read = read;
                        marked++;
                    }
                }
            }
            return marked > 0 ? StubServer.ok() : StubServer.fail("邮件不存在或已删除");
        });

        // OaDeleteMailTask: strUserName, key (message id), flag. Reads result.
        server.on("oaDeleteMail", req -> {
            Mail m = find(mailUser(req), req.param("key"));
            if (m == null) {
                return StubServer.fail("邮件不存在或已删除");
            }
            mails.remove(m);
            return StubServer.ok("删除成功");
        });

        // SendMailRequest: strUserName, sendTo, copyTo, blindCopyTo, subject, body, fileName[],
        // saveDraft, strJson {"unid","attachs":""|[names],"savesent","action":1 new|3 reply|4 forward}.
        server.on("oaSendMail", req -> {
            User sender = mailUser(req);
            List<User> to = people(req.param("sendTo"));
            List<User> cc = people(req.param("copyTo"));
            List<User> bcc = people(req.param("blindCopyTo"));
            if (to.isEmpty() && cc.isEmpty() && bcc.isEmpty()) {
                return StubServer.fail("请填写收件人");
            }
            JsonObject json = req.param("strJson").trim().isEmpty() ? new JsonObject()
                    : new JsonParser().parse(req.param("strJson")).getAsJsonObject();
            List<Attachment> attachs = new ArrayList<Attachment>();
            JsonElement names = json.get("attachs");
            if (names != null && names.isJsonArray()) {
                Mail original = find(sender, json.has("unid") ? json.get("unid").getAsString() : "");
                if (original == null) {
                    return StubServer.fail("原邮件不存在");
                }
                for (JsonElement name : names.getAsJsonArray()) {
                    for (Attachment a : original.attachs) {
                        if (a.name.equals(name.getAsString()) && !attachs.contains(a)) {
                            attachs.add(a);
                        }
                    }
                }
            }
            boolean saveSent = !json.has("savesent") || "1".equals(json.get("savesent").getAsString());
            deliver(sender, to, cc, bcc, req.param("subject"), req.param("body"), now(), attachs,
                    saveSent, Collections.<User>emptySet());
            return StubServer.ok("发送成功");
        });
    }

    /** Unread mails in the user's $Inbox (oaMailSize; also the Apps tab's mailTask badge). */
    public int unreadCount(User u) {
        int n = 0;
        for (Mail m : mails) {
            if (m.owner == u && INBOX.equals(m.folder) && !m.read) {
                n++;
            }
        }
        return n;
    }

    private void loadSeed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("files")) {
            JsonObject f = e.getAsJsonObject();
            final Attachment a = new Attachment();
            a.key = f.get("key").getAsString();
            a.name = f.get("name").getAsString();
            a.file = f.get("file").getAsString();
            try {
                byte[] bytes = StubServer.readResourceBytes("stub/" + a.file);
                if (bytes == null) {
                    throw new IllegalStateException("mail file not found: stub/" + a.file);
                }
                a.length = bytes.length;
            } catch (java.io.IOException ex) {
                throw new IllegalStateException(ex);
            }
            files.put(a.key, a);
            server.page(filePath(a), req -> Page.resource("stub/" + a.file, Page.typeOf(a.file)));
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            List<Attachment> attachs = new ArrayList<Attachment>();
            for (JsonElement key : m.getAsJsonArray("attachs")) {
                attachs.add(files.get(key.getAsString()));
            }
            Set<User> readBy = new LinkedHashSet<User>(logins(m.getAsJsonArray("readBy")));
            deliver(users.byLoginNo(m.get("from").getAsString()), logins(m.getAsJsonArray("to")),
                    logins(m.getAsJsonArray("cc")), Collections.<User>emptyList(),
                    m.get("subject").getAsString(), m.get("body").getAsString(),
                    m.get("date").getAsString(), attachs, true, readBy);
        }
    }

    /** Files the mail in the sender's $Sent (when saveSent) and in each recipient's $Inbox. */
    private void deliver(User sender, List<User> to, List<User> cc, List<User> bcc, String subject,
                         String body, String date, List<Attachment> attachs, boolean saveSent,
                         Set<User> readBy) {
        if (saveSent) {
            Mail sent = mail(sender, SENT, sender, to, cc, bcc, subject, body, date, attachs);
            sent.read = true;
        }
        Set<User> recipients = new LinkedHashSet<User>();
        recipients.addAll(to);
        recipients.addAll(cc);
        recipients.addAll(bcc);
        for (User r : recipients) {
            Mail m = mail(r, INBOX, sender, to, cc, Collections.<User>emptyList(), subject, body, date, attachs);
            m.read = readBy.contains(r);
        }
    }

    private Mail mail(User owner, String folder, User sender, List<User> to, List<User> cc,
                      List<User> bcc, String subject, String body, String date, List<Attachment> attachs) {
        Mail m = new Mail();
        m.id = String.format(Locale.ROOT, "M%06d", nextId++);
        m.owner = owner;
        m.folder = folder;
        m.from = sender.userName;
        m.to = names(to);
        m.copyTo = names(cc);
        m.blindCopyTo = names(bcc);
        m.subject = subject;
        m.body = body;
        m.date = date;
        m.attachs.addAll(attachs);
        mails.add(m);
        return m;
    }

    /** The mails of one folder, newest first. */
    private List<Mail> folder(User u, String folder) {
        List<Mail> list = new ArrayList<Mail>();
        for (Mail m : mails) {
            if (m.owner == u && folder.equals(m.folder)) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<Mail>() {
            @Override
            public int compare(Mail a, Mail b) {
                int c = b.date.compareTo(a.date);
                return c != 0 ? c : b.id.compareTo(a.id);
            }
        });
        return list;
    }

    private Mail find(User u, String id) {
        for (Mail m : mails) {
            if (m.owner == u && m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The mailbox owner named by strUserName; it must be the caller's own login. */
    private User mailUser(Request req) {
        User u = users.byLoginNo(req.param("strUserName").trim());
        if (u == null) {
            throw new IllegalArgumentException("邮箱用户不存在");
        }
        if (u != req.user()) {
            throw new IllegalArgumentException("无权访问该邮箱");
        }
        return u;
    }

    /** A comma list of people; empty entries are skipped, an unknown one is refused. */
    private List<User> people(String list) {
        Set<User> result = new LinkedHashSet<User>();
        for (String part : list.split("[,;]")) {
            String name = part.trim();
            if (name.isEmpty()) {
                continue;
            }
            User u = person(name);
            if (u == null) {
                int lt = name.indexOf('<');
                int gt = name.indexOf('>');
                if (lt >= 0 && gt > lt) {
                    u = person(name.substring(lt + 1, gt).trim());
                }
            }
            if (u == null) {
                throw new IllegalArgumentException("收件人不存在：" + name);
            }
            result.add(u);
        }
        return new ArrayList<User>(result);
    }

    private User person(String name) {
        for (User u : users.all()) {
            if (name.equals(u.userName) || name.equals(u.loginNo) || name.equalsIgnoreCase(u.email)
                    || name.equals(u.oaUserId)) {
                return u;
            }
        }
        return null;
    }

    private List<User> logins(JsonArray array) {
        List<User> list = new ArrayList<User>();
        for (JsonElement e : array) {
            User u = users.byLoginNo(e.getAsString());
            if (u == null) {
                throw new IllegalStateException("mail.json: unknown user " + e.getAsString());
            }
            list.add(u);
        }
        return list;
    }

    private static String names(List<User> people) {
        StringBuilder sb = new StringBuilder();
        for (User u : people) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(u.userName);
        }
        return sb.toString();
    }

    private static String filePath(Attachment a) {
        return "/mail/attach/" + a.key + a.file.substring(a.file.lastIndexOf('.'));
    }

    private String fileUrl(Attachment a) {
        return server.url() + filePath(a).substring(1);
    }

    /** The body as one line of plain text, at most 100 characters. */
    private static String preview(String html) {
        String text = html.replaceAll("(?i)<br\\s*/?>|</p>", " ").replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
        return text.length() > 100 ? text.substring(0, 100) : text;
    }

    private static String size(int bytes) {
        return bytes < 1024 ? bytes + "B" : String.format(Locale.ROOT, "%.1fKB", bytes / 1024.0);
    }
}
