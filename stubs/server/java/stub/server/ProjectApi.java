// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.server.Approvals.Handled;

import static stub.server.StubServer.millis;

/**
 * Project (AIPM) approvals: projectToDoList, projectOverTransact, projectDetail, projectPass,
 * projectPersonList, projectUndersecretary and projectMinister. Seed: stub/projects.json.
 *
 * <p>State: each project has one open task (taskId) held by one user. projectPass approves
 * (status 1) or rejects (status 2) the caller's task: the task leaves the caller's to-do list,
 * the caller's done list records it, a progress step is added, and an approval that names a next
 * approver (serlectUser, one of the candidates of contractStatus 0/1/2) opens a new task for that
 * user. Replies use the keys ProjectToDoRequest, ProjectOverRequest, ProjectDetailRequest2,
 * ProjectPassRequest and the person-list requests read.
 *
 * <p>For other areas: {@link #pendingCount(String)} and {@link #pendingItems(String)} give a
 * user's open project tasks (myTaskSize / myTaskList).
 */
public class ProjectApi implements Area {

    /** One project process; the JSON arrays are the detail lists as the app reads them. */
    static class Project {
        String procId = "";
        String taskId = "";
        /** accountId of the user holding the open task; "" when none. */
        String handler = "";
        String taskName = "";
        String title = "";
        String type = "";
        String entityClass = "";
        String creator = "";
        String rNum = "";
        String createdTime = "";
        String startDate = "";
        String endDate = "";
        String url = "";
        String followUrl = "";
        int taskCount = 1;
        List<String> taskIds = new ArrayList<String>();
        List<Handled> handled = new ArrayList<Handled>();
        JsonArray detailList = new JsonArray();
        JsonArray progress = new JsonArray();
        JsonArray materialManage = new JsonArray();
        JsonArray equipManage = new JsonArray();
        JsonArray goodsManage = new JsonArray();
        JsonArray fundsManage = new JsonArray();
        JsonArray fileManage = new JsonArray();
    }

    private final List<Project> projects = new ArrayList<Project>();
    private final List<String> assignees = new ArrayList<String>();
    private final List<String> ministers = new ArrayList<String>();
    private final List<String> undersecretaries = new ArrayList<String>();
    private Users users;
    private int decisions;

