package com.solrotec.rzgt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrotec.rzgt.rzgt.user.GuideActivity;
import com.solrotec.rzgt.rzgt.user.LoginActivity;
import com.solrotec.rzgt.rzgt.user.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher under Robolectric against the server at -Drzgt.server.url,
 * follows the screens it opens, and prints the one it reaches with its visible texts. With
 * -Drzgt.login=name:password it also leaves the guide and logs in on the login screen. Not a test: README says how
 * to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String login = System.getProperty("rzgt.login", "");
        for (Intent next = settle(); next != null; next = settle()) {
            screen = ServerBase.follow(next);
            if (screen instanceof GuideActivity && login.contains(":")) {
                ((GuideActivity) screen).startMain();
            }
            if (screen instanceof LoginActivity && login.contains(":")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                ServerBase.type(screen, R.id.euser, login.substring(0, login.indexOf(':')));
                ServerBase.type(screen, R.id.epass, login.substring(login.indexOf(':') + 1));
                ServerBase.click(screen, R.id.dl);
                login = "";
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /** Lets the app run for up to five quiet seconds; returns the next screen it starts, if any. */
    private static Intent settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
