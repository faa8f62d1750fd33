// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.str;

/**
 * The Apps tab: the app catalogue and each user's home grid (getUserAppList, appOperate), the
 * banner (getBanner), the ERP user id (getErpId), the per-app pending counts (myTaskSize), the
 * enterprise-mail single sign-on (sgMailSso), news and bulletin boards (newsTypeList, newsList,
 * newsPublishList) and meetings (meetinglist, deptMeetinglist), plus the pages the web screens
 * open: app icons and banner images, banner pages, web apps, the mailbox, news articles and their
 * attachments. Seed: stub/apps.json (images under stub/apps/). Every URL handed out is built
 * from the server's own url().
 */
public class AppApi implements Area {
    private StubServer server;
    private final List<JsonObject> apps = new ArrayList<JsonObject>();
    /** accountId -> appId -> "Y"/"N", for apps a user has added or removed; else the seed's isShow. */
    private final Map<String, Map<String, String>> shown = new HashMap<String, Map<String, String>>();
    private JsonObject webApps;
    private final List<JsonObject> banners = new ArrayList<JsonObject>();
    private JsonObject mailbox;
    private final List<JsonObject> newsTypes = new ArrayList<JsonObject>();
    private final List<JsonObject> boards = new ArrayList<JsonObject>();
    /** Newest first. */
    private final List<JsonObject> news = new ArrayList<JsonObject>();
    /** Sorted by time. */
    private final List<JsonObject> meetings = new ArrayList<JsonObject>();
    /** Single sign-on tickets handed out by sgMailSso -> the user they log in. */
    private final Map<String, User> tickets = new HashMap<String, User>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        JsonObject seed = StubServer.loadSeed("apps.json");
        addAll(apps, seed.getAsJsonArray("apps"));
        webApps = seed.getAsJsonObject("webApps");
        addAll(banners, seed.getAsJsonArray("banners"));
        mailbox = seed.getAsJsonObject("mailbox");
        addAll(newsTypes, seed.getAsJsonArray("newsTypes"));
        addAll(boards, seed.getAsJsonArray("boards"));
        addAll(news, seed.getAsJsonArray("news"));
        Collections.sort(news, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "publishTime").compareTo(str(a, "publishTime"));
            }
        });
        addAll(meetings, seed.getAsJsonArray("meetings"));
        Collections.sort(meetings, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "time").compareTo(str(b, "time"));
            }
        });

        registerApps(server);
        registerNews(server);
        registerMeetings(server);
    }

    // ---- apps, banner, counts, SSO ----

    private void registerApps(StubServer server) {
        // UserAppListRequest(2): accountId; data[] of AppcenterBean fields, isShow per user.
        server.on("getUserAppList", req -> {
            User u = owner(req);
            JsonArray data = new JsonArray();
            for (JsonObject app : apps) {
                JsonObject o = new JsonObject();
                o.addProperty("appId", str(app, "appId"));
                o.addProperty("appName", str(app, "appName"));
                o.addProperty("appImage", url("apps/icon/" + str(app, "appId") + ".png"));
                o.addProperty("appMesg", app.has("page") ? url(str(app, "page")) : "");
                o.addProperty("appFlag", str(app, "appFlag"));
                o.addProperty("isShow", isShow(u, app));
                data.add(o);
            }
            return StubServer.okWith("data", data);
        });

        // AppOperateTask: accountId, appId, appversion, operateType "1" = show on home, "0" = hide.
        server.on("appOperate", req -> {
            User u = owner(req);
            JsonObject app = app(req.param("appId"));
            if (app == null) {
                return StubServer.fail("应用不存在");
            }
            String type = req.param("operateType");
            if (!"1".equals(type) && !"0".equals(type)) {
                return StubServer.fail("操作类型错误");
            }
            synchronized (this) {
                Map<String, String> mine = shown.get(u.accountId);
                if (mine == null) {
                    mine = new HashMap<String, String>();
                    shown.put(u.accountId, mine);
                }
                mine.put(str(app, "appId"), "1".equals(type) ? "Y" : "N");
            }
            return StubServer.ok("1".equals(type) ? "添加成功" : "已关闭");
        });

        // BannerRequest: accountId; data[] {bannerId, bannerImage, bannerUrl}.
        server.on("getBanner", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject b : banners) {
                JsonObject o = new JsonObject();
                o.addProperty("bannerId", str(b, "bannerId"));
                o.addProperty("bannerImage", url("apps/banner/" + str(b, "image")));
                o.addProperty("bannerUrl", url("banner/" + str(b, "bannerId") + ".html"));
                data.add(o);
            }
            return StubServer.okWith("data", data);
        });

        // ErpIdRequest: accountId; "data" is the ERP user id (toUser). The message must stay
        // "success": ErpIdRequest shows any other message when asked to show errors.
        server.on("getErpId", req -> {
            User u = owner(req);
            if (u.erpId == null || u.erpId.isEmpty()) {
                return StubServer.fail("未找到ERP用户");
            }
            JsonObject r = StubServer.ok("success");
            r.addProperty("data", u.erpId);
            return r;
        });

        // MyTaskSizeTask: accountId, optional requestParam (the ERP query with TO_USER). The counts
        // are what the OA, project, bid, ERP and mail areas hold for the user at this moment.
        server.on("myTaskSize", req -> {
            User u = owner(req);
            JsonObject r = StubServer.ok();
            r.addProperty("oaTask", server.area(OaApi.class).pendingCount(u.accountId));
            r.addProperty("projTask", server.area(ProjectApi.class).pendingCount(u.accountId));
            r.addProperty("bidTask", server.area(BidApi.class).pendingCount(u.accountId));
            r.addProperty("erpTask", erpCount(server, req.param("requestParam")));
            r.addProperty("mailTask", String.valueOf(server.area(MailApi.class).unreadCount(u)));
            return r;
        });

        // MailSsoRequest: email; "mailSsoUrl" logs that mailbox in without a password.
        server.on("sgMailSso", req -> {
            String email = req.param("email").trim();
            User u = null;
            for (User candidate : server.users().all()) {
                if (!email.isEmpty() && candidate.email.equalsIgnoreCase(email)) {
                    u = candidate;
                }
            }
            if (u == null) {
                return StubServer.fail("邮箱账号不存在");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                tickets.put(ticket, u);
            }
            JsonObject r = StubServer.ok();
            r.addProperty("mailSsoUrl", url("mail/sso?ticket=" + ticket));
            return r;
        });

        for (JsonObject app : apps) {
            final String id = str(app, "appId");
            server.page("/apps/icon/" + id + ".png",
                    req -> Page.resource("stub/apps/icon_" + id + ".png", "image/png"));
        }
        for (JsonObject b : banners) {
            final JsonObject banner = b;
            server.page("/apps/banner/" + str(b, "image"),
                    req -> Page.resource("stub/apps/" + str(banner, "image"), "image/png"));
            server.page("/banner/" + str(b, "bannerId") + ".html",
                    req -> Page.html(html(str(banner, "title"), "<p>" + esc(str(banner, "text")) + "</p>")));
        }

        // A web app opened from its tile. idType 1 signs the login name and idType 2 the ERP user
        // into "info" (appId|name); the token beside it is not checked here.
        for (Map.Entry<String, JsonElement> e : webApps.entrySet()) {
            final String appId = e.getKey();
            final JsonObject page = e.getValue().getAsJsonObject();
            server.page("/webapp/" + appId + ".html", req -> {
                StringBuilder body = new StringBuilder();
                String info = req.param("info");
                if (!info.isEmpty()) {
                    User u = null;
                    String name = info.substring(info.indexOf('|') + 1);
                    if ("1".equals(req.param("idType"))) {
                        u = server.users().byLoginNo(name);
                    } else if ("2".equals(req.param("idType"))) {
                        for (User candidate : server.users().all()) {
                            if (candidate.erpId.equals(name)) {
                                u = candidate;
                            }
                        }
                    }
                    body.append("<p class=\"user\">")
                            .append(u == null ? "未识别的用户" : "当前用户：" + esc(u.userName) + "（" + esc(u.deptName) + "）")
                            .append("</p>");
                }
                body.append("<ul>");
                for (JsonElement line : page.getAsJsonArray("lines")) {
                    body.append("<li>").append(esc(line.getAsString())).append("</li>");
                }
                body.append("</ul>");
                return Page.html(html(str(page, "title"), body.toString()));
            });
        }

        // The mailbox that a sgMailSso ticket logs in.
        server.page("/mail/sso", req -> {
            User u;
            synchronized (this) {
                u = tickets.get(req.param("ticket"));
            }
            if (u == null) {
                return Page.html(html("企业邮局", "<p>单点登录失败，请重新进入</p>"));
            }
            StringBuilder body = new StringBuilder();
            body.append("<p class=\"user\">").append(esc(u.userName)).append(" &lt;").append(esc(u.email)).append("&gt;</p>");
            JsonArray inbox = mailbox.has(u.email) ? mailbox.getAsJsonArray(u.email) : new JsonArray();
            body.append("<p>收件箱（").append(inbox.size()).append("）</p><ul>");
            for (JsonElement m : inbox) {
                JsonObject mail = m.getAsJsonObject();
                body.append("<li>").append(esc(str(mail, "subject"))).append(" — ").append(esc(str(mail, "from")))
                        .append(" ").append(esc(str(mail, "date"))).append("</li>");
            }
            body.append("</ul>");
            return Page.html(html("企业邮局", body.toString()));
        });
    }

    /** The user named by accountId, or the caller when none is sent. */
    private static User owner(Request req) {
        String accountId = req.param("accountId").trim();
        if (accountId.isEmpty()) {
            return req.user();
        }
        User u = req.users().byAccountId(accountId);
        if (u == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        return u;
    }

    private JsonObject app(String appId) {
        return first(apps, "appId", appId);
    }

    private synchronized String isShow(User u, JsonObject app) {
        Map<String, String> mine = shown.get(u.accountId);
        String value = mine == null ? null : mine.get(str(app, "appId"));
        return value != null ? value : str(app, "isShow");
    }

    /** Unprocessed (PROCESS_FLAG N) ERP notices for the query's TO_USER; 0 without a query. */
    private static int erpCount(StubServer server, String requestParam) {
        if (requestParam.isEmpty()) {
            return 0;
        }
        JsonObject condition = new JsonParser().parse(requestParam).getAsJsonObject().getAsJsonObject("queryCondition");
        String toUser = condition == null ? "" : str(condition, "TO_USER");
        if (toUser.isEmpty() || !"N".equals(str(condition, "PROCESS_FLAG"))) {
            return 0;
        }
        return server.area(ErpApi.class).pendingCount(toUser);
    }

    // ---- news and bulletin boards ----

    private void registerNews(StubServer server) {
        // NewsTypeListTask: accountId; data[] {newsTypeId, newsTypeName} (the news categories).
        server.on("newsTypeList", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject t : newsTypes) {
                data.add(t.deepCopy());
            }
            return StubServer.okWith("data", data);
        });

        // NewsListTask: accountId, lastNewsId, newsLength; the company news of every category.
        server.on("newsList", req -> {
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonObject n : news) {
                if (isCategory(str(n, "type"))) {
                    items.add(n);
                }
            }
            return StubServer.okWith("newsList", page(items, req, false));
        });

        // NewsPublishListTask: accountId, newsTypeId, newsLength, optional lastNewsId; one category
        // or board, with the attachments of each post.
        server.on("newsPublishList", req -> {
            String typeId = req.param("newsTypeId");
            if (!isCategory(typeId) && !isBoard(typeId)) {
                return StubServer.fail("栏目不存在");
            }
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonObject n : news) {
                if (str(n, "type").equals(typeId)) {
                    items.add(n);
                }
            }
            return StubServer.okWith("newsList", page(items, req, true));
        });

        server.page("/news/article", req -> {
            JsonObject n = news(req.param("newsId"));
            if (n == null) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            body.append("<p class=\"time\">").append(esc(str(n, "publishTime"))).append("</p>");
            for (JsonElement line : n.getAsJsonArray("content")) {
                body.append("<p>").append(esc(line.getAsString())).append("</p>");
            }
            return Page.html(html(str(n, "title"), body.toString()));
        });
        for (JsonObject n : news) {
            if (n.has("headImg") && !str(n, "headImg").isEmpty()) {
                final String image = str(n, "headImg");
                server.page("/apps/news/" + image, req -> Page.resource("stub/apps/" + image, "image/png"));
            }
            if (n.has("attachments")) {
                for (JsonElement a : n.getAsJsonArray("attachments")) {
                    final JsonObject file = a.getAsJsonObject();
                    server.page("/news/files/" + str(n, "newsId") + "/" + str(file, "file"),
                            req -> new Page(str(file, "text").getBytes("UTF-8"), Page.typeOf(str(file, "file"))));
                }
            }
        }
    }

    private boolean isCategory(String typeId) {
        return first(newsTypes, "newsTypeId", typeId) != null;
    }

    private boolean isBoard(String typeId) {
        return first(boards, "newsTypeId", typeId) != null;
    }

    private JsonObject news(String newsId) {
        return first(news, "newsId", newsId);
    }

    /** The first newsLength items after lastNewsId (from the start when it is empty). */
    private JsonArray page(List<JsonObject> items, Request req, boolean attachments) {
        int start = 0;
        String last = req.param("lastNewsId");
        if (!last.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (str(items.get(i), "newsId").equals(last)) {
                    start = i + 1;
                }
            }
        }
        int length = Integer.parseInt(req.param("newsLength").trim());
        JsonArray list = new JsonArray();
        for (int i = start; i < items.size() && i < start + length; i++) {
            JsonObject n = items.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("newsId", str(n, "newsId"));
            o.addProperty("title", str(n, "title"));
            o.addProperty("summary", str(n, "summary"));
            o.addProperty("publishTime", str(n, "publishTime"));
            o.addProperty("type", str(n, "type"));
            String image = n.has("headImg") ? str(n, "headImg") : "";
            o.addProperty("headImg", image.isEmpty() ? "" : url("apps/news/" + image));
            o.addProperty("link", url("news/article?newsId=" + str(n, "newsId")));
            if (attachments) {
                JsonArray names = new JsonArray();
                JsonArray urls = new JsonArray();
                if (n.has("attachments")) {
                    for (JsonElement a : n.getAsJsonArray("attachments")) {
                        JsonObject file = a.getAsJsonObject();
                        names.add(str(file, "name"));
                        urls.add(url("news/files/" + str(n, "newsId") + "/" + str(file, "file")));
                    }
                }
                o.add("attachmentName", names);
                o.add("attachmentUrl", urls);
            }
            list.add(o);
        }
        return list;
    }

    // ---- meetings ----

    private void registerMeetings(StubServer server) {
        // MeetingListTask: accountId; data[] text rows of the meetings the user attends.
        server.on("meetinglist", req -> {
            User u = owner(req);
            JsonArray data = new JsonArray();
            for (JsonObject m : meetings) {
                for (JsonElement a : m.getAsJsonArray("attendees")) {
                    if (a.getAsString().equals(u.accountId)) {
                        data.add(meetingText(m));
                    }
                }
            }
            return StubServer.okWith("data", data);
        });

        // DeptMeetingListRequest: accountId; data[] text rows of the user's department meetings.
        server.on("deptMeetinglist", req -> {
            User u = owner(req);
            JsonArray data = new JsonArray();
            for (JsonObject m : meetings) {
                if (!u.deptId.isEmpty() && u.deptId.equals(str(m, "deptId"))) {
                    data.add(meetingText(m));
                }
            }
            return StubServer.okWith("data", data);
        });
    }

    private static String meetingText(JsonObject m) {
        return str(m, "time") + " " + str(m, "title") + "（" + str(m, "place") + "）";
    }

    // ---- helpers ----

    private String url(String path) {
        return server.url() + path;
    }

    /** The first item whose key field equals value, or null. */
    private static JsonObject first(List<JsonObject> items, String key, String value) {
        for (JsonObject o : items) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static void addAll(List<JsonObject> list, JsonArray array) {
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
