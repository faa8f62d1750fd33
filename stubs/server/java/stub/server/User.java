// Part of the stand-in server that replaces the app's backend for runs and tests.
package stub.server;

import java.util.ArrayList;
import java.util.List;

/** One user of the stand-in server, as seeded from stub/users.json. Fields are live state. */
public class User {
    /** The id the app sends back as accountId (pref "userId"); userlist's userId too. */
    public String accountId = "";
    /** The login name; also the mail user (strUserName). */
    public String loginNo = "";
    public String password = "";
    /** The Chinese display name; the OA id is built from it. */
    public String userName = "";
    /** A-Z or '#', for the contact lists' index. */
    public String firstLetter = "#";
    public String job = "";
    /** Mobile number (phoneNo / phoneNum). */
    public String phone = "";
    /** Desk number (telephone / contactTel). */
    public String telephone = "";
    public String email = "";
    public String headUrl = "";
    public String deptId = "";
    /** Filled from the department table on load. */
    public String deptName = "";
    /** Filled on load: the department path, e.g. "信息中心/软件开发部". */
    public String deptName2 = "";
    public String emUserId = "";
    public String emUserPwd = "";
    /** OA canonical name, CN=<userName>/OU=ExampleUnit/O=ExampleOrg. */
    public String oaUserId = "";
    /** ERP user id (toUser). */
    public String erpId = "";
    /** accountIds of this user's favourite contacts. */
    public List<String> friends = new ArrayList<String>();

    @Override
    public String toString() {
        return loginNo + "(" + accountId + " " + userName + ")";
    }
}
