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
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage is mounted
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
     * "tap:<view id name>" (also a view of the dialog in front), "check:<view id name>" (a tap on a check box),
     * "login:<account>/<password>" (fills and sends the H5 login form shown in a web view), "item:<view id name>:<n>"
     * (the n-th row of a list or grid, tab of a tab host or tab bar, page of a pager), "type:<view id name>=<text>",
     * "refresh:<view id name>" (a pull to refresh), "end:<view id name>" (scrolls a list to its last row) and "back".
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
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        ActivityController<? extends Activity> controller = launch(intent);
        while (screens.size() < maxScreens) {
            Activity activity = controller.get();
            Intent next = settle(activity);
            Screen screen = new Screen(activity, visibleTexts(activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen.texts.addAll(visibleTexts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getLatestToast() != null) {
                screen.texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            screens.add(screen);
            System.out.println("== " + activity.getClass().getSimpleName());
            screen.texts.forEach(text -> System.out.println("   " + text));
            screenshot(activity, screens.size());
            if (next != null) {
                if (activity.isFinishing()) {
                    controller.pause().stop().destroy();
                } else {
                    controller.pause().stop();
                    below.push(controller);
                }
                controller = launch(next);
            } else if (activity.isFinishing() && !below.isEmpty()) {
                controller.pause().stop().destroy();
                controller = below.pop().restart().resume();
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

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    public static void act(Activity activity, String step) throws IOException {
        String what = step.substring(step.indexOf(':') + 1);
        if (step.equals("back")) {
            activity.onBackPressed();
            return;
        }
        if (step.startsWith("login:")) {
            login(activity.getWindow().getDecorView(), what.substring(0, what.indexOf('/')), what.substring(what.indexOf('/') + 1));
            return;
        }
        String name = what.split("[:=]")[0];
        View view = find(activity, name);
        if (view instanceof EasyRecyclerView) {
            view = step.startsWith("refresh:") ? ((EasyRecyclerView) view).getSwipeToRefresh() : ((EasyRecyclerView) view).getRecyclerView();
        }
        if (step.startsWith("type:")) {
            ((TextView) view).setText(what.substring(what.indexOf('=') + 1));
        } else if (step.startsWith("refresh:")) {
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) view;
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        } else if (step.startsWith("end:")) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else if (step.startsWith("item:")) {
            item(view, Integer.parseInt(what.substring(what.lastIndexOf(':') + 1)));
        } else {
            view.performClick();
        }
    }

    /** The view of that id name on the screen, or on the dialog in front of it. */
    private static View find(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private static void item(View view, int n) {
        if (view instanceof TabHost) {
            ((TabHost) view).setCurrentTab(n);
        } else if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(n);
        } else if (view instanceof TabLayout) {
            ((TabLayout) view).getTabAt(n).select();
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(row, n, list.getAdapter().getItemId(n));
        } else {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(n).itemView.performClick();
        }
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
