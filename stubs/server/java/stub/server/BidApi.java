// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.Approvals.Handled;

/**
 * Bids and tenders (招投标): bidList, bidOverList, bidDetail, bidDingbiaoDetail, bidPersonList,
 * bidDingbiaoNextPersion, bidFenbiaoExaminePass/Reject, bidExaminePass/Reject and
 * bidDingbiaoPass/Refuse. Seed: stub/bids.json.
 *
 * <p>State: each notice (type 1 分标, 2 招标文件, 3 定标) waits on one reviewer (handler). A pass
 * or reject by that reviewer takes it off their pending list (bidList), puts it on their approved
 * list (bidOverList) and adds a history record; a pass that names a next person (one of the
 * current step's reviewers) makes it pending for that person. Replies use the keys the bid
 * request classes read.
 *
 * <p>For other areas: {@link #pendingCount(String)} and {@link #pendingItems(String)} give a
 * user's pending notices (myTaskSize / myTaskList).
 */
public class BidApi implements Area {

    static class Notice {
        String noticeid = "";
        String type = "";
        /** accountId of the reviewer it waits on; "" when none. */
        String handler = "";
        String noticename = "";
        String noticecreater = "";
        String tendercreater = "";
        String starttime = "";
        String endtime = "";
        String submittime = "";
        /** Per step, the accountIds that may be named as the next reviewer. */
        List<List<String>> reviewers = new ArrayList<List<String>>();
        int step;
        List<Handled> handled = new ArrayList<Handled>();
        JsonArray items = new JsonArray();
        JsonArray suppliers = new JsonArray();
        JsonArray files = new JsonArray();
        JsonArray history = new JsonArray();
    }

    private final List<Notice> notices = new ArrayList<Notice>();
    private Users users;
    private int decisions;

    @Override
    public void register(StubServer server) {
        users = server.users();
        Gson gson = new Gson();
        for (JsonElement e : StubServer.loadSeed("bids.json").getAsJsonArray("notices")) {
            Notice n = gson.fromJson(e, Notice.class);
            notices.add(n);
            Approvals.samplePages(server, n.files, "filename");
        }

        // BidListRequest: accountId. Reply list[{type, rows, sublist[]}] for types 1, 2 and 3.
        server.on("bidList", req -> StubServer.okWith("list", pendingGroups(req.user().accountId)));

        // BidOverListRequest: accountId, type, noticeId ("0"), pageIndex, pageCount. Reply list[].
        server.on("bidOverList", req -> StubServer.okWith("list", approved(req.user().accountId,
                req.param("type"), Approvals.count(req.param("pageIndex"), 1),
                Approvals.count(req.param("pageCount"), 10))));

        // BidDetailRequest / BidDingbiaoDetailRequest: accountId, noticeId.
        server.on("bidDetail", req -> detail(req.param("noticeId"), false, req.server().url()));
        server.on("bidDingbiaoDetail", req -> detail(req.param("noticeId"), true, req.server().url()));

        // BidPersonListRequest / BidNextPersonRequest: accountId, noticeId. Reply persons[].
        server.on("bidPersonList", req -> persons(req.user(), req.param("noticeId"), "2"));
        server.on("bidDingbiaoNextPersion", req -> persons(req.user(), req.param("noticeId"), "3"));

        // The decisions: accountId, noticeId, remark (+ nextPersonId / nextPersion). Reply result.
        server.on("bidFenbiaoExaminePass", req -> decide(req.user(), req.param("noticeId"), "1", true,
                req.param("remark"), "-1"));
        server.on("bidFenbiaoExamineReject", req -> decide(req.user(), req.param("noticeId"), "1", false,
                req.param("remark"), "-1"));
        server.on("bidExaminePass", req -> decide(req.user(), req.param("noticeId"), "2", true,
                req.param("remark"), req.param("nextPersonId")));
        server.on("bidExamineReject", req -> decide(req.user(), req.param("noticeId"), "2", false,
                req.param("remark"), "-1"));
        server.on("bidDingbiaoPass", req -> decide(req.user(), req.param("noticeId"), "3", true,
                req.param("remark"), req.param("nextPersion")));
        server.on("bidDingbiaoRefuse", req -> decide(req.user(), req.param("noticeId"), "3", false,
                req.param("remark"), "-1"));
    }

    // ---- for other areas ----

