package com.solrotec.rzgt.settings;

import static org.junit.Assert.assertFalse;

import android.content.ComponentName;

import com.hyphenate.easeui.utils.ToolsPreferences;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.ServerBase;
import com.solrotec.rzgt.rzgt.InterfaceTestActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer's interface test screen, which nothing in the app starts: it is declared, and
 * its button logs in with the account written in it (seeded on the stand-in server).
 */
public class InterfaceTestScreenTest extends ServerBase {

    @Test
    public void isDeclaredAndItsButtonLogsIn() throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), InterfaceTestActivity.class), 0);
        InterfaceTestActivity screen = start(InterfaceTestActivity.class, null);
        click(screen, R.id.login);
        waitFor(() -> "1007".equals(ToolsPreferences.getPreferences("userId")));
        assertFalse(ToolsPreferences.getPreferences("session").isEmpty());
    }
}
