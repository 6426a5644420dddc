/*
 * Runs the app's first launch under Robolectric against the test server. AppHost.run drives the
 * screens while ticking the policy checkbox and tapping agree. The test checks that the first,
 * second and fifth screens are the welcome, policy and login pages. It then signs in on the login
 * page, checks that login starts HistoryOfTodayActivity, builds that screen from the intent it was
 * started with, and checks that it goes on to home.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.qt.standard.view.activity.HistoryOfTodayActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.PrivatePolicyActivity;
import com.chinamobile.qt.standard.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aFirstRunShowsThePolicyThenLogsInThroughTheH5PageToHome() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            List<AppHost.Screen> screens = AppHost.run(5, "check:policy_agree_check;tap:policy_agree_btn");

            assertEquals(WelcomeActivity.class, screens.get(0).activity.getClass());
            assertEquals(PrivatePolicyActivity.class, screens.get(1).activity.getClass());
            Activity login = screens.get(4).activity;
            assertEquals(LoginActivity.class, login.getClass());
            AppHost.act(login, "login:zhangsan/123456");
            // AppHost.started returns the intent the activity launched, so the next screen is
            // checked by class name before it is built from that same intent.
            Intent today = AppHost.started(login);
            assertEquals(HistoryOfTodayActivity.class.getName(), today.getComponent().getClassName());
            Intent home = AppHost.started(Robolectric.buildActivity(HistoryOfTodayActivity.class, today).setup().get());
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
