/*
 * Drives DataManager's request chain against a MockWebServer that listens where
 * ApiService.Base_URL points, so the app's base URL reaches it unchanged. Each test queues one
 * canned answer, calls one DataManager method and blocks for the first emission. It then checks
 * either what the chain decoded from the body or which ApiErrorException it raised. The setup sets
 * the token before calling clearObject, so every test starts from "token-1".
 */
package com.http;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.chinamobile.qt.myapplication.MyApplication;
import com.http.httpException.ApiErrorException;
import com.http.request.MemberInfoRequest;
import com.http.response.MemberInfoResponse;
import com.http.response.PPolicyResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The network chain as DataManager builds it, against a local server at the qt.server address.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Binding to loopback on the port taken from Base_URL lets requests built from that URL
        // arrive here. Only the port is read from the URL; the host is fixed to 127.0.0.1.
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(ApiService.Base_URL).getPort());
        MyApplication.setAccessToken("token-1");
        // The token is set before clearObject, which is the same order StandIn.use keeps.
        DataManager.getInstance().clearObject();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void membersAreDecodedFromBase64AndTheTokenIsSent() throws Exception {
        String members = "{\"data\":[{\"userName\":\"张三\",\"mobileNumber\":\"13800000000\"}]}";
        String content = Base64.encodeToString(members.getBytes("UTF-8"), Base64.DEFAULT);
        // Base64.DEFAULT breaks its output into lines, so each newline is escaped as \n. Without
        // that the raw line breaks would sit inside a JSON string and the body would not parse.
        server.enqueue(new MockResponse().setBody("{\"succ\":true,\"code\":\"200\",\"content\":\"" + content.replace("\n", "\\n") + "\"}"));
        MemberInfoRequest request = new MemberInfoRequest();
        request.setCompanyId("c1");
        request.setDepartmentId("d1");

        // first() rethrows an error from the chain instead of emitting it. The error tests below
        // depend on that to catch ApiErrorException directly.
        MemberInfoResponse response = DataManager.getInstance().getMemberInfo(request).toBlocking().first();

        assertEquals("张三", response.getContent().getData().get(0).getUserName());
        RecordedRequest sent = server.takeRequest();
        assertEquals("Bearer token-1", sent.getHeader("Authorization"));
        // The company id comes before the department id in the path, taken from the request
        // fields.
        assertEquals("/api/oauth-resource/user/c1/d1", sent.getPath());
    }

    @Test
    public void jsonpAnswersAreUnwrapped() {
        // The JSON sits inside a callback(...); wrapper, which the chain has to strip before the
        // content can be parsed.
        server.enqueue(new MockResponse().setBody("callback({\"succ\":true,\"content\":{\"appPrivacyVersion\":\"2\"}});"));

        PPolicyResponse response = DataManager.getInstance().getPrivatePolicy().toBlocking().first();

        assertEquals("2", response.getContentBean().getAppPrivacyVersion());
    }

    @Test
    public void unauthorisedAnswersBecomeTokenExpiredErrors() {
        // A bare 401 with no body still has to come out as ApiErrorException carrying code "401".
        server.enqueue(new MockResponse().setResponseCode(401));
        try {
            DataManager.getInstance().getPrivatePolicy().toBlocking().first();
            // AssertionError is not caught by the ApiErrorException handler, so a call that
            // succeeds fails the test.
            throw new AssertionError("expected an error");
        } catch (ApiErrorException e) {
            assertEquals("401", e.getCode());
        }
    }

    @Test
    public void failedAnswersBecomeApiErrors() {
        // The HTTP status is 200 here, so the error comes from succ being false, and msg is
        // carried into the exception.
        server.enqueue(new MockResponse().setBody("{\"succ\":false,\"code\":\"500\",\"msg\":\"服务器错误\"}"));
        try {
            DataManager.getInstance().getPrivatePolicy().toBlocking().first();
            throw new AssertionError("expected an error");
        } catch (ApiErrorException e) {
            assertEquals("服务器错误", e.getMsg());
        }
    }
}
