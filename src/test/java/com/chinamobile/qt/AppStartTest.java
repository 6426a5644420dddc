package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void aFirstRunGoesFromTheWelcomeScreenToThePrivacyPolicy() throws Exception {
        StandInServer server = AppHost.startServer();
        try {
            List<AppHost.Screen> screens = AppHost.run(2);

            assertEquals(WelcomeActivity.class, screens.get(0).activity.getClass());
            assertEquals(PrivatePolicyActivity.class, screens.get(1).activity.getClass());
            assertTrue(String.join("|", screens.get(1).texts).contains("隐私政策（2024年修订）"));
        } finally {
            server.stop();
        }
    }
}
