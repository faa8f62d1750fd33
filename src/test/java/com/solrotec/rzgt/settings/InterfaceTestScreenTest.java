package com.solrotec.rzgt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ComponentName;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.InterfaceTestActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * The developer's interface test screen, which nothing in the app starts. Its own server here
 * notes each login it answers, so the test sees what the screen sent.
 */
public class InterfaceTestScreenTest extends ServerBase {

    @Test
    public void isDeclaredAndItsButtonSendsItsLogin() throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), InterfaceTestActivity.class), 0);
        final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
        server.onPublic("login", req -> {
            logins.add(req.param("loginNo"));
            return StubServer.fail("用户名或密码错误");
        });

        InterfaceTestActivity screen = start(InterfaceTestActivity.class, null);
        click(screen, R.id.login);
        waitFor(() -> !logins.isEmpty());
        assertEquals("13800000000", logins.get(0));
        assertFalse(screen.isFinishing());
    }
}
