// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stub.server.StubServer.str;

/**
 * The ERP web-service proxy: getWebServiceData for every service code the app sends
 * (ErpWebServiceTask). getErpId is served by AppApi.
 *
 * <p>Params: requestUrl ("1" query, "2" approval submit), requestParam (JSON), and
 * isAttachment="true" for the attachment codes. Reply: {"result","message","data"} where data is
 * the inner answer as JSON TEXT {"state":"success|failed","error","data":[...]}; with
 * isAttachment the inner answer is an object instead. The approval (ZJGT_ERP_001T) answers the
 * text {"result":"ESB_COMPLETE"|"ESB_ERROR_00x","errMsg"}.
 *
 * <p>State (seed stub/erp.json): documents of the eight types, each with its header rows, lines,
 * department and bank-credit rows, attachments and approval history; and the notices (to-do
 * notifications) per ERP user. Approving or refusing a notice marks it processed (PROCESS_FLAG Y),
 * so it leaves the pending list, and adds the decision to its document's history.
 *
 * <p>For other areas: {@link #pendingNotices(String)} and {@link #pendingCount(String)} give a
 * user's pending notices (the 001T rows with PROCESS_FLAG N) by ERP id (User.erpId).
 */
public class ErpApi implements Area {
    /** The TYPE labels; the index is the app's docType "0".."7". */
    static final String[] TYPES = {"采购订单", "采购申请", "内部申请", "资金计划", "保函", "议付计划", "开证计划", "（预）付款申请"};
    /** The header field that holds a document's key (the notices' USER_KEY), by type. */
    private static final String[] KEY_FIELD = {"PO_NUMBER", "PR_NUMBER", "PR_NUMBER", "PERIOD_NAME", "DOC_NO", "PLAN_ID", "PLAN_ID", "APPLY_NUMBER"};
    /** The header field that holds a document's id (the progress queries' id), by type. */
    private static final String[] ID_FIELD = {"PO_HEADER_ID", "PR_HEADER_ID", "PR_HEADER_ID", "PLAN_ID", "DOC_ID", "PLAN_ID", "PLAN_ID", "APPLY_ID"};
    /** 013T's DOCUMENT_TYPE for the types whose progress it answers. */
    private static final String[] FLOW_TYPE = {null, null, null, "FUND_PLAN", "CUX_FUND_LG_RECEIVE", "CUX_FUND_NEGO_PLAN", "CUX_FUND_ISSUING_PLAN", "PREPAYMENT_APPLY"};
    private static final String[] MODULE_TYPE = {"PO", "PR", "PR", "FUND", "FUND", "FUND", "FUND", "PREPAY"};

    private static final int[] PO = {0};
    private static final int[] PR = {1, 2};

    private static class Doc {
        int type;
        List<JsonObject> records = new ArrayList<JsonObject>();
        List<JsonObject> lines = new ArrayList<JsonObject>();
        List<JsonObject> depts = new ArrayList<JsonObject>();
        List<JsonObject> banks = new ArrayList<JsonObject>();
        List<JsonObject> attachments = new ArrayList<JsonObject>();
        /** user, action, date ("yyyy-MM-dd HH:mm:ss"), comment; oldest first. */
        List<JsonObject> history = new ArrayList<JsonObject>();

        String field(String name) {
            return str(records.get(0), name);
        }
    }

    private final List<Doc> docs = new ArrayList<Doc>();
    private final List<JsonObject> notices = new ArrayList<JsonObject>();
    private Users users;