    /** How many notices wait on the user (myTaskSize's bidTask). */
    public synchronized int pendingCount(String accountId) {
        int n = 0;
        for (Notice notice : notices) {
            if (notice.handler.equals(accountId)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The notices waiting on the user, as bidList sublist rows (noticeid, noticename,
     * noticecreater, tendercreater, starttime, endtime, submittime) plus type.
     */
    public synchronized JsonArray pendingItems(String accountId) {
        JsonArray a = new JsonArray();
        for (Notice n : notices) {
            if (n.handler.equals(accountId)) {
                JsonObject o = row(n);
                o.addProperty("type", n.type);
                a.add(o);
            }
        }
        return a;
    }

    // ---- endpoints ----

    private synchronized JsonArray pendingGroups(String accountId) {
        JsonArray groups = new JsonArray();
        for (String type : new String[] {"1", "2", "3"}) {
            JsonArray sub = new JsonArray();
            for (Notice n : notices) {
                if (n.type.equals(type) && n.handler.equals(accountId)) {
                    sub.add(row(n));
                }
            }
            JsonObject g = new JsonObject();
            g.addProperty("type", type);
            g.addProperty("rows", String.valueOf(sub.size()));
            g.add("sublist", sub);
            groups.add(g);
        }
        return groups;
    }

    private synchronized JsonArray approved(String accountId, String type, int pageIndex, int pageCount) {
        List<Notice> done = new ArrayList<Notice>();
        for (Notice n : notices) {
            if (n.type.equals(type) && Approvals.lastDecision(n.handled, accountId) != null) {
                done.add(n);
            }
        }
        done.sort((x, y) -> Approvals.newestFirst(x.handled, y.handled, accountId));
        JsonArray a = new JsonArray();
        for (int i = (pageIndex - 1) * pageCount; i >= 0 && i < done.size() && a.size() < pageCount; i++) {
            a.add(row(done.get(i)));
        }
        return a;
    }

    private synchronized JsonObject detail(String noticeId, boolean award, String root) {
        Notice n = find(noticeId);
        if (n == null) {
            return StubServer.fail("招标信息不存在");
        }
        JsonObject r = StubServer.ok();
        r.add("details", section(award ? n.suppliers : n.items));
        r.add("files", section(Approvals.fileLinks(n.files, "url", root)));
        r.add("history", section(n.history));
        return r;
    }

    private synchronized JsonObject persons(User user, String noticeId, String type) {
        Notice n = find(noticeId);
        if (n == null) {
            return StubServer.fail("招标信息不存在");
        }
        if (!n.type.equals(type) || !n.handler.equals(user.accountId)) {
            return StubServer.fail("该招标信息不在您的待审批中");
        }
        return StubServer.okWith("persons", Approvals.persons(users, candidates(n), "empid", "empname"));
    }

    private synchronized JsonObject decide(User user, String noticeId, String type, boolean passed,
                                           String remark, String nextPersonId) {
        Notice n = find(noticeId);
        if (n == null) {
            return StubServer.fail("招标信息不存在");
        }
        if (!n.type.equals(type)) {
            return StubServer.fail("审批类型与招标信息不符");
        }
        if (!n.handler.equals(user.accountId)) {
            return StubServer.fail("该招标信息已处理或不在您的待审批中");
        }
        String next = nextPersonId.trim();
        if (next.isEmpty() || "-1".equals(next)) {
            next = "";
        }
        if (passed) {
            if (next.isEmpty() && !candidates(n).isEmpty()) {
                return StubServer.fail("请选择下一审核人");
            }
            if (!next.isEmpty() && !candidates(n).contains(next)) {
                return StubServer.fail("所选审核人无效");
            }
        }
        String now = StubServer.now();
        n.handled.add(new Handled(user.accountId, now, passed, ++decisions));
        JsonObject record = new JsonObject();
        record.addProperty("opperson", user.userName);
        record.addProperty("opmsg", remark);
        record.addProperty("opstate", passed ? "审核通过" : "驳回");
        record.addProperty("optime", now);
        n.history.add(record);
        if (passed && !next.isEmpty()) {
            n.handler = next;
            n.step++;
            n.submittime = now.substring(0, 16);
        } else {
            n.handler = "";
        }
        return StubServer.ok(passed ? "审批成功" : "驳回成功");
    }

    // ---- helpers ----

    private List<String> candidates(Notice n) {
        return n.step < n.reviewers.size() ? n.reviewers.get(n.step) : new ArrayList<String>();
    }

    private static JsonObject row(Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("noticeid", n.noticeid);
        o.addProperty("noticename", n.noticename);
        o.addProperty("noticecreater", n.noticecreater);
        o.addProperty("tendercreater", n.tendercreater);
        o.addProperty("starttime", n.starttime);
        o.addProperty("endtime", n.endtime);
        o.addProperty("submittime", n.submittime);
        return o;
    }

    private static JsonObject section(JsonArray rows) {
        JsonObject s = new JsonObject();
        s.addProperty("rows", rows.size());
        s.add("sublist", rows.deepCopy());
        return s;
    }

    private Notice find(String noticeId) {
        for (Notice n : notices) {
            if (n.noticeid.equals(noticeId)) {
                return n;
            }
        }
        return null;
    }
}
