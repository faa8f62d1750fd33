// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The users, departments and sessions of one server, seeded from stub/users.json. Methods are
 * synchronized so tests may read and change the state while the server runs.
 */
public class Users {
    /** One department; parentId "0" is the top level. */
    public static class Dept {
        public String deptId = "";
        public String parentId = "0";
        public String deptName = "";
    }

    private final List<User> users = new ArrayList<User>();
    private final List<Dept> depts = new ArrayList<Dept>();
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private String orgName = "";

    /** Loads stub/users.json from the class path. */
    public static Users load() {
        JsonObject seed = StubServer.loadSeed("users.json");
        Gson gson = new Gson();
        Users u = new Users();
        u.orgName = seed.has("orgName") ? seed.get("orgName").getAsString() : "";
        for (JsonElement e : seed.getAsJsonArray("departments")) {
            u.depts.add(gson.fromJson(e, Dept.class));
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User user = gson.fromJson(e, User.class);
            Dept d = u.dept(user.deptId);
            user.deptName = d == null ? "" : d.deptName;
            user.deptName2 = u.deptPath(user.deptId);
            if (user.oaUserId == null || user.oaUserId.isEmpty()) {
                user.oaUserId = "CN=" + user.userName + "/OU=ExampleUnit/O=ExampleOrg";
            }
            u.users.add(user);
        }
        return u;
    }

    /** The organisation name from the seed (e.g. for a top-level label). */
    public synchronized String orgName() {
        return orgName;
    }

    public synchronized List<User> all() {
        return new ArrayList<User>(users);
    }

    public synchronized List<Dept> departments() {
        return new ArrayList<Dept>(depts);
    }

    public synchronized Dept dept(String deptId) {
        for (Dept d : depts) {
            if (d.deptId.equals(deptId)) {
                return d;
            }
        }
        return null;
    }

    /** The names from the top level down to deptId, joined with "/". */
    public synchronized String deptPath(String deptId) {
        String path = "";
        Dept d = dept(deptId);
        for (int depth = 0; d != null && depth < 20; depth++) {
            path = path.isEmpty() ? d.deptName : d.deptName + "/" + path;
            d = dept(d.parentId);
        }
        return path;
    }

    public synchronized User byAccountId(String accountId) {
        return first(u -> u.accountId, accountId);
    }

    public synchronized User byLoginNo(String loginNo) {
        return first(u -> u.loginNo, loginNo);
    }

    /** The user with this OA canonical name (CN=...), or null. */
    public synchronized User byOaId(String oaUserId) {
        return first(u -> u.oaUserId, oaUserId);
    }

    /** The first user whose field equals value, or null. */
    private synchronized User first(Function<User, String> field, String value) {
        for (User u : users) {
            if (field.apply(u).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose login name and password match, or null. */
    public synchronized User check(String loginNo, String password) {
        User u = byLoginNo(loginNo == null ? "" : loginNo.trim());
        return u != null && u.password.equals(password) ? u : null;
    }

    /** Changes the password when oldPassword matches; returns whether it did. */
    public synchronized boolean changePassword(User user, String oldPassword, String newPassword) {
        if (!user.password.equals(oldPassword)) {
            return false;
        }
        user.password = newPassword;
        return true;
    }

    /** A new random session token for user; earlier tokens stay valid. */
    public String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.accountId);
        return token;
    }

    /** The user a session token belongs to, or null. */
    public User bySession(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String accountId = sessions.get(token);
        return accountId == null ? null : byAccountId(accountId);
    }

    public void endSession(String token) {
        sessions.remove(token);
    }
}
