/*
 * Stand-in for the phone that hosts the app: Robolectric runs the app's own classes as Android would. It starts the
 * stand-in server, points the app at it (qt.server), launches the launcher activity of the manifest, follows the
 * activities the app starts, and for each prints its visible texts and saves a screenshot under target/start/.
 * Start: see README (exec:exec@start), or JUnit.
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.StickyHeaderDecoration;

import unnamed.CacheManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
            run(60, System.getProperty("start.input", ""));
        } finally {
            server.stop();
        }
    }

    /** The stand-in server on the port of the qt.server address. */
    public static StandInServer startServer() throws IOException {
        // Each run is a fresh phone: the app's file cache (a static instance) of an earlier run in this JVM goes.
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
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
     * (the n-th row of a list or grid, tab of a tab host or tab bar, page of a pager), "header:<view id name>:<n>" (the
     * list's group header n), "type:<view id name>=<text>",
     * "refresh:<view id name>" (a pull to refresh), "end:<view id name>" (scrolls a list to its last row), "form:<name>=<value>,..." (the user fills and sends the page's form), "wait" (the user reads on) and "back".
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
        phoneApps(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        albumPhoto(app);
        // The permission screen always says yes here (see allow), whereas on a phone the user may
        // deny and the app then gets PERMISSION_DENIED.
        userAllows = true;
        List<Screen> screens = new ArrayList<>();
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        ActivityController<? extends Activity> controller = launch(intent);
        while (screens.size() < maxScreens) {
            Activity activity = controller.get();
            Intent next = settle(activity);
            Screen screen = new Screen(activity, texts(activity.getWindow().getDecorView()));
            Dialog dialog = dialogOf(activity);
            if (dialog != null) {
                screen.texts.addAll(texts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getLatestToast() != null) {
                screen.texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            screens.add(screen);
            System.out.println("== " + activity.getClass().getSimpleName());
            screen.texts.forEach(text -> System.out.println("   " + text));
            screenshot(activity, screens.size());
            ActivityController<? extends Activity> task = next != null ? singleTask(below, next) : null;
            if (task != null) {
                // a singleTask activity below: the ones above it close and it gets the new intent
                controller.pause().stop().destroy();
                while (below.peek() != task) {
                    below.pop().destroy();
                }
                controller = below.pop().newIntent(next).restart().resume();
            } else if (next != null) {
                if (activity.isFinishing()) {
                    controller.pause().stop().destroy();
                } else {
                    controller.pause().stop();
                    below.push(controller);
                }
                controller = launch(next);
            } else if (activity.isFinishing() && !below.isEmpty()) {
                controller.pause().stop().destroy();
                controller = below.pop();
                try {
                    // the result of an activity started for one goes back to the one below
                    shadowOf(controller.get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // started without asking for a result
                }
                controller.restart().resume();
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

    /** The user of a start run allows what the app asks on the system's permission screen. */
    private static boolean userAllows;

    /**
     * Grants every permission of the last request at once and calls onRequestPermissionsResult
     * directly, while Android shows its dialog and reports the user's choices, denials included.
     */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("   [permissions] allowed " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** One photo in the phone's album. */
    private static void albumPhoto(Application app) throws IOException {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try (Cursor entry = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            entry.moveToFirst();
            File file = new File(entry.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFF3F7FBF);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    /** The instance below of the activity an intent starts, if its launch mode is singleTask. */
    private static ActivityController<? extends Activity> singleTask(Deque<ActivityController<? extends Activity>> below, Intent intent) {
        try {
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ActivityController<? extends Activity> controller : below) {
            if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                return controller;
            }
        }
        return null;
    }

    /**
     * The other apps on this phone: a browser, a dialer, a messaging app and the system's permission screen. No other app (the wallet, say) is
     * installed, so starting one fails as on a phone without it.
     */
    private static void phoneApps(Application app) {
        shadowOf(app).checkActivities(true);
        String[][] apps = {{"browser", Intent.ACTION_VIEW, "http", "https"}, {"dialer", Intent.ACTION_CALL, "tel"},
                {"dialer", Intent.ACTION_DIAL, "tel"}, {"messages", Intent.ACTION_SENDTO, "smsto", "sms"},
                {"messages", Intent.ACTION_VIEW, "smsto", "sms"}, {"permissions", PackageManager.ACTION_REQUEST_PERMISSIONS}};
        for (String[] phoneApp : apps) {
            String pkg = phoneApp[0].equals("permissions") ? app.getPackageManager().getPermissionControllerPackageName()
                    : "standin." + phoneApp[0];
            ComponentName component = new ComponentName(pkg, "standin." + phoneApp[0] + ".Main");
            IntentFilter filter = new IntentFilter(phoneApp[1]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            for (int i = 2; i < phoneApp.length; i++) {
                filter.addDataScheme(phoneApp[i]);
            }
            // These components are only registered with the package manager, so an intent to them
            // resolves but none of their activities ever runs.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    public static void act(Activity activity, String step) throws IOException {
        String what = step.substring(step.indexOf(':') + 1);
        if (step.equals("wait")) {
            return;
        }
        if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (step.startsWith("pen:")) {
            // The user writes with the stand-in pen: strokes split by '/', each x,y,x,y,... in the pen's units.
            String[] strokes = what.split("/");
            float[][] points = new float[strokes.length][];
            for (int s = 0; s < strokes.length; s++) {
                String[] numbers = strokes[s].split(",");
                points[s] = new float[numbers.length];
                for (int n = 0; n < numbers.length; n++) {
                    points[s][n] = Float.parseFloat(numbers[n].trim());
                }
            }
            StandInPen.write(unnamed.PenCommAgent.getInstance(activity.getApplication()), points);
            return;
        }
        if (step.startsWith("form:")) {
            submit(activity.getWindow().getDecorView(), what);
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
            // The listener is called directly with no drag gesture, so no pull distance is checked
            // and the spinner shows at once, unlike a pull on a phone.
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        } else if (step.startsWith("end:")) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else if (step.startsWith("header:")) {
            header((RecyclerView) view, Integer.parseInt(what.substring(what.lastIndexOf(':') + 1)));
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
        Dialog dialog = dialogOf(activity);
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
            View shown = view == null ? null : onScreen(activity.getWindow().getDecorView(), id);
            view = shown != null ? shown : view;
        }
        if (view == null) {
            throw new IllegalStateException("no view " + name + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** The dialog showing in front of that activity, if any. */
    private static Dialog dialogOf(Activity activity) {
        // Only the latest dialog counts here: an earlier dialog still showing behind it is neither
        // read nor searched, though on a phone it stays on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.content.Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    /** Of the views with that id (one per page of a pager), the first one on screen. */
    private static View onScreen(View view, int id) {
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = onScreen(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the group header with that id that a list's sticky-header decoration drew. */
    private static void header(RecyclerView list, long id) {
        list.draw(new Canvas(Bitmap.createBitmap(Math.max(1, list.getWidth()), Math.max(1, list.getHeight()), Bitmap.Config.ARGB_8888)));
        for (int d = 0; d < list.getItemDecorationCount(); d++) {
            if (list.getItemDecorationAt(d) instanceof StickyHeaderDecoration) {
                StickyHeaderDecoration headers = (StickyHeaderDecoration) list.getItemDecorationAt(d);
                for (int y = 0; y < list.getHeight(); y++) {
                    if (headers.findHeaderIdUnder(list.getWidth() / 2f, y) == id) {
                        long time = SystemClock.uptimeMillis();
                        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
                        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no header " + id);
    }

    private static void item(View view, int n) {
        if (view instanceof TabHost) {
            ((TabHost) view).setCurrentTab(n);
        } else if (view instanceof ViewPager) {
            // shows page n and taps it (the page in view)
            ViewPager pager = (ViewPager) view;
            // The page is set without animation, so the app sees no drag state, only the settled
            // page, unlike a swipe by a finger.
            pager.setCurrentItem(n, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    pager.getChildAt(i).performClick();
                }
            }
        } else if (view instanceof TabLayout) {
            ((TabLayout) view).getTabAt(n).select();
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            // The click listener is called with no touch event, so no pressed state or touch
            // listeners take part, unlike a tap on a phone.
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
        // Only a redirect reaches the app, through shouldOverrideUrlLoading; an answer without one
        // leaves the web view as it was, where a real one would show that answer.
        if (location != null) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
        }
    }

    /** A page the host's web engine shows in a web view: its address, text and script scope. */
    public static final class Page {
        final String url;
        final String text;
        String handledUrl;
        String handledScript;
        String next;
        Scriptable scope;
        int layouts;
        Document html;

        Page(String url, String text) {
            this.url = url;
            this.text = text;
        }

        /** location.replace / location.assign of the page's scripts. */
        public void navigate(String address) {
            next = URI.create(url).resolve(address).toString();
        }
    }

    private static final Map<WebView, Page> PAGES = new WeakHashMap<>();

    /**
     * The web engine's part for the pages the app opens: loads the address the app gave each web view, runs the
     * page's scripts (with location and the app's JavaScript interfaces), tells the app's clients the page has
     * loaded, and runs the scripts the app evaluates in that page. A script's navigation loads the next page in place.
     */
    private static void browse(View root) throws InterruptedException {
        for (WebView web : webViews(root, new ArrayList<>())) {
            ShadowWebView shadow = shadowOf(web);
            Page page = PAGES.get(web);
            String url = shadow.getLastLoadedUrl();
            if (url != null && url.startsWith("http") && (page == null || !url.equals(page.handledUrl))) {
                page = open(web, url);
            } else if (page != null && url != null && url.startsWith("javascript:") && !url.equals(page.handledUrl)) {
                page.handledUrl = url;
                script(web, page, url.substring("javascript:".length()));
            }
            if (page != null && page.layouts < 2) {
                // the page's content comes in: the web view lays out again
                page.layouts++;
                web.requestLayout();
            }
            String js = shadow.getLastEvaluatedJavascript();
            if (page != null && js != null && !js.equals(page.handledScript)) {
                page.handledScript = js;
                script(web, page, js.startsWith("javascript:") ? js.substring("javascript:".length()) : js);
            }
        }
    }

    private static Page open(WebView web, String url) {
        return open(web, url, new Request.Builder().url(url).build(), url);
    }

    /**
     * The user's answer on a page's form: the fields given ("name=value,..."; radio buttons and check boxes only as
     * given), the others as the page has them, sent to the form's address; the answer page comes in its place.
     */
    private static void submit(View root, String given) {
        WebView web = findWebView(root);
        Page page = PAGES.get(web);
        Map<String, String> values = new java.util.HashMap<>();
        for (String pair : given.split(",")) {
            values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Element form = page.html.selectFirst("form");
        FormBody.Builder fields = new FormBody.Builder();
        for (Element field : form.select("input[name]")) {
            String name = field.attr("name");
            boolean choice = field.attr("type").equals("radio") || field.attr("type").equals("checkbox");
            if (!choice) {
                fields.add(name, values.getOrDefault(name, field.attr("value")));
            } else if (field.attr("value").equals(values.get(name))) {
                fields.add(name, field.attr("value"));
            }
        }
        String action = form.absUrl("action");
        open(web, action, new Request.Builder().url(action).post(fields.build()).build(), shadowOf(web).getLastLoadedUrl());
    }

    private static Page open(WebView web, String url, Request request, String loadedUrl) {
        Document html;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            html = Jsoup.parse(response.body().string(), url);
        } catch (IOException | IllegalArgumentException e) {
            // A failed load becomes a page showing the exception's text, and the clients get the
            // usual started and finished calls rather than onReceivedError as from a web view.
            html = Jsoup.parse("<p>" + e + "</p>");
        }
        Page page = new Page(url, html.text());
        page.html = html;
        page.handledUrl = loadedUrl;
        page.handledScript = shadowOf(web).getLastEvaluatedJavascript();
        PAGES.put(web, page);
        Context cx = Context.enter();
        try {
            page.scope = cx.initStandardObjects();
            ScriptableObject.putProperty(page.scope, "window", page.scope);
            ScriptableObject.putProperty(page.scope, "engine", Context.javaToJS(page, page.scope));
            // Scripts see only window, engine, location, a document with a title and body bounds,
            // and the interface named hello; a browser's scripts also get the DOM, timers and
            // every interface the app added.
            for (String name : new String[]{"hello"}) {
                Object bridge = shadowOf(web).getJavascriptInterface(name);
                if (bridge != null) {
                    ScriptableObject.putProperty(page.scope, name, Context.javaToJS(bridge, page.scope));
                }
            }
            URI address = URI.create(url);
            // replace and assign only record the address; the load starts after the running script
            // returns, through follow.
            cx.evaluateString(page.scope, "var location = {href: '" + url + "', pathname: '" + address.getRawPath()
                    + "', search: '" + (address.getRawQuery() == null ? "" : "?" + address.getRawQuery())
                    + "', hash: '" + (address.getRawFragment() == null ? "" : "#" + address.getRawFragment())
                    + "', replace: function (u) { engine.navigate(u); }, assign: function (u) { engine.navigate(u); }};",
                    "location", 1, null);
            // The engine lays out no content: the page's body is the size of the view that shows it (CSS pixels).
            float density = web.getResources().getDisplayMetrics().density;
            cx.evaluateString(page.scope, "var document = {title: " + quote(html.title()) + ", body: {getBoundingClientRect: "
                    + "function () { return {top: 0, left: 0, width: " + (int) (web.getWidth() / density) + ", height: "
                    + (int) (web.getHeight() / density) + "}; }}};", "document", 1, null);
        } finally {
            Context.exit();
        }
        for (Element element : html.select("script")) {
            run(page, element.data());
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // onPageStarted comes only after the page's scripts have run, then a single progress
        // report of 100 and onPageFinished at once; in a web view onPageStarted precedes the
        // scripts and progress climbs in steps.
        if (client != null) {
            client.onPageStarted(web, url, null);
        }
        if (chrome != null) {
            chrome.onReceivedTitle(web, html.title());
            chrome.onProgressChanged(web, 100);
        }
        if (client != null) {
            client.onPageFinished(web, url);
        }
        follow(web, page);
        return page;
    }

    private static String quote(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private static void script(WebView web, Page page, String js) {
        run(page, js);
        follow(web, page);
    }

    private static void run(Page page, String js) {
        Context cx = Context.enter();
        try {
            cx.evaluateString(page.scope, js, page.url, 1, null);
        } catch (RhinoException e) {
            System.out.println("[web] script error: " + e.getMessage());
        } finally {
            Context.exit();
        }
    }

    /** A page that replaced itself: the web view loads the next address. */
    private static void follow(WebView web, Page page) {
        if (page.next != null) {
            web.loadUrl(page.next);
            page.next = null;
        }
    }

    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The first web view under a view, or null. */
    public static WebView findWebView(View view) {
        List<WebView> found = webViews(view, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** Lets the app's time and its requests run until it starts another activity, or for some seconds. */
    public static Intent settle(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // At most 100 ticks, about 10 s of app time; an app that starts nothing by then is taken
        // to be waiting for the user.
        for (int i = 0; i < 100; i++) {
            tick(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // Intents without a component are for other apps: a permission request is answered by
            // allow, and any other is only printed and dropped, so the app stays in front where a
            // phone would open the other app.
            if (next != null && userAllows && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                allow(activity);
            } else if (next != null) {
                System.out.println("   [another app] " + next.getAction() + " " + next.getData());
            }
            Thread.sleep(30);
        }
        return null;
    }

    /** What a test waits for: it passes, or fails as an assertion or an exception. */
    public interface Check {
        void run() throws Exception;
    }

    /**
     * Lets the app's time and its requests run (the pages of that screen too, if one is given) until the check
     * passes, for a minute of real time at most; then the check's last failure is thrown.
     */
    public static void until(Activity activity, Check check) throws Exception {
        long end = System.nanoTime() + Duration.ofMinutes(1).toNanos();
        while (true) {
            try {
                check.run();
                return;
            } catch (Exception | AssertionError notYet) {
                if (System.nanoTime() > end) {
                    throw notYet;
                }
            }
            tick(activity);
            Thread.sleep(30);
        }
    }

    /** 100 ms of the app's time, the pages of that screen (if one is given) loaded first. */
    private static void tick(Activity activity) throws InterruptedException {
        if (activity != null) {
            browse(activity.getWindow().getDecorView());
        }
        // Each tick advances the app's clock by 100 ms while callers sleep 30 ms of real time, so
        // the app's time runs about three times faster than on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The app's adapter behind a list's rows (the list shows it through its row adapter). */
    public static <T extends RecyclerArrayAdapter<?>> T adapter(EasyRecyclerView list) {
        return ReflectionHelpers.getField(list.getRecyclerView().getAdapter(), "this$0");
    }

    /** The activity the app starts, waited for as until waits. */
    public static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        until(null, () -> assertNotNull("no activity started", next[0] = settle(activity)));
        return next[0];
    }

    /** The texts a screen shows (for a web view, its page's address and text). */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view and the views under it. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view counts when it and its parents are visible; text scrolled off or covered by
        // another view still counts, unlike on a real screen.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            // No web engine here: the host shows the text of the page the app handed to its web view.
            ShadowWebView web = shadowOf((WebView) view);
            if (PAGES.containsKey(view)) {
                texts.add("[web] " + PAGES.get(view).url + " " + PAGES.get(view).text);
            } else if (web.getLastLoadDataWithBaseURL() != null) {
                // HTML handed over as data is only reduced to its text and its scripts do not run,
                // unlike pages loaded by address in browse and unlike a web view.
                texts.add(Jsoup.parse(web.getLastLoadDataWithBaseURL().data).text());
            } else if (web.getLastLoadedUrl() != null) {
                texts.add("[web] " + web.getLastLoadedUrl());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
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
