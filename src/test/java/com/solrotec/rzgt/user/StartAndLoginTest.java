/*
 * Tests the first start, the login screen, the main screen's tabs and the next start. The splash
 * decides where to go; splashLeadsTo starts it, advances the main looper by one second so its
 * delayed jump runs, and returns the intent it started. Saved preferences carry state between
 * starts: the guide flag, the login name and userId, and the session.
 */
package com.solrotec.rzgt.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.MainActivity;
import com.solrotec.rzgt.rzgt.user.GuideActivity;
import com.solrotec.rzgt.rzgt.user.LoginActivity;
import com.solrotec.rzgt.rzgt.user.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends ServerBase {

    private static Intent splashLeadsTo() throws Exception {
        start(SplashActivity.class, null);
        // Advancing the looper's clock by one second runs the splash's delayed navigation without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return nextStarted();
    }

    @Test
    public void firstStartShowsTheGuideOnceThenLogin() throws Exception {
        // Nothing is saved yet, so the splash leads to the guide.
        Intent guide = splashLeadsTo();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = follow(guide);
        ViewPager pager = guideActivity.findViewById(R.layout.user_guide_layout);
        // The pager is moved to the third page before the entry button is tapped.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(guideActivity, R.id.guide_entry_button);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        // A second start skips the guide, so finishing it saved that it was seen.
        assertEquals(LoginActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }

    @Test
    public void loginOpensTheMainScreenAndIsSaved() throws Exception {
        login("zhangwei", "123456");
        // A successful login saves the name and the server's userId for zhangwei (1001) and logs
        // the same name into the IM client.
        assertEquals("zhangwei", ToolsPreferences.getPreferences("login_user_name"));
        assertEquals("1001", ToolsPreferences.getPreferences("userId"));
        assertEquals("zhangwei", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void mainScreenRecreatedKeepsOneFragmentPerTab() throws Exception {
        // A controller is kept so the main screen can be recreated below.
        ActivityController<MainActivity> controller = signIn("zhangwei", "123456");
        String[] tabs = {"待办", "通讯录", "我的", "应用"};
        for (String tab : tabs) {
            openTab(controller.get(), tab);
        }
        controller.recreate(); // as on rotation
        MainActivity main = controller.get();
        for (String tab : tabs) {
            openTab(main, tab);
        }
        // After recreation and reopening every tab, main_content still holds 4 children, one per
        // tab, not a second set.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.main_content)).getChildCount());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.euser, "zhangwei");
        type(login, R.id.epass, "wrong");
        click(login, R.id.dl);
        // The login answer comes later; the test waits for any toast, then checks it is the
        // server's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused login leaves the saved login name empty.
        assertEquals("", ToolsPreferences.getPreferences("login_user_name"));
    }

    @Test
    public void emptyNameOrPasswordIsRefusedByTheScreen() throws Exception {
        // With both fields empty, the name is checked first.
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.dl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.euser, "zhangwei");
        click(login, R.id.dl);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nextStartLogsInFromTheSavedLogin() throws Exception {
        ToolsPreferences.setPreferences(ToolsPreferences.KEY_ISGUIDE, true); // seen on the first start
        // The main screen is not opened: its calls would race the cleared session and send the
        // app to login (errorCode 101).
        loginLeadsTo("lina", "123456");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // login closed its loading dialog
        // Clearing the session forces the next start to log in again from the saved name and
        // password; the splash must then open the main screen and save a new session.
        ToolsPreferences.setPreferences("session", "");
        Intent next = splashLeadsTo();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ToolsPreferences.getPreferences("session").length() > 0);
    }
}
