/*
 * Checks how ExceptionHandler reacts to an ApiErrorException with a real Robolectric activity.
 * Code "401" sets the isLogin preference to false and starts LoginActivity with the relogin extra;
 * other codes only show their message as a toast.
 */
package com.http.httpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.chinamobile.qt.standard.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

    @Test
    public void tokenExpiredLogsOutToReloginAndShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isLogin is set to true first, so reading it back with default true proves the handler
        // wrote false rather than the key being absent.
        PrefsHelper.putBoolean(activity, "isLogin", true);

        new ExceptionHandler(activity).handleException(new ApiErrorException("401", "登录已失效"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The target is checked by class name, because the test does not reference LoginActivity
        // itself.
        assertEquals("com.chinamobile.qt.LoginActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(Constants.KEY_RELOGIN, false));
        assertFalse(PrefsHelper.getBoolean(activity, "isLogin", true));
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherApiErrorsOnlyShowTheirMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ExceptionHandler(activity).handleException(new ApiErrorException("500", "服务器错误"));

        // null means the handler started no activity for a non-401 code.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }
}
