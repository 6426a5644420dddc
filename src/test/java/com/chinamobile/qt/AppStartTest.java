package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.qt.standard.view.activity.HistoryOfTodayActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.PrivatePolicyActivity;
import com.chinamobile.qt.standard.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
            List<AppHost.Screen> screens = AppHost.run(10, "check:policy_agree_check;tap:policy_agree_btn;login:zhangsan/123456");

            assertEquals(WelcomeActivity.class, screens.get(0).activity.getClass());
            assertEquals(PrivatePolicyActivity.class, screens.get(1).activity.getClass());
            assertTrue(String.join("|", screens.get(1).texts).contains("隐私政策（2024年修订）"));
            assertEquals(LoginActivity.class, screens.get(4).activity.getClass());
            assertEquals(HistoryOfTodayActivity.class, screens.get(6).activity.getClass());
            assertEquals(HomeActivity.class, screens.get(7).activity.getClass());
        } finally {
            server.stop();
        }
    }
}