    @Override
    public void register(StubServer server) {
        users = server.users();
        JsonObject seed = StubServer.loadSeed("projects.json");
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("assignees")) assignees.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("ministers")) ministers.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("undersecretaries")) undersecretaries.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            Project p = gson.fromJson(e, Project.class);
            if (p.taskIds.isEmpty()) {
                p.taskIds.add(p.taskId);
            }
            projects.add(p);
            Approvals.samplePages(server, p.fileManage, "file_name");
        }

        // ProjectToDoRequest: accountId, lastId (proc_id cursor, "" = first page), pageCount,
        // waitingType ("0" all, "1" 立项, "2" 设备材料服务, "3" 合同). Reply data[].
        server.on("projectToDoList", req -> StubServer.okWith("data", toDoPage(req.user().accountId,
                req.param("lastId"), Approvals.count(req.param("pageCount"), 10), req.param("waitingType"))));

        // ProjectOverRequest: accountId, lastId, pasgeSize (sic), overType. Reply list[].
        server.on("projectOverTransact", req -> StubServer.okWith("list", donePage(req.user().accountId,
                req.param("lastId"), Approvals.count(req.param("pasgeSize"), 10), req.param("overType"))));

        // ProjectDetailRequest2 / ProjectDetailRequest: accountId, projectId (a task id or proc_id).
        server.on("projectDetail", req -> detail(req.param("projectId"), req.server().url()));

        // ProjectPassRequest: accountId, projectId, status (1 pass / 2 reject), taskResult,
        // serlectUser (sic), contractStatus. Reply statusCode "1".
        server.on("projectPass", req -> pass(req.user(), req.param("projectId"), req.param("status"),
                req.param("taskResult"), req.param("serlectUser").trim(), req.param("contractStatus")));

        // The candidate approvers: list[] {emp_id, emp_name}.
        server.on("projectPersonList", req -> persons(assignees));
        server.on("projectMinister", req -> {
            checkProject(req.param("projectId"));
            return persons(ministers);
        });
        server.on("projectUndersecretary", req -> {
            checkProject(req.param("projectId"));
            return persons(undersecretaries);
        });
    }

    // ---- for other areas ----

    /** How many open project tasks the user holds (myTaskSize's projTask). */
    public synchronized int pendingCount(String accountId) {
        return pending(accountId, "0").size();
    }

    /**
     * The user's open project tasks, newest first, as projectToDoList rows (id, proc_id,
     * msg_title, type, created_time, performer_name, person_id, r_num, entity_name,
     * web_page_url) plus receivetime (created_time in epoch milliseconds, as text).
     */
    public synchronized JsonArray pendingItems(String accountId) {
        JsonArray a = new JsonArray();
        for (Project p : pending(accountId, "0")) {
            JsonObject o = toDoRow(p);
            o.addProperty("receivetime", String.valueOf(millis(p.createdTime)));
            a.add(o);
        }
        return a;
    }

    // ---- endpoints ----

    private synchronized JsonArray toDoPage(String accountId, String lastId, int size, String waitingType) {
        JsonArray a = new JsonArray();
        int after = lastId.isEmpty() ? -1 : indexOf(lastId);
        for (Project p : pending(accountId, waitingType)) {
            if (projects.indexOf(p) > after && a.size() < size) {
                a.add(toDoRow(p));
            }
        }
        return a;
    }

    private synchronized JsonArray donePage(String accountId, String lastId, int size, String overType) {
        List<Project> done = new ArrayList<Project>();
        for (Project p : projects) {
            if (Approvals.lastDecision(p.handled, accountId) != null && inModule(p, overType)) {
                done.add(p);
            }
        }
        // Newest decision first.
        done.sort((x, y) -> Approvals.newestFirst(x.handled, y.handled, accountId));
        int start = 0;
        for (int i = 0; i < done.size() && !lastId.isEmpty(); i++) {
            if (done.get(i).procId.equals(lastId)) {
                start = i + 1;
            }
        }
        JsonArray a = new JsonArray();
        for (int i = start; i < done.size() && a.size() < size; i++) {
            Project p = done.get(i);
            Handled h = Approvals.lastDecision(p.handled, accountId);
            JsonObject o = new JsonObject();
            o.addProperty("proc_id", p.procId);
            o.addProperty("proc_title", p.title);
            o.addProperty("type", p.type);
            o.addProperty("status", h.time.substring(0, 16) + (h.passed ? " 通过" : " 驳回"));
            o.addProperty("creator_name", p.creator);
            o.addProperty("start_date", p.startDate);
            o.addProperty("end_date", p.endDate);
            o.addProperty("entity_name", p.entityClass);
            o.addProperty("r_num", p.rNum);
            // Done rows carry the entity class name, which the detail screen classifies by.
            o.addProperty("web_page_url", "/aipm/workflow/viewProcess.action?entityName=" + p.entityClass
                    + "&procId=" + p.procId);
            a.add(o);
        }
        return a;
    }

    private synchronized JsonObject detail(String projectId, String root) {
        Project p = find(projectId);
        if (p == null) {
            return StubServer.fail("项目不存在");
        }
        JsonObject r = StubServer.ok();
        r.add("detailList", p.detailList.deepCopy());
        r.add("progress", p.progress.deepCopy());
        r.add("materialManage", p.materialManage.deepCopy());
        r.add("equipManage", p.equipManage.deepCopy());
        r.add("goodsManage", p.goodsManage.deepCopy());
        r.add("fundsManage", p.fundsManage.deepCopy());
        r.add("fileManage", Approvals.fileLinks(p.fileManage, "file_url", root));
        return r;
    }

    private synchronized JsonObject pass(User user, String projectId, String status, String taskResult,
                                         String selectedUser, String contractStatus) {
        Project p = find(projectId);
        if (p == null) {
            return StubServer.fail("项目不存在");
        }
        if (!p.taskId.equals(projectId) || !user.accountId.equals(p.handler)) {
            return StubServer.fail("该任务已处理或不在您的待办中");
        }
        boolean passed = "1".equals(status);
        if (!passed && !"2".equals(status)) {
            return StubServer.fail("审批状态错误");
        }
        User next = null;
        if (passed && !selectedUser.isEmpty()) {
            List<String> candidates = "2".equals(contractStatus) ? ministers
                    : "1".equals(contractStatus) ? undersecretaries : assignees;
            next = users.byAccountId(selectedUser);
            if (next == null || !candidates.contains(selectedUser)) {
                return StubServer.fail("所选审批人无效");
            }
        }
        String now = StubServer.now();
        p.handled.add(new Handled(user.accountId, now, passed, ++decisions));
        JsonObject step = new JsonObject();
        step.addProperty("task_name", p.taskName);
        step.addProperty("performer_name", user.userName);
        step.addProperty("task_result_desc", (passed ? "通过：" : "驳回：") + taskResult);
        step.addProperty("completed_time", now);
        p.progress.add(step);
        if (next != null) {
            p.taskCount++;
            p.taskId = p.procId.replace("PRJ-", "TSK-") + "-" + p.taskCount;
            p.taskIds.add(p.taskId);
            p.handler = next.accountId;
            p.taskName = "审批";
            if (!p.followUrl.isEmpty()) {
                p.url = p.followUrl;
            }
            p.createdTime = now;
        } else {
            p.handler = "";
        }
        JsonObject r = StubServer.ok(passed ? "审批成功" : "驳回成功");
        r.addProperty("statusCode", "1");
        return r;
    }

    private synchronized void checkProject(String projectId) {
        if (find(projectId) == null) {
            throw new IllegalArgumentException("项目不存在");
        }
    }

    private JsonObject persons(List<String> accountIds) {
        return StubServer.okWith("list", Approvals.persons(users, accountIds, "emp_id", "emp_name"));
    }

    // ---- helpers ----

    private List<Project> pending(String accountId, String waitingType) {
        List<Project> list = new ArrayList<Project>();
        for (Project p : projects) {
            if (p.handler.equals(accountId) && inModule(p, waitingType)) {
                list.add(p);
            }
        }
        return list;
    }

    private JsonObject toDoRow(Project p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.taskId);
        o.addProperty("proc_id", p.procId);
        o.addProperty("msg_title", p.title);
        o.addProperty("type", p.type);
        o.addProperty("created_time", p.createdTime);
        o.addProperty("performer_name", p.creator);
        o.addProperty("person_id", p.handler);
        o.addProperty("r_num", p.rNum);
        o.addProperty("entity_name", p.entityClass);
        o.addProperty("web_page_url", p.url);
        return o;
    }

    /** The module of a task page: 1 立项, 2 设备材料服务, 3 合同 (the paths the app classifies). */
    private static String moduleOf(Project p) {
        String u = p.url;
        if (u.contains("/aipm/pbs_project/")) return "1";
        if (u.contains("/aipm/equipment/plan/") || u.contains("/aipm/party_a_material/apply/")
                || u.contains("/aipm/material/plan/")) return "2";
        if (u.contains("/aipm/contract/") || u.contains("/aipm/contract_change/")) return "3";
        return "";
    }

    private static boolean inModule(Project p, String type) {
        return type.isEmpty() || "0".equals(type) || type.equals(moduleOf(p));
    }

    private Project find(String id) {
        for (Project p : projects) {
            if (p.procId.equals(id) || p.taskIds.contains(id)) {
                return p;
            }
        }
        return null;
    }

    private int indexOf(String procId) {
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).procId.equals(procId)) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }
}
