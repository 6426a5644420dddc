/*
 * Calls DataManager's account requests against a StandInServer that the whole class shares. It is
 * started and signed in once in @BeforeClass and stopped in @AfterClass. Every Observable is read
 * with toBlocking().first(), so each check runs on the value the server answered. Because the
 * sign-in and server are shared, tests leave behind changes the others see: m001 marked read, the
 * password changed, a login point added. The point test expects a starting total of 4, so no other
 * test may add points before it.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.http.httpException.ApiErrorException;
import com.http.request.GetHistoryPointRequest;
import com.http.request.GetHomeMessageListRequest;
import com.http.request.GetHomeMessageRequest;
import com.http.request.LoginPointRequest;
import com.http.request.ResetPasswordRequest;
import com.http.request.SetMessageListReadRequest;
import com.http.request.UserPassword;
import com.http.response.HistoryPointListResponse;
import com.http.response.HomeMessageResponse;
import com.http.response.ResetPasswordResponse;
import com.http.response.UserInfoResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/**
 * Account use cases through DataManager against the stand-in server: sign-in, messages, password, points.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFamilyTest {

    private static StandInServer server;
    /**
     * The token from the class-wide sign-in, put back after a test swaps in a bad one.
     */
    private static String token;

    @BeforeClass
    public static void signIn() throws Exception {
        server = StandIn.start();
        token = StandIn.signIn();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static DataManager data() {
        return DataManager.getInstance();
    }

    @Test
    public void signedInUserInfoIsTheAccountOfTheToken() {
        UserInfoResponse.ContentBean user = data().getUserInfo().toBlocking().first().getContent();

        assertEquals("u1001", user.getOpenId());
        assertEquals("张三", user.getUserName());
        assertEquals(ApiService.Base_URL + "upload/account/zhangsan.png", user.getAvatar());
    }

    @Test
    public void requestsWithAnInvalidTokenNeedANewLogin() {
        // An unknown token makes the next request fail with an ApiErrorException whose code is
        // 401.
        StandIn.use("not-a-token");
        try {
            data().getUserInfo().toBlocking().first();
            fail("expected a 401");
        } catch (ApiErrorException e) {
            assertEquals("401", e.getCode());
        } finally {
            // Restores the shared token even when the assertion fails, so later tests in the class
            // are not left signed out.
            StandIn.use(token);
        }
    }

    @Test
    public void messageListIsPagedNewestFirst() {
        // With pages of 2 and three messages, page 1 holds m002 and m001 and page 2 holds m003.
        // pageTotal is therefore 2, that is 3 / 2 rounded up.
        HomeMessageResponse.ContentBean first = messages(1).getContent();
        HomeMessageResponse.ContentBean second = messages(2).getContent();

        assertEquals(2, first.getPageTotal());
        assertEquals("m002", first.getData().get(0).getMessageRecordId());
        assertEquals("m001", first.getData().get(1).getMessageRecordId());
        assertEquals(1, second.getData().size());
        assertEquals("m003", second.getData().get(0).getMessageRecordId());
    }

    @Test
    public void markingAMessageReadTakesItOffTheUnreadList() {
        SetMessageListReadRequest read = new SetMessageListReadRequest();
        read.setMessageId("m001");

        // After this, the unread list read through getHomeMeassge must hold only m002. The full
        // list must still show m001, now flagged read.
        assertTrue(data().setMessageRead(read).toBlocking().first().isSucc());

        GetHomeMessageRequest unread = new GetHomeMessageRequest();
        unread.setPageNum(1);
        unread.setPageSize(10);
        List<HomeMessageResponse.ContentBean.DataBean> left = data().getHomeMeassge(unread).toBlocking().first().getContent().getData();
        assertEquals(1, left.size());
        assertEquals("m002", left.get(0).getMessageRecordId());
        assertTrue(messages(1).getContent().getData().get(1).isRead());
    }

    @Test
    public void passwordChangeNeedsTheRightOldPassword() {
        ResetPasswordResponse refused = data().resetPassword(passwordChange("654321", "Qh2025new")).toBlocking().first();
        // The accepted change leaves the account's password changed for the rest of the class.
        ResetPasswordResponse accepted = data().resetPassword(passwordChange("123456", "Qh2025new")).toBlocking().first();

        assertFalse(refused.isSucc());
        assertEquals("原密码错误", refused.getMsg());
        assertTrue(accepted.isSucc());
    }

    @Test
    public void loginPointsAreAddedToThePointHistory() {
        // The total must go from 4 to 5 after exactly one login point.
        assertEquals("4", pointHistory().getTotalPoint());
        LoginPointRequest login = new LoginPointRequest();
        login.setCompanyId("c001");
        login.setOpenId("u1001");

        assertTrue(data().setLoginPoint(login).toBlocking().first().isSucc());

        HistoryPointListResponse.ContentBean after = pointHistory();
        // Index 0 of the history is the newest entry, the daily login point just added.
        HistoryPointListResponse.ContentBean.PointHistoryListBean.DataBean newest = after.getPointHistoryList().getData().get(0);
        assertEquals("5", after.getTotalPoint());
        assertEquals("每日登录", newest.getPointRuleName());
        // Only the yyyy-MM-dd prefix of createTime is compared with today's date in the default
        // time zone.
        assertTrue(newest.getCreateTime().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    /**
     * Pages of 2 through the full message list, read and unread alike, unlike the unread list used
     * in markingAMessageReadTakesItOffTheUnreadList.
     */
    private static HomeMessageResponse messages(int page) {
        GetHomeMessageListRequest request = new GetHomeMessageListRequest();
        request.setPageNum(page);
        request.setPageSize(2);
        return data().getHomeMeassgeList(request).toBlocking().first();
    }

    private static ResetPasswordRequest passwordChange(String oldPwd, String newPwd) {
        UserPassword password = new UserPassword();
        password.setOldPwd(oldPwd);
        password.setNewPwd(newPwd);
        // The repeat matches the new password, so only the old password decides whether the change
        // is accepted.
        password.setRepeatPwd(newPwd);
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setUserPassword(password);
        return request;
    }

    /**
     * The first page of 10 of u1001's point history; its total is the figure the point test
     * compares.
     */
    private static HistoryPointListResponse.ContentBean pointHistory() {
        GetHistoryPointRequest request = new GetHistoryPointRequest();
        request.setOpenId("u1001");
        request.setPageNum(1);
        request.setPageSize(10);
        return data().getHistoryPointList(request).toBlocking().first().getContent();
    }
}
