// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.millis;
import static stub.server.StubServer.str;

/**
 * OA approvals (a Domino-style workflow of nodes and lines): oaTaskList, oaTaskDetail, oaTaskSee,
 * oaTaskAutoDeal, oaTaskDealUser, oaTaskAgree, oaNenyNode, oaTaskRefuse, the combined to-do list
 * myTaskList, and the tasks' attachment files under /oa/files/. Seed: stub/oa.json (the processes
 * and the tasks), files under stub/oa/.
 *
 * <p>State: each task stands at one node of its process, held by that node's handlers (their
 * 待办, list type 0). A handler who approves or rejects moves it on and finds it under 已办 (type
 * 2): oaTaskAutoDeal takes the node's own next node (returnSence ending 1-4), oaTaskAgree a line
 * the handler chose (returnSence 5) with the chosen handlers (dealuser, OA ids), oaTaskRefuse
 * sends it back to a node it passed (oaNenyNode lists them) and its handlers there. Documents
 * sent for reading wait under 待阅 (type 1) until oaTaskSee moves them to 已阅 (type 3). Every
 * action adds a step to the task's flow. Lists are newest first; start is 0-based and docnum 0 means
 * all.
 *
 * <p>For other areas: {@link #pendingCount(String)} and {@link #pendingItems(String)} give a
 * user's OA to-do (myTaskSize / myTaskList).
 */
public class OaApi implements Area {
    static final String END = "END";
    static final String[] MODULES = {"", "督察督办", "发文管理", "收文管理", "请假管理", "差旅管理", "请示报告"};

    /** One node of a process. */
    static class Node {
        String id = "";
        String name = "";
        String returnSence = "";
        /** loginNos of the node's default handlers; "$drafter" is the task's drafter. */
        List<String> users = new ArrayList<String>();
        /** loginNos offered besides the defaults (selecttype 2). */
        List<String> scope = new ArrayList<String>();
        /** The next node of an automatic step (returnSence ending 1-4), or END. */
        String next = "";
        /** The lines a handler chooses from (returnSence ending 5). */
        List<Line> lines = new ArrayList<Line>();
    }

    /** A line to a target node, as nextline shows it. */
    static class Line {
        String target = "";
        String name = "";
        String returnSence = "";
        String selecttype = "";
    }

    /** A node the task passed and who handled it there. */
    static class Visit {
        String node = "";
        List<String> handlers = new ArrayList<String>();
    }

    static class Task {
        String unid = "";
        String title = "";
        int module;
        String process = "";
        String drafter = "";
        String node = "";
        JsonArray content = new JsonArray();
        JsonArray files = new JsonArray();
        JsonArray flow = new JsonArray();
        List<Visit> path = new ArrayList<Visit>();
        /** accountId → the time the task reached that user, one map per list type 0-3. */
        List<Map<String, String>> lists = new ArrayList<Map<String, String>>();

        Task() {
            for (int i = 0; i < 4; i++) {
                lists.add(new LinkedHashMap<String, String>());
            }
        }
    }

