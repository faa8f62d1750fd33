// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import com.google.gson.JsonObject;

/**
 * Login and the user's own data: login, userinfo, modifypwd and version. The keys are the ones
 * LoginTask, UserInfoTask, ModifyPasswordRequest and VersionRequest read. Seed:
 * stub/users.json (users, departments, and the "version" block).
 */
public class UserApi implements Area {

    @Override
    public void register(StubServer server) {
        final Users users = server.users();
        final JsonObject version = StubServer.loadSeed("users.json").getAsJsonObject("version");

        // LoginTask: params loginNo, password, terminal, imei, imsi.
        server.onPublic("login", req -> {
            String loginNo = req.param("loginNo").trim();
            String password = req.param("password");
            if (loginNo.isEmpty() || password.isEmpty()) {
                return StubServer.fail("请输入用户名和密码");
            }
            User u = users.check(loginNo, password);
            if (u == null) {
                return StubServer.fail("用户名或密码错误");
            }
            JsonObject r = StubServer.ok("登录成功");
            r.addProperty("accountId", u.accountId);
            r.addProperty("session", users.newSession(u));
            r.addProperty("userName", u.userName);
            r.addProperty("headUrl", u.headUrl);
            r.addProperty("email", u.email);
            r.addProperty("emUserId", u.emUserId);
            r.addProperty("emUserPwd", u.emUserPwd);
            r.addProperty("OaUserId", u.oaUserId);
            r.addProperty("deptId", u.deptId);
            return r;
        });

        // UserInfoTask: accountId = the person viewed, selfAccountId = the caller.
        server.on("userinfo", req -> {
            String accountId = req.param("accountId").trim();
            User u = accountId.isEmpty() ? req.user() : users.byAccountId(accountId);
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject r = StubServer.ok();
            r.addProperty("userName", u.userName);
            r.addProperty("headUrl", u.headUrl);
            r.addProperty("email", u.email);
            r.addProperty("phoneNo", u.phone);
            r.addProperty("telephone", u.telephone);
            r.addProperty("job", u.job);
            r.addProperty("deptName", u.deptName);
            r.addProperty("deptName2", u.deptName2);
            r.addProperty("emUserId", u.emUserId);
            r.addProperty("ifFriend", req.user().friends.contains(u.accountId));
            return r;
        });

        // ModifyPasswordRequest: accountId, oldpassword (lower case), newPassword; reads "result".
        server.on("modifypwd", req -> {
            User u = req.user();
            String accountId = req.param("accountId").trim();
            if (!accountId.isEmpty() && !accountId.equals(u.accountId)) {
                return StubServer.fail("只能修改自己的密码");
            }
            String newPassword = req.param("newPassword");
            if (newPassword.isEmpty()) {
                return StubServer.fail("新密码不能为空");
            }
            if (!users.changePassword(u, req.param("oldpassword"), newPassword)) {
                return StubServer.fail("原密码错误");
            }
            return StubServer.ok("修改成功");
        });

        // VersionRequest: platform; versionName, versionCode, isForce, loadUrl, all strings.
        server.on("version", req -> {
            JsonObject r = StubServer.ok();
            r.addProperty("versionName", version.get("versionName").getAsString());
            r.addProperty("versionCode", version.get("versionCode").getAsString());
            r.addProperty("isForce", version.get("isForce").getAsString());
            r.addProperty("loadUrl", version.get("loadUrl").getAsString());
            return r;
        });
    }
}
