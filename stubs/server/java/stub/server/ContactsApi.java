// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

/**
 * Contacts: departments, colleagues, favourites and chat groups, plus the common-phones page.
 * Endpoints: deptlist, mydeptlist, userlist, friendlist, addfriend, grouplist, creategroup,
 * memberlist, modifygroupname, updategroupmember, disgroup; page /contacts/index.html. The keys are
 * the ones DeptBean, UserList (read by hand and by Gson), CollectBean, GroupListTask,
 * GroupMembersRequest and CreateGroupRequest read. Users, departments and favourites are
 * server.users(); the groups and the phone page come from stub/contacts.json.
 */
public class ContactsApi implements Area {

    /** One chat group; its id is also the IM group id (emGroupId / groupeEmid). */
    public static class Group {
        public String groupId = "";
        public String groupName = "";
        public String groupType = "1";
        public String ownerId = "";
        /** accountIds in the order they joined. */
        public List<String> members = new ArrayList<String>();
    }

    private final List<Group> groups = new ArrayList<Group>();
    private long nextGroupId;
    private Users users;

    @Override
    public void register(StubServer server) {
        users = server.users();
        JsonObject seed = StubServer.loadSeed("contacts.json");
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            groups.add(StubServer.gson().fromJson(e, Group.class));
            imMembers(groups.get(groups.size() - 1));
        }
        nextGroupId = seed.get("nextGroupId").getAsLong();
        final JsonArray phones = seed.getAsJsonArray("phones");

        // DeptListRequest / DeptListCacheRequest: parentId "0" = the top level.
        server.on("deptlist", req -> {
            String parentId = req.param("parentId").trim();
            return deptReply(parentId.isEmpty() ? "0" : parentId);
        });

        // MyDeptListTask: the sub-departments of the caller's own department.
        server.on("mydeptlist", req -> deptReply(req.user().deptId));