    @Override
    public void register(StubServer server) {
        users = server.users();
        JsonObject seed = StubServer.loadSeed("erp.json");
        for (JsonElement e : seed.getAsJsonArray("documents")) {
            JsonObject o = e.getAsJsonObject();
            Doc d = new Doc();
            d.type = typeIndex(str(o, "type"));
            if (d.type < 0) {
                throw new IllegalStateException("erp.json: unknown type " + o.get("type"));
            }
            d.records = objects(o, "records");
            d.lines = objects(o, "lines");
            d.depts = objects(o, "depts");
            d.banks = objects(o, "banks");
            d.attachments = objects(o, "attachments");
            d.history = objects(o, "history");
            for (JsonObject a : d.attachments) {
                a.addProperty("URL_NAME", server.url() + "erp/files/" + str(a, "FILE"));
            }
            docs.add(d);
        }
        notices.addAll(objects(seed, "notices"));

        for (Doc d : docs) {
            for (final JsonObject a : d.attachments) {
                final String title = str(a, "TITLE");
                final String file = str(a, "FILE");
                server.page("/erp/files/" + file, req -> new Page(
                        ("ERP attachment: " + title + "\n").getBytes(StandardCharsets.UTF_8), Page.typeOf(file)));
            }
        }

        server.on("getWebServiceData", req -> {
            JsonObject param;
            try {
                JsonElement parsed = new JsonParser().parse(req.param("requestParam"));
                param = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                param = null;
            }
            if ("2".equals(req.param("requestUrl"))) {
                JsonObject r = StubServer.ok();
                r.addProperty("data", StubServer.gson().toJson(approve(req.user(), param)));
                return r;
            }
            if (!"1".equals(req.param("requestUrl"))) {
                return StubServer.fail("requestUrl 错误");
            }
            if (param == null) {
                return StubServer.fail("requestParam 不是有效的JSON");
            }
            String code = str(param, "mainBusiCode");
            JsonObject q = param.has("queryCondition") && param.get("queryCondition").isJsonObject()
                    ? param.getAsJsonObject("queryCondition") : new JsonObject();
            JsonObject inner = query(code, q);
            if (inner == null) {
                return StubServer.fail("未知的业务代码: " + code);
            }
            JsonObject r = StubServer.ok();
            if ("true".equals(req.param("isAttachment"))) {
                r.add("data", inner);
            } else {
                r.addProperty("data", StubServer.gson().toJson(inner));
            }
            return r;
        });
    }

    /** A user's pending notices (001T rows, PROCESS_FLAG N), newest first; erpId is User.erpId. */
    public synchronized List<JsonObject> pendingNotices(String erpId) {
        return noticeRows(erpId, "N", "");
    }

    public synchronized int pendingCount(String erpId) {
        return pendingNotices(erpId).size();
    }

    // ---- queries ----

    /** The inner answer of one query code, or null for an unknown code. */
    private synchronized JsonObject query(String code, JsonObject q) {
        switch (code) {
            case "ERP_ZJGT_001T": {
                String toUser = str(q, "TO_USER");
                if (toUser.isEmpty()) {
                    return failed("查询条件 TO_USER 为空");
                }
                return success(noticeRows(toUser, str(q, "PROCESS_FLAG"), str(q, "TYPE")));
            }
            case "ERP_ZJGT_002T": return header(new int[] {0}, "PO_NUMBER", q);
            case "ERP_ZJGT_006T": return header(PR, "PR_NUMBER", q);
            case "ERP_ZJGT_010T": return header(new int[] {3}, "PERIOD_NAME", q);
            case "ERP_ZJGT_014T": return header(new int[] {4}, "DOC_NO", q);
            case "ERP_ZJGT_015T": return header(new int[] {5}, "PLAN_ID", q);
            case "ERP_ZJGT_016T": return header(new int[] {6}, "PLAN_ID", q);
            case "ERP_ZJGT_017T": return header(new int[] {7}, "APPLY_NUMBER", q);
            case "ERP_ZJGT_003T":
            case "ERP_ZJGT_007T":
            case "ERP_ZJGT_011T":
            case "ERP_ZJGT_012T":
            case "ERP_ZJGT_005T":
            case "ERP_ZJGT_009T":
            case "ERP_ZJGT_004T":
            case "ERP_ZJGT_008T":
                return detail(code, q);
            case "ERP_ZJGT_013T": {
                int type = -1;
                for (int i = 0; i < FLOW_TYPE.length; i++) {
                    if (FLOW_TYPE[i] != null && FLOW_TYPE[i].equals(str(q, "DOCUMENT_TYPE"))) {
                        type = i;
                    }
                }
                if (type < 0) {
                    return failed("未知的 DOCUMENT_TYPE: " + str(q, "DOCUMENT_TYPE"));
                }
                String id = str(q, "DOCUMENT_ID");
                if (id.isEmpty()) {
                    return failed("查询条件 DOCUMENT_ID 为空");
                }
                Doc d = find(new int[] {type}, ID_FIELD[type], id);
                if (d == null) {
                    return failed("未找到单据: " + id);
                }
                JsonArray rows = new JsonArray();
                for (int i = 0; i < d.history.size(); i++) {
                    JsonObject h = d.history.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("ACTION_USER", str(h, "user"));
                    row.addProperty("ACTION", str(h, "action"));
                    row.addProperty("ACTION_DATE", str(h, "date"));
                    row.addProperty("COMMENTS", str(h, "comment"));
                    row.addProperty("ACTION_HISTORY_ID", id + "-" + (i + 1));
                    row.addProperty("ROW_NUM", String.valueOf(i + 1));
                    row.addProperty("PK_ID", id + "-" + (i + 1));
                    rows.add(row);
                }
                return success(rows);
            }
            default:
                return null;
        }
    }

