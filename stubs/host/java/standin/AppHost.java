/*
 * Stand-in for the phone that hosts the app: Robolectric runs the app's own classes as Android would. It starts the
 * stand-in server, points the app at it (qt.server), launches the launcher activity of the manifest, follows the
 * activities the app starts, and for each prints its visible texts and saves a screenshot under target/start/.
 * Start: see README (exec:exec@start), or JUnit.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** One screen the app showed: its activity and its visible texts. */
    public static class Screen {
        public final Activity activity;
        public final List<String> texts;

        Screen(Activity activity, List<String> texts) {
            this.activity = activity;
            this.texts = texts;
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        try {
            run(20, System.getProperty("start.input", ""));
        } finally {
            server.stop();
        }
    }

    /** The stand-in server on the port of the qt.server address. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer(URI.create(System.getProperty("qt.server")).getPort(),
                new File("stubs/server/data.json"));
        server.start();
        return server;
    }

    /** Launches the app and follows the activities it starts, up to the given number of screens. */
    public static List<Screen> run(int maxScreens) throws Exception {
        return run(maxScreens, "");
    }

    /**
     * As above, with the user's input: steps separated by ';', each done where the app waits for the user:
     * "tap:<view id name>", "check:<view id name>" (a tap on a check box), "login:<account>/<password>" (fills and
     * sends the H5 login form shown in a web view).
     */
    public static List<Screen> run(int maxScreens, String input) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<String> steps = new ArrayDeque<>();
        for (String step : input.split(";")) {
            if (!step.trim().isEmpty()) {
                steps.add(step.trim());
            }
        }
        List<Screen> screens = new ArrayList<>();
        Activity activity = launch(intent);
        while (screens.size() < maxScreens) {
            Intent next = settle(activity);
            Screen screen = new Screen(activity, visibleTexts(activity.getWindow().getDecorView()));
            screens.add(screen);
            System.out.println("== " + activity.getClass().getSimpleName());
            screen.texts.forEach(text -> System.out.println("   " + text));
            screenshot(activity, screens.size());
            if (next != null) {
                activity = launch(next);
            } else if (!steps.isEmpty()) {
                String step = steps.poll();
                System.out.println("-> " + step);
                act(activity, step);
            } else {
                break;
            }
        }
        return screens;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static void act(Activity activity, String step) throws IOException {
        String what = step.substring(step.indexOf(':') + 1);
        if (step.startsWith("login:")) {
            login(activity.getWindow().getDecorView(), what.substring(0, what.indexOf('/')), what.substring(what.indexOf('/') + 1));
            return;
        }
        View view = activity.findViewById(activity.getResources().getIdentifier(what, "id", activity.getPackageName()));
        if (view == null) {
            throw new IllegalStateException("no view " + what + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
    }

    /**
     * The web engine's part for the login page: fills its form's text and password fields, sends it, and hands the
     * address it redirects to back to the app's WebViewClient, as a web view would.
     */
    private static void login(View root, String account, String password) throws IOException {
        WebView web = findWebView(root);
        String page = shadowOf(web).getLastLoadedUrl();
        OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
        Document html;
        try (Response response = client.newCall(new Request.Builder().url(page).build()).execute()) {
            html = Jsoup.parse(response.body().string(), page);
        }
        Element form = html.selectFirst("form");
        FormBody.Builder fields = new FormBody.Builder();
        for (Element field : form.select("input[name]")) {
            fields.add(field.attr("name"), "password".equals(field.attr("type")) ? password : account);
        }
        String location;
        try (Response response = client.newCall(new Request.Builder().url(form.absUrl("action")).post(fields.build()).build()).execute()) {
            location = response.header("Location");
        }
        if (location != null) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app's time and its requests run until it starts another activity, or for some seconds. */
    public static Intent settle(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            // No web engine here: the host shows the text of the page the app handed to its web view.
            ShadowWebView web = shadowOf((WebView) view);
            if (web.getLastLoadDataWithBaseURL() != null) {
                texts.add(Jsoup.parse(web.getLastLoadDataWithBaseURL().data).text());
            } else if (web.getLastLoadedUrl() != null) {
                texts.add("[web] " + web.getLastLoadedUrl());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void screenshot(Activity activity, int number) throws IOException {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", number,
                activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
