/*
 * Starts a StandInServer on the port of ApiService.Base_URL and signs in over HTTP in three steps.
 * It posts the login form, takes the code from the redirect's Location header, then trades that
 * code for an access token. use then installs the token into MyApplication and resets DataManager,
 * so every later DataManager call carries it. Test classes call start and then signIn in
 * @BeforeClass, and stop the returned server in @AfterClass.
 */
package com.http;

import com.chinamobile.qt.myapplication.MyApplication;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;
import unnamed.CacheManager;

/**
 * The stand-in server at the app's server address (qt.server), and a sign-in done as the app does it.
 */
public final class StandIn {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StandIn() {
    }

    /** Starts a fresh stand-in server (its data as in data.json) on the port of ApiService.Base_URL. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(URI.create(ApiService.Base_URL).getPort(), new File("stubs/server/data.json"));
        server.start();
        return server;
    }

    /**
     * Signs in as zhangsan (login form, cmccsi://login?code=..., token for the code), hands the token to the app and
     * caches the user's info (once the test's application is there), as the login screen does.
     */
    public static String signIn() throws IOException {
        return signIn("zhangsan", "123456");
    }

    /** The same sign-in as another account of the data file. */
    public static String signIn(String account, String password) throws IOException {
        // Redirects are not followed, so the login answer's Location header can be read here
        // instead of being chased.
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        FormBody form = new FormBody.Builder().add("account", account).add("password", password).build();
        String location;
        try (Response login = client.newCall(new Request.Builder().url(ApiService.Base_URL + "api/app-service/login").post(form).build()).execute()) {
            location = login.header("Location");
        }
        // The code is everything after "code=", URL-decoded; for example "...?code=a%2Bb" gives
        // "a+b". A login answer without a Location header leads to a NullPointerException here.
        String code = URLDecoder.decode(location.substring(location.indexOf("code=") + 5), "UTF-8");
        String token;
        try (Response oauth = client.newCall(new Request.Builder()
                .url(ApiService.Base_URL + "api/app-service/accesstoken/oauth?code=" + code).build()).execute()) {
            // The token is read from content.accessToken in the JSON answer.
            token = JsonParser.parseString(oauth.body().string()).getAsJsonObject()
                    .getAsJsonObject("content").get("accessToken").getAsString();
        }
        use(token);
        if (RuntimeEnvironment.getApplication() != null) { // none yet in a @BeforeClass
            // getUserInfo runs after use(token), so this request already carries the new token.
            CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("userInfo", DataManager.getInstance().getUserInfo().toBlocking().first());
        }
        return token;
    }

    /** The token the app's requests carry from now on. */
    public static void use(String token) {
        MyApplication.setAccessToken(token);
        // This keeps the same token-then-clearObject order as the DataManagerTest setup.
        DataManager.getInstance().clearObject();
    }
}