    /** The header rows of the document whose field equals the query's value of the same name. */
    private JsonObject header(int[] types, String field, JsonObject q) {
        String value = str(q, field);
        if (value.isEmpty()) {
            return failed("查询条件 " + field + " 为空");
        }
        Doc d = find(types, field, value);
        if (d == null) {
            return failed("未找到单据: " + value);
        }
        return success(d.records);
    }

    /** Lines, tables, attachments and 004T/008T progress, looked up by a header field. */
    private JsonObject detail(String code, JsonObject q) {
        boolean po = code.equals("ERP_ZJGT_003T") || code.equals("ERP_ZJGT_005T") || code.equals("ERP_ZJGT_004T");
        boolean pr = code.equals("ERP_ZJGT_007T") || code.equals("ERP_ZJGT_009T") || code.equals("ERP_ZJGT_008T");
        boolean attachments = code.equals("ERP_ZJGT_005T") || code.equals("ERP_ZJGT_009T");
        int[] types;
        String field;
        String param;
        if (po || pr) {
            types = po ? PO : PR;
            field = po ? "PO_HEADER_ID" : "PR_HEADER_ID";
            param = attachments ? "PK_VALUE" : field;
        } else {
            types = new int[] {3};
            field = code.equals("ERP_ZJGT_011T") ? "PERIOD_NAME" : "PLAN_ID";
            param = field;
        }
        String value = str(q, param);
        if (value.isEmpty()) {
            return failed("查询条件 " + param + " 为空");
        }
        Doc d = find(types, field, value);
        if (d == null) {
            return failed("未找到单据: " + value);
        }
        switch (code) {
            case "ERP_ZJGT_011T": return success(d.depts);
            case "ERP_ZJGT_012T": return success(d.banks);
            case "ERP_ZJGT_005T":
            case "ERP_ZJGT_009T": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject a : d.attachments) {
                    JsonObject row = a.deepCopy();
                    row.remove("FILE");
                    rows.add(row);
                }
                return success(rows);
            }
            case "ERP_ZJGT_004T":
            case "ERP_ZJGT_008T": {
                JsonArray rows = new JsonArray();
                for (int i = 0; i < d.history.size(); i++) {
                    JsonObject h = d.history.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("PERSONNEL", str(h, "user"));
                    row.addProperty("STATUS", str(h, "action"));
                    row.addProperty("PROCESSING_DATE", str(h, "date"));
                    row.addProperty("TREATMENT_PROPOSAL", str(h, "comment"));
                    row.addProperty("PO_HEADER_ID", value);
                    row.addProperty("ORDER_NUMBER", String.valueOf(i + 1));
                    row.addProperty("PK_ID", value + "-" + (i + 1));
                    rows.add(row);
                }
                return success(rows);
            }
            default:
                return success(d.lines);
        }
    }

    private List<JsonObject> noticeRows(String toUser, String flag, String type) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject n : notices) {
            if (!str(n, "TO_USER").equals(toUser)
                    || (!flag.isEmpty() && !str(n, "PROCESS_FLAG").equals(flag))
                    || (!type.isEmpty() && !str(n, "TYPE").equals(type))) {
                continue;
            }
            rows.add(tzlb(n));
        }
        Collections.sort(rows, (a, b) -> str(b, "SENT_DATE").compareTo(str(a, "SENT_DATE")));
        return rows;
    }

    /** A notice as the app's TZLB reads it. */
    private JsonObject tzlb(JsonObject n) {
        int type = typeIndex(str(n, "TYPE"));
        User to = byErpId(str(n, "TO_USER"));
        boolean done = "Y".equals(str(n, "PROCESS_FLAG"));
        JsonObject row = new JsonObject();
        for (String f : new String[] {"NOTIFICATION_ID", "SUBJECT", "DESCRIPTION", "TYPE", "FROM_USER_NAME", "USER_KEY", "SENT_DATE"}) {
            row.addProperty(f, str(n, f));
        }
        row.addProperty("MODULE_TYPE", type < 0 ? "" : MODULE_TYPE[type]);
        row.addProperty("STATUS", done ? "CLOSED" : "OPEN");
        row.addProperty("MESSAGE_NAME", "APPROVE_REQUEST");
        row.addProperty("DISPLAY_NAME", str(n, "TYPE") + "审批");
        row.addProperty("TO_USER_NAME", to == null ? "" : to.userName);
        return row;
    }

    // ---- approval ----

    /**
     * ZJGT_ERP_001T: each entry {NOTIFICATION_ID, FROM_USER (the approver's ERP id),
     * FROM_USER_NAME, RESULT 批准|拒绝, RESULT_COMMENT}. All entries are checked before any is
     * applied. Returns the ESB answer; a notice the caller may not or can no longer process
     * throws, which the server answers with result false and the message.
     */
    private synchronized JsonObject approve(User caller, JsonObject param) {
        if (param == null) {
            return esb("ESB_ERROR_002", "请求参数不是标准的JSON");
        }
        if (!param.has("ZJGT_ERP_001T") || !param.get("ZJGT_ERP_001T").isJsonArray()
                || param.getAsJsonArray("ZJGT_ERP_001T").size() == 0) {
            return esb("ESB_ERROR_001", "请求参数为空");
        }
        List<JsonObject> targets = new ArrayList<JsonObject>();
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (JsonElement e : param.getAsJsonArray("ZJGT_ERP_001T")) {
            if (!e.isJsonObject()) {
                return esb("ESB_ERROR_005", "数据类型错误");
            }
            JsonObject p = e.getAsJsonObject();
            if (str(p, "NOTIFICATION_ID").isEmpty() || str(p, "FROM_USER").isEmpty()
                    || str(p, "RESULT").isEmpty() || str(p, "RESULT_COMMENT").trim().isEmpty()) {
                return esb("ESB_ERROR_001", "请求参数为空");
            }
            if (!"批准".equals(str(p, "RESULT")) && !"拒绝".equals(str(p, "RESULT"))) {
                return esb("ESB_ERROR_005", "RESULT 只能是 批准 或 拒绝");
            }
            JsonObject n = null;
            for (JsonObject candidate : notices) {
                if (str(candidate, "NOTIFICATION_ID").equals(str(p, "NOTIFICATION_ID"))) {
                    n = candidate;
                }
            }
            if (n == null) {
                throw new IllegalStateException("通知不存在: " + str(p, "NOTIFICATION_ID"));
            }
            if (!str(n, "TO_USER").equals(str(p, "FROM_USER")) || !str(p, "FROM_USER").equals(caller.erpId)) {
                throw new IllegalStateException("无权处理该通知");
            }
            if (!"N".equals(str(n, "PROCESS_FLAG"))) {
                throw new IllegalStateException("该通知已处理");
            }
            targets.add(n);
            entries.add(p);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (int i = 0; i < targets.size(); i++) {
            JsonObject n = targets.get(i);
            JsonObject p = entries.get(i);
            n.addProperty("PROCESS_FLAG", "Y");
            n.addProperty("RESULT", str(p, "RESULT"));
            int type = typeIndex(str(n, "TYPE"));
            Doc d = type < 0 ? null : find(new int[] {type}, KEY_FIELD[type], str(n, "USER_KEY"));
            if (d != null) {
                JsonObject h = new JsonObject();
                h.addProperty("user", caller.userName);
                h.addProperty("action", str(p, "RESULT"));
                h.addProperty("date", now);
                h.addProperty("comment", str(p, "RESULT_COMMENT"));
                d.history.add(h);
            }
        }
        return esb("ESB_COMPLETE", "");
    }

    private static JsonObject esb(String result, String errMsg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("errMsg", errMsg);
        return o;
    }

    // ---- helpers ----

    private Doc find(int[] types, String field, String value) {
        for (Doc d : docs) {
            for (int t : types) {
                if (d.type == t && d.field(field).equals(value)) {
                    return d;
                }
            }
        }
        return null;
    }

    private User byErpId(String erpId) {
        for (User u : users.all()) {
            if (u.erpId.equals(erpId)) {
                return u;
            }
        }
        return null;
    }

    private static int typeIndex(String label) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(label)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject success(List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row);
        }
        return success(data);
    }

    private static JsonObject success(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "success");
        o.addProperty("error", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject failed(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("state", "failed");
        o.addProperty("error", error);
        o.add("data", new JsonArray());
        return o;
    }

    private static List<JsonObject> objects(JsonObject o, String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