    private final Map<String, Map<String, Node>> processes = new LinkedHashMap<String, Map<String, Node>>();
    private final List<Task> tasks = new ArrayList<Task>();
    private Users users;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        users = server.users();
        JsonObject seed = StubServer.loadSeed("oa.json");
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("processes").entrySet()) {
            Map<String, Node> nodes = new LinkedHashMap<String, Node>();
            for (JsonElement e : p.getValue().getAsJsonArray()) {
                Node n = StubServer.gson().fromJson(e, Node.class);
                nodes.put(n.id, n);
            }
            processes.put(p.getKey(), nodes);
        }
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            tasks.add(loadTask(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            final String file = e.getAsString();
            server.page("/oa/files/" + file, req -> Page.resource("stub/oa/" + file, Page.typeOf(file)));
        }

        // TaskListRequest: accountId, type 0-3, status, start, docnum, query.
        server.on("oaTaskList", req -> {
            int type = StubServer.number(req.param("type"), -1);
            if (type < 0 || type > 3) {
                return StubServer.fail("列表类型错误");
            }
            List<Task> list = list(req.user().accountId, type, req.param("query").trim());
            JsonArray data = new JsonArray();
            for (Task t : page(list, req.param("start"), req.param("docnum"))) {
                JsonObject o = row(t);
                o.addProperty("receivetime", t.lists.get(type).get(req.user().accountId));
                data.add(o);
            }
            return StubServer.okWith("data", data);
        });

        // OaTaskDetailRequest: accountId, unid; "data" is the OABean.
        server.on("oaTaskDetail", req -> {
            Task t = task(req.param("unid"));
            User u = req.user();
            if (!involves(t, u)) {
                return StubServer.fail("无权查看该文件");
            }
            return StubServer.okWith("data", detail(t, u));
        });

        // OaTaskSeeRequest: accountId, unid, desc "已阅".
        server.on("oaTaskSee", req -> {
            Task t = task(req.param("unid"));
            User u = req.user();
            if (!t.lists.get(1).containsKey(u.accountId)) {
                return StubServer.fail("该文件不在待阅中");
            }
            t.lists.get(1).remove(u.accountId);
            t.lists.get(3).put(u.accountId, now());
            step(t, u, req.param("desc").isEmpty() ? "已阅" : req.param("desc"), now(), "已阅");
            return StubServer.ok("已阅");
        });

        // TaskAutoDealRequest: accountId, unid, desc. The node's own next node takes the task.
        server.on("oaTaskAutoDeal", req -> {
            Task t = task(req.param("unid"));
            User u = req.user();
            checkHandler(t, u);
            Node n = node(t, t.node);
            if (!autoStep(n.returnSence)) {
                return StubServer.fail("该环节需选择下一环节处理人");
            }
            List<String> next = END.equals(n.next) ? new ArrayList<String>() : defaultUsers(t, node(t, n.next));
            advance(t, u, n.next, next, opinion(req.param("desc")), "同意");
            return result();
        });

        // TaskDealUserRequest: accountId, unid, lineid (a nextline target id).
        server.on("oaTaskDealUser", req -> {
            Task t = task(req.param("unid"));
            checkHandler(t, req.user());
            Line line = line(t, req.param("lineid"));
            Node target = node(t, line.target);
            JsonObject d = new JsonObject();
            d.addProperty("tmpIsSingle", "0");
            d.addProperty("tmpSms", "0");
            d.addProperty("tmpYoujian", "0");
            d.addProperty("tmpzdqd", "0");
            d.addProperty("tmpIDXNew", "0");
            d.addProperty("tmpRule", "");
            d.addProperty("tmpEditable", "1".equals(line.selecttype) ? "1" : "0");
            JsonArray defaults = new JsonArray();
            JsonArray scope = new JsonArray();
            if (!"1".equals(line.selecttype)) {
                for (String id : defaultUsers(t, target)) {
                    defaults.add(users.byAccountId(id).oaUserId);
                }
            }
            if ("2".equals(line.selecttype)) {
                for (String loginNo : target.scope) {
                    scope.add(users.byLoginNo(loginNo).oaUserId);
                }
            }
            d.add("defaultuser", defaults);
            d.add("scoperuser", scope);
            d.addProperty("defaultzhihuiren", defaults.size() > 0 ? defaults.get(0).getAsString() : "");
            return StubServer.okWith("data", d);
        });

        // OaTaskAgreeRequest: accountId, unid, lineid, desc, dealuser (OA ids, comma-joined).
        server.on("oaTaskAgree", req -> {
            Task t = task(req.param("unid"));
            User u = req.user();
            checkHandler(t, u);
            Line line = line(t, req.param("lineid"));
            if (!line.returnSence.endsWith("6") && !line.returnSence.endsWith("7")) {
                return StubServer.fail("移动端暂不支持该操作，请移至PC端处理");
            }
            List<String> handlers = new ArrayList<String>();
            for (String oaId : req.param("dealuser").split(",")) {
                User h = users.byOaId(oaId.trim());
                if (!oaId.trim().isEmpty() && h == null) {
                    return StubServer.fail("处理人不存在：" + oaId.trim());
                }
                if (h != null && !handlers.contains(h.accountId)) {
                    handlers.add(h.accountId);
                }
            }
            if (handlers.isEmpty() && !"1".equals(line.selecttype)) {
                handlers = defaultUsers(t, node(t, line.target));
            }
            if (handlers.isEmpty()) {
                return StubServer.fail("请选择处理人");
            }
            advance(t, u, line.target, handlers, opinion(req.param("desc")), "同意");
            return result();
        });

        // NextNodeRequest: accountId, unid, curNode; the nodes the task can go back to.
        server.on("oaNenyNode", req -> {
            Task t = task(req.param("unid"));
            checkHandler(t, req.user());
            if (!t.node.equals(req.param("curNode"))) {
                return StubServer.fail("当前环节已变化，请刷新后重试");
            }
            JsonArray lines = new JsonArray();
            for (Visit v : denyNodes(t)) {
                Node n = node(t, v.node);
                JsonObject o = new JsonObject();
                o.addProperty("node", n.id);
                o.addProperty("name", n.name);
                o.addProperty("strSpgz", "");
                o.addProperty("tmpeditable", "0");
                o.addProperty("tmpidxeditable", "0");
                o.addProperty("tmpidxnew", "0");
                o.addProperty("tmpyoujian", "0");
                o.addProperty("tmpSms", "0");
                JsonArray nodeUsers = new JsonArray();
                for (String id : v.handlers) {
                    nodeUsers.add(users.byAccountId(id).oaUserId);
                }
                o.add("nodeuser", nodeUsers);
                lines.add(o);
            }
            return StubServer.okWith("nextLine", lines);
        });

        // OaTaskRefuseRequest: accountId, unid, lineid (a node from oaNenyNode).
        server.on("oaTaskRefuse", req -> {
            Task t = task(req.param("unid"));
            User u = req.user();
            checkHandler(t, u);
            Visit back = null;
            for (Visit v : denyNodes(t)) {
                if (v.node.equals(req.param("lineid"))) {
                    back = v;
                }
            }
            if (back == null) {
                return StubServer.fail("不能驳回到该环节");
            }
            advance(t, u, back.node, new ArrayList<String>(back.handlers), "驳回至" + node(t, back.node).name, "驳回");
            return result();
        });

        // MyTaskListTask: accountId, start, docnum, optional requestParam (the ERP 001T query).
        server.on("myTaskList", req -> {
            User u = req.user();
            List<JsonObject> all = new ArrayList<JsonObject>();
            for (JsonElement e : pendingItems(u.accountId)) {
                all.add(e.getAsJsonObject());
            }
            ProjectApi projects = server.area(ProjectApi.class);
            if (projects != null) {
                for (JsonElement e : projects.pendingItems(u.accountId)) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("uuid", str(p, "id"));
                    o.addProperty("title", str(p, "msg_title"));
                    o.addProperty("type", str(p, "type"));
                    o.addProperty("draftuser", str(p, "performer_name"));
                    o.addProperty("receivetime", str(p, "receivetime"));
                    o.addProperty("webPageUrl", str(p, "web_page_url"));
                    o.addProperty("sign", "1");
                    all.add(o);
                }
            }
            BidApi bids = server.area(BidApi.class);
            if (bids != null) {
                for (JsonElement e : bids.pendingItems(u.accountId)) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.addProperty("uuid", str(b, "noticeid"));
                    o.addProperty("title", str(b, "noticename"));
                    o.addProperty("type", str(b, "type"));
                    o.addProperty("draftuser", str(b, "noticecreater"));
                    o.addProperty("tendercreater", str(b, "tendercreater"));
                    o.addProperty("starttime", str(b, "starttime"));
                    o.addProperty("endtime", str(b, "endtime"));
                    o.addProperty("receivetime", String.valueOf(millis(str(b, "submittime"))));
                    o.addProperty("sign", "2");
                    all.add(o);
                }
            }
            Collections.sort(all, (a, b) -> Long.compare(number(str(b, "receivetime")), number(str(a, "receivetime"))));
            JsonArray oaList = new JsonArray();
            for (JsonObject o : page(all, req.param("start"), req.param("docnum"))) {
                oaList.add(o);
            }
            JsonArray erp = new JsonArray();
            ErpApi erpApi = server.area(ErpApi.class);
            String toUser = erpUser(req.param("requestParam"));
            if (erpApi != null && !toUser.isEmpty()) {
                for (JsonObject n : erpApi.pendingNotices(toUser)) {
                    erp.add(n);
                }
            }
            JsonObject data = new JsonObject();
            data.add("oaList", oaList);
            data.add("webServiceData", erp);
            return StubServer.okWith("data", data);
        });
    }

    // ---- for other areas ----

    /** How many OA tasks wait on the user (myTaskSize's oaTask). */
    public synchronized int pendingCount(String accountId) {
        return list(accountId, 0, "").size();
    }

    /**
     * The user's OA to-do, newest first, as myTaskList rows: uuid, title, type, draftuser,
     * receivetime (epoch milliseconds, as text) and sign "0".
     */
    public synchronized JsonArray pendingItems(String accountId) {
        JsonArray a = new JsonArray();
        for (Task t : list(accountId, 0, "")) {
            JsonObject o = row(t);
            o.addProperty("receivetime", String.valueOf(millis(t.lists.get(0).get(accountId))));
            o.addProperty("sign", "0");
            a.add(o);
        }
        return a;
    }

    // ---- state ----

    private Task loadTask(JsonObject o) {
        Task t = new Task();
        t.unid = str(o, "unid");
        t.title = str(o, "title");
        t.module = o.get("module").getAsInt();
        t.process = str(o, "process");
        t.drafter = user(str(o, "drafter")).accountId;
        t.node = str(o, "node");
        t.content = o.getAsJsonArray("content");
        t.files = o.has("files") ? o.getAsJsonArray("files") : new JsonArray();
        if (!processes.containsKey(t.process) || (!END.equals(t.node) && !processes.get(t.process).containsKey(t.node))) {
            throw new IllegalStateException("oa.json: bad process or node in " + t.unid);
        }
        if (o.has("path")) {
            for (JsonElement e : o.getAsJsonArray("path")) {
                JsonObject v = e.getAsJsonObject();
                Visit visit = new Visit();
                visit.node = str(v, "node");
                for (JsonElement h : v.getAsJsonArray("handlers")) {
                    visit.handlers.add(user(h.getAsString()).accountId);
                }
                t.path.add(visit);
                for (JsonElement h : v.getAsJsonArray("handlers")) {
                    User hu = user(h.getAsString());
                    step(t, hu, str(v, "yj"), str(v, "time"), str(v, "stat"));
                    t.lists.get(2).put(hu.accountId, str(v, "time"));
                }
            }
        }
        String[] keys = {"todo", "toread", "done", "read"};
        for (int type = 0; type < 4; type++) {
            if (o.has(keys[type])) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(keys[type]).entrySet()) {
                    t.lists.get(type).put(user(e.getKey()).accountId, e.getValue().getAsString());
                }
            }
        }
        return t;
    }

    private User user(String loginNo) {
        User u = users.byLoginNo(loginNo);
        if (u == null) {
            throw new IllegalStateException("oa.json: unknown user " + loginNo);
        }
        return u;
    }

    private synchronized Task task(String unid) {
        for (Task t : tasks) {
            if (t.unid.equals(unid.trim())) {
                return t;
            }
        }
        throw new IllegalArgumentException("文件不存在或已删除");
    }

    private Node node(Task t, String id) {
        Node n = processes.get(t.process).get(id);
        if (n == null) {
            throw new IllegalArgumentException("流程环节不存在：" + id);
        }
        return n;
    }

    /** The line of the current node to the target lineid. */
    private Line line(Task t, String lineid) {
        if (!END.equals(t.node)) {
            for (Line l : node(t, t.node).lines) {
                if (l.target.equals(lineid.trim())) {
                    return l;
                }
            }
        }
        throw new IllegalArgumentException("下一环节不存在");
    }

    private static void checkHandler(Task t, User u) {
        if (!t.lists.get(0).containsKey(u.accountId)) {
            throw new IllegalArgumentException("该待办已处理或您不是当前处理人");
        }
    }

    private static boolean involves(Task t, User u) {
        if (t.drafter.equals(u.accountId)) {
            return true;
        }
        for (Map<String, String> l : t.lists) {
            if (l.containsKey(u.accountId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean autoStep(String returnSence) {
        return returnSence.endsWith("1") || returnSence.endsWith("2") || returnSence.endsWith("3")
                || returnSence.endsWith("4");
    }

    /** The node's default handlers as accountIds. */
    private List<String> defaultUsers(Task t, Node n) {
        List<String> ids = new ArrayList<String>();
        for (String loginNo : n.users) {
            String id = "$drafter".equals(loginNo) ? t.drafter : user(loginNo).accountId;
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Moves the task from the current node to target with its new handlers: the acting user's
     * to-do becomes done, the current node joins the path, and the new handlers get it to do.
     */
    private synchronized void advance(Task t, User actor, String target, List<String> handlers, String opinion, String stat) {
        String time = now();
        Visit visit = new Visit();
        visit.node = t.node;
        visit.handlers.add(actor.accountId);
        t.path.add(visit);
        t.lists.get(0).clear();
        t.lists.get(2).remove(actor.accountId);
        t.lists.get(2).put(actor.accountId, time);
        step(t, actor, opinion, now(), stat);
        t.node = target;
        for (String id : handlers) {
            t.lists.get(0).put(id, time);
        }
    }

    /** The earlier nodes of the task's path (not the current one), each with its last handlers. */
    private List<Visit> denyNodes(Task t) {
        Map<String, Visit> byNode = new LinkedHashMap<String, Visit>();
        for (Visit v : t.path) {
            if (!v.node.equals(t.node)) {
                byNode.remove(v.node);
                byNode.put(v.node, v);
            }
        }
        return new ArrayList<Visit>(byNode.values());
    }

    /** Adds one step to the task's flow: u's opinion at time, with stat (同意, 驳回, 已阅...). */
    private void step(Task t, User u, String opinion, String time, String stat) {
        JsonObject step = new JsonObject();
        step.addProperty("user", flowName(u));
        step.addProperty("dept", u.deptName);
        step.addProperty("yj", opinion);
        step.addProperty("time", time);
        step.addProperty("stat", stat);
        step.addProperty("duration", "");
        t.flow.add(step);
    }

    /** The user's tasks of list type 0-3 whose title holds query, newest arrival first. */
    private synchronized List<Task> list(final String accountId, final int type, String query) {
        List<Task> list = new ArrayList<Task>();
        for (Task t : tasks) {
            if (t.lists.get(type).containsKey(accountId) && (query.isEmpty() || t.title.contains(query))) {
                list.add(t);
            }
        }
        Collections.sort(list, (a, b) -> b.lists.get(type).get(accountId).compareTo(a.lists.get(type).get(accountId)));
        return list;
    }

    private static <T> List<T> page(List<T> all, String start, String docnum) {
        int from = Math.max(0, StubServer.number(start, 0));
        int size = StubServer.number(docnum, 0);
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return from >= to ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
    }

    private JsonObject row(Task t) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", t.unid);
        o.addProperty("title", t.title);
        o.addProperty("type", MODULES[t.module]);
        o.addProperty("draftuser", users.byAccountId(t.drafter).userName);
        return o;
    }

    /** The OABean: content, flow, idxfiles, nextline, curLineNum, returnSence, curNode... */
    private JsonObject detail(Task t, User u) {
        JsonObject d = new JsonObject();
        d.add("content", t.content);
        d.add("flow", t.flow);
        JsonArray files = new JsonArray();
        for (JsonElement e : t.files) {
            JsonObject f = e.getAsJsonObject();
            String url = server.url() + "oa/files/" + str(f, "file");
            JsonObject o = new JsonObject();
            o.addProperty("name", str(f, "name"));
            o.addProperty("url", url);
            o.addProperty("size", str(f, "size"));
            o.addProperty("createtime", str(f, "createtime"));
            o.addProperty("createuser", users.byAccountId(t.drafter).userName);
            o.addProperty("catnum", "");
            o.addProperty("businesstype", MODULES[t.module]);
            o.addProperty("local_url", url);
            files.add(o);
        }
        d.add("idxfiles", files);
        JsonArray nextline = new JsonArray();
        Node n = END.equals(t.node) ? null : node(t, t.node);
        if (n != null) {
            for (Line l : n.lines) {
                JsonObject target = new JsonObject();
                target.addProperty("id", l.target);
                target.addProperty("name", l.name);
                target.addProperty("type", "node");
                target.addProperty("selecttype", l.selecttype);
                target.addProperty("depsubtree", "");
                target.addProperty("returnSence", l.returnSence);
                target.addProperty("isAutoDeal", false);
                JsonObject line = new JsonObject();
                line.add("target", target);
                nextline.add(line);
            }
        }
        d.add("nextline", nextline);
        d.addProperty("curLineNum", t.node);
        d.addProperty("returnSence", n == null ? "" : n.returnSence);
        JsonObject curNode = new JsonObject();
        curNode.addProperty("curnode", t.node);
        curNode.addProperty("checklast", n != null && END.equals(n.next));
        curNode.addProperty("name", n == null ? "办结" : n.name);
        List<Visit> deny = denyNodes(t);
        curNode.addProperty("denynode", deny.isEmpty() ? "" : deny.get(deny.size() - 1).node);
        d.add("curNode", curNode);
        List<String> handlers = new ArrayList<String>();
        for (String id : t.lists.get(0).keySet()) {
            handlers.add(users.byAccountId(id).oaUserId);
        }
        d.addProperty("allDealUser", String.join(",", handlers));
        d.addProperty("curUser", u.oaUserId);
        d.addProperty("type", MODULES[t.module]);
        d.addProperty("typeid", String.valueOf(t.module));
        return d;
    }

    private static JsonObject result() {
        JsonObject r = StubServer.ok("提交成功");
        r.addProperty("result", "true");
        return r;
    }

    private static String opinion(String desc) {
        return desc.trim().isEmpty() ? "同意" : desc.trim();
    }

    /** The Domino abbreviated name the flow shows, e.g. "张伟/ExampleUnit/ExampleOrg". */
    private static String flowName(User u) {
        return u.userName + "/ExampleUnit/ExampleOrg";
    }

    private static String erpUser(String requestParam) {
        if (requestParam.trim().isEmpty()) {
            return "";
        }
        JsonObject q = new JsonParser().parse(requestParam).getAsJsonObject();
        JsonObject c = q.has("queryCondition") && q.get("queryCondition").isJsonObject() ? q.getAsJsonObject("queryCondition") : null;
        return c == null ? "" : str(c, "TO_USER");
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