        // UserListRequest (search: deptId "", keyWord typed) and UserListRequest2 (members of
        // deptId; "0" = the caller's own department; keyWord "").
        server.on("userlist", req -> {
            String deptId = req.param("deptId").trim();
            String keyWord = req.param("keyWord").trim();
            if ("0".equals(deptId)) {
                deptId = req.user().deptId;
            }
            List<User> found = new ArrayList<User>();
            for (User u : users.all()) {
                if (!deptId.isEmpty() && !deptId.equals(u.deptId)) {
                    continue;
                }
                if (!keyWord.isEmpty() && !u.userName.contains(keyWord)) {
                    continue;
                }
                found.add(u);
            }
            Collections.sort(found, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    int c = a.firstLetter.compareTo(b.firstLetter);
                    return c != 0 ? c : a.accountId.compareTo(b.accountId);
                }
            });
            JsonArray data = new JsonArray();
            for (User u : found) {
                data.add(userJson(u));
            }
            return StubServer.okWith("data", data);
        });

        // FriendListRequest: the caller's favourites, in the order they were added.
        server.on("friendlist", req ->
                StubServer.okWith("data", membersJson(new ArrayList<String>(req.user().friends))));

        // AddFriendRequest: friendId, type "1" = add to favourites, "2" = remove.
        server.on("addfriend", req -> {
            User me = req.user();
            String friendId = req.param("friendId").trim();
            String type = req.param("type").trim();
            if (users.byAccountId(friendId) == null) {
                return StubServer.fail("用户不存在");
            }
            synchronized (users) {
                if ("1".equals(type)) {
                    if (friendId.equals(me.accountId)) {
                        return StubServer.fail("不能收藏自己");
                    }
                    if (me.friends.contains(friendId)) {
                        return StubServer.fail("已收藏该联系人");
                    }
                    me.friends.add(friendId);
                    return StubServer.ok("收藏成功");
                }
                if ("2".equals(type)) {
                    if (!me.friends.remove(friendId)) {
                        return StubServer.fail("未收藏该联系人");
                    }
                    return StubServer.ok("已取消收藏");
                }
            }
            return StubServer.fail("参数错误");
        });

        // GroupListTask: the groups the caller belongs to, each with its members (dataList).
        server.on("grouplist", req -> {
            String me = req.user().accountId;
            JsonArray data = new JsonArray();
            for (Group g : groups) {
                if (!g.members.contains(me)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("groupId", g.groupId);
                o.addProperty("emGroupId", g.groupId);
                o.addProperty("groupName", g.groupName);
                o.addProperty("groupType", g.groupType);
                o.addProperty("isOwner", me.equals(g.ownerId) ? "1" : "0");
                o.addProperty("ownerId", g.ownerId);
                o.add("dataList", membersJson(g.members));
                data.add(o);
            }
            return StubServer.okWith("data", data);
        });

        // CreateGroupRequest: groupName, memberAccountIds (comma-separated, the creator last).
        server.on("creategroup", req -> {
            User me = req.user();
            String name = req.param("groupName").trim();
            if (name.isEmpty()) {
                return StubServer.fail("群名称不能为空");
            }
            Set<String> ids = new LinkedHashSet<String>(splitIds(req.param("memberAccountIds")));
            ids.add(me.accountId);
            for (String id : ids) {
                if (users.byAccountId(id) == null) {
                    return StubServer.fail("用户不存在: " + id);
                }
            }
            if (ids.size() < 2) {
                return StubServer.fail("请先选择群成员");
            }
            Group g = new Group();
            g.groupId = String.valueOf(nextGroupId++);
            g.groupName = name;
            g.ownerId = me.accountId;
            g.members.addAll(ids);
            groups.add(g);
            imMembers(g);
            JsonObject r = StubServer.ok("创建成功");
            r.addProperty("groupId", g.groupId);
            r.addProperty("groupName", g.groupName);
            r.addProperty("groupeEmid", g.groupId);
            return r;
        });

        // GroupMembersRequest: groupId; data[] members, groupName, groupCreator (owner accountId).
        server.on("memberlist", req -> {
            Group g = memberGroup(req);
            JsonObject r = StubServer.ok();
            r.add("data", membersJson(g.members));
            r.addProperty("groupName", g.groupName);
            r.addProperty("groupCreator", g.ownerId);
            return r;
        });

        // ModifyGroupNameTask: groupId, groupName; the owner only.
        server.on("modifygroupname", req -> {
            Group g = ownedGroup(req);
            String name = req.param("groupName").trim();
            if (name.isEmpty()) {
                return StubServer.fail("请输入群名称");
            }
            g.groupName = name;
            return StubServer.ok("修改成功");
        });

        // UpdateGroupMemberRequest: groupId, optType "1" = add, "2" = remove, memberAccIds
        // (comma-separated). Members other than the owner may only remove themselves (leave).
        server.on("updategroupmember", req -> {
            String me = req.user().accountId;
            Group g = memberGroup(req);
            List<String> ids = splitIds(req.param("memberAccIds"));
            String optType = req.param("optType").trim();
            if ("1".equals(optType)) {
                if (!me.equals(g.ownerId)) {
                    return StubServer.fail("无权限做此操作");
                }
                if (ids.isEmpty()) {
                    return StubServer.fail("请先选择群成员");
                }
                for (String id : ids) {
                    if (users.byAccountId(id) == null) {
                        return StubServer.fail("用户不存在: " + id);
                    }
                }
                for (String id : ids) {
                    if (!g.members.contains(id)) {
                        g.members.add(id);
                    }
                }
                imMembers(g);
                return StubServer.ok("操作成功");
            }
            if ("2".equals(optType)) {
                if (ids.isEmpty()) {
                    ids.add(me);
                }
                boolean leaving = ids.size() == 1 && ids.get(0).equals(me);
                if (leaving && me.equals(g.ownerId)) {
                    return StubServer.fail("群主不能退出群组");
                }
                if (!leaving && !me.equals(g.ownerId)) {
                    return StubServer.fail("无权限做此操作");
                }
                if (ids.contains(g.ownerId) && !leaving) {
                    return StubServer.fail("不能删除群主");
                }
                for (String id : ids) {
                    if (!g.members.contains(id)) {
                        return StubServer.fail("该成员不在群组中");
                    }
                }
                g.members.removeAll(ids);
                imMembers(g);
                return StubServer.ok("操作成功");
            }
            return StubServer.fail("参数错误");
        });

        // DisGroupRequest: groupId; the owner only. The group goes for every member.
        server.on("disgroup", req -> {
            Group g = ownedGroup(req);
            groups.remove(g);
            g.members.clear();
            imMembers(g);
            return StubServer.ok("解散成功");
        });

        // ContactsFragment "常用电话": a plain page of numbers with tel: links.
        server.page("/contacts/index.html", req -> {
            StringBuilder html = new StringBuilder(
                    "<html><head><meta charset=\"utf-8\"><title>常用电话</title></head><body><ul>");
            for (JsonElement e : phones) {
                JsonObject p = e.getAsJsonObject();
                String phone = p.get("phone").getAsString();
                html.append("<li>").append(p.get("name").getAsString())
                        .append(" <a href=\"tel:").append(phone).append("\">").append(phone)
                        .append("</a></li>");
            }
            return Page.html(html.append("</ul></body></html>").toString());
        });
    }

    /** The groups whose members include accountId (for tests that look at the state). */
    public synchronized List<Group> groupsOf(String accountId) {
        List<Group> list = new ArrayList<Group>();
        for (Group g : groups) {
            if (g.members.contains(accountId)) {
                list.add(g);
            }
        }
        return list;
    }

    private JsonObject deptReply(String parentId) {
        List<Users.Dept> all = users.departments();
        JsonArray data = new JsonArray();
        for (Users.Dept d : all) {
            if (!parentId.equals(d.parentId)) {
                continue;
            }
            boolean hasChild = false;
            for (Users.Dept c : all) {
                hasChild |= c.parentId.equals(d.deptId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("deptId", d.deptId);
            o.addProperty("deptName", d.deptName);
            o.addProperty("hasChild", hasChild ? "Y" : "N");
            o.addProperty("count", String.valueOf(countIn(d.deptId, all)));
            data.add(o);
        }
        return StubServer.okWith("data", data);
    }

    /** Members of deptId and of all departments below it. */
    private int countIn(String deptId, List<Users.Dept> all) {
        int count = 0;
        for (User u : users.all()) {
            count += u.deptId.equals(deptId) ? 1 : 0;
        }
        for (Users.Dept c : all) {
            if (c.parentId.equals(deptId)) {
                count += countIn(c.deptId, all);
            }
        }
        return count;
    }

    private Group group(Request req) {
        String groupId = req.param("groupId").trim();
        for (Group g : groups) {
            if (g.groupId.equals(groupId)) {
                return g;
            }
        }
        throw new IllegalArgumentException("群组不存在");
    }

    private Group memberGroup(Request req) {
        Group g = group(req);
        if (!g.members.contains(req.user().accountId)) {
            throw new IllegalArgumentException("你不在该群组中");
        }
        return g;
    }

    private Group ownedGroup(Request req) {
        Group g = memberGroup(req);
        if (!req.user().accountId.equals(g.ownerId)) {
            throw new IllegalArgumentException("无权限做此操作");
        }
        return g;
    }

    private static List<String> splitIds(String value) {
        List<String> ids = new ArrayList<String>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty() && !ids.contains(part.trim())) {
                ids.add(part.trim());
            }
        }
        return ids;
    }

    /** The known users among accountIds, in order, in the CollectBean / ListData shape. */
    private JsonArray membersJson(List<String> accountIds) {
        JsonArray list = new JsonArray();
        for (String id : accountIds) {
            User u = users.byAccountId(id);
            if (u != null) {
                list.add(memberJson(u));
            }
        }
        return list;
    }

    /** The CollectBean / ListData shape. */
    private static JsonObject memberJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", u.accountId);
        o.addProperty("userName", u.userName);
        o.addProperty("deptName", u.deptName);
        o.addProperty("deptName2", u.deptName2);
        o.addProperty("email", u.email);
        o.addProperty("headUrl", u.headUrl);
        o.addProperty("contactTel", u.telephone);
        o.addProperty("phoneNum", u.phone);
        o.addProperty("emUserId", u.emUserId);
        o.addProperty("job", u.job);
        return o;
    }

    /** The UserList shape. */
    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", u.accountId);
        o.addProperty("userId", u.accountId);
        o.addProperty("userName", u.userName);
        o.addProperty("firstLetter", u.firstLetter);
        o.addProperty("headUrl", u.headUrl);
        o.addProperty("phoneNum", u.phone);
        o.addProperty("contactTel", u.telephone);
        o.addProperty("email", u.email);
        o.addProperty("emUserId", u.emUserId);
        o.addProperty("deptId", u.deptId);
        o.addProperty("deptName", u.deptName);
        o.addProperty("deptName2", u.deptName2);
        o.addProperty("oaUserId", u.oaUserId);
        return o;
    }

    /** Hands the group's members to the IM service, the IM stand-in of this process. */
    private void imMembers(Group g) {
        List<String> im = new ArrayList<String>();
        for (String id : g.members) {
            im.add(users.byAccountId(id).emUserId);
        }
        EMClient.getInstance().chatManager().setGroupMembers(g.groupId, im);
    }
}
