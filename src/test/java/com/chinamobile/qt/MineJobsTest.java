/*
 * Drives the Mine tab and the screens it opens under Robolectric, against a local server that
 * AppHost starts before each test; results are checked in the server's store, in the cached user
 * and on screen. Most tests open a screen through open, which builds and settles it, then act
 * through AppHost.act and read the Intent that AppHost.settle returns. The avatar tests write a
 * file into the media store, pick it through the image grid activity and deliver the grid's result
 * to home. The favourites tests share helpers that wait for the two seeded rows, enter edit mode
 * and confirm a delete. The update tests share the settings field that checkForUpdates sets, and
 * the crash test swaps the crash handler's chained handler for a no-op.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.chinamobile.qt.standard.view.activity.AboutTheAppActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.MessageCallBackAvtivity;
import com.chinamobile.qt.standard.view.activity.MyFavouriteActivity;
import com.chinamobile.qt.standard.view.activity.MyPersonalInfoActivity;
import com.chinamobile.qt.standard.view.activity.MyPointActivity;
import com.chinamobile.qt.standard.view.activity.MySettingActivity;
import com.chinamobile.qt.standard.view.activity.NewPointRulesActivity;
import com.chinamobile.qt.standard.view.activity.NoticeActivity;
import com.chinamobile.qt.standard.view.activity.PrivatePolicyActivity;
import com.chinamobile.qt.standard.view.activity.ResetLoginPasswordActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.entity.NewPointRulesEntity;
import com.google.gson.JsonObject;
import com.http.DataManager;
import com.http.StandIn;
import com.http.response.UserInfoResponse;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;
import unnamed.CrashHandler;

/**
 * The Mine tab: profile and avatar, party profile, points and rules, favourites, settings, password,
 * update check, crash log.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {

    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // External storage is reported as mounted, because the album picture and the update
        // download both write there.
        server = AppHost.startServer();
        StandIn.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup runs create, start and resume; one settle then lets the screen's queued work run
     * before the test looks at it.
     */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        AppHost.settle(activity);
        return activity;
    }

    /**
     * Text of the TextView with that id on the given screen; throws if the view is missing or not
     * a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The fragment is looked up by the current tab's tag only after settling, so the tab switch
     * has committed.
     */
    private Fragment mineTab(HomeActivity home) throws Exception {
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        AppHost.settle(home);
        return home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
    }

    @Test
    public void mineShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home);
        // Waits until the user's name and department have been filled in.
        AppHost.until(home, () -> {
            assertEquals("张三", text(home, R.id.mine_user_name));
            assertEquals("党建工作办公室", text(home, R.id.mine_depart_name));
        });

        int[] rows = {R.id.mine_rl_personal_info, R.id.mine_rl_point, R.id.mine_rl_favourite, R.id.mine_rl_setting, R.id.mine_rl_about};
        Class<?>[] screens = {MyPersonalInfoActivity.class, MyPointActivity.class, MyFavouriteActivity.class, MySettingActivity.class, AboutTheAppActivity.class};
        // Each row click must start its own screen; settle takes that intent, so each pass of the
        // loop sees only its own.
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.settle(home).getComponent().getClassName());
        }
    }

    /** The album's one picture, written by the given writer. */
    private File albumPicture(java.util.function.Consumer<FileOutputStream> writer) throws Exception {
        // Inserting a media-store row gives back a URI whose DATA column holds the file path the
        // picker reads; the writer then creates the file at that path.
        ContentValues inAlbum = new ContentValues();
        inAlbum.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
        inAlbum.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Cursor entry = app.getContentResolver().query(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inAlbum),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The projection asks only for DATA, so column 0 of the single returned row is that path.
        entry.moveToFirst();
        File picture = new File(entry.getString(0));
        entry.close();
        // The parent directory may not exist yet in the sandboxed storage, so it is created before
        // writing.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            writer.accept(out);
        }
        return picture;
    }

    /** The Mine tab, after the user picked the album's picture as the new avatar. */
    private HomeActivity pickTheAlbumPicture() throws Exception {
        // The picker reads the album, so read-storage permission is granted before home is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home);

        // The avatar tap shows a choice dialog; choice 1 opens the album picker, whose intent
        // settle returns.
        home.findViewById(R.id.mine_avatar).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView choices = choose.findViewById(R.id.list_select_list);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent pick = AppHost.settle(home);
        // The grid is built from that same intent, and clicking its position 1 sets the grid's
        // result, which is then delivered to home as the result for the pick intent.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        ((GridView) grid.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        shadowOf(home).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        return home;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native decoding of a file needs java.io opened to the sandbox
    public void aPictureFromTheAlbumIsUploadedAsTheNewAvatarAndKeptAsItWas() throws Exception {
        // A 600 by 900 JPEG at quality 90; its bytes are kept so the test can check later that the
        // upload left the file untouched.
        File picture = albumPicture(out -> Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out));
        byte[] taken = java.nio.file.Files.readAllBytes(picture.toPath());
        HomeActivity home = pickTheAlbumPicture();

        // The stored avatar path must start with the upload prefix for u1001, and the cached user
        // must carry the new avatar too.
        AppHost.until(home, () -> {
            String avatar = server.store.find("users", "openId", "u1001").get("avatar").getAsString();
            assertTrue(avatar, avatar.startsWith("upload/account/avatar-u1001-"));
            assertTrue(((UserInfoResponse) CacheManager.getInstance(app).getObject("userInfo")).getContent().getAvatar().contains("avatar-u1001-"));
        });
        // Byte-for-byte equal, so any resizing or compression during upload must write somewhere
        // other than the album file.
        assertTrue(java.util.Arrays.equals(taken, java.nio.file.Files.readAllBytes(picture.toPath())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aFileThatIsNoPictureIsNotUploaded() throws Exception {
        // Plain text is saved as the picture, and with invalid image data disallowed it cannot be
        // decoded, so the avatar must stay the seeded one.
        albumPicture(out -> new java.io.PrintStream(out).print("no picture"));
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        HomeActivity home = pickTheAlbumPicture();

        AppHost.settle(home);
        assertEquals("upload/account/zhangsan.png", server.store.find("users", "openId", "u1001").get("avatar").getAsString());
    }

    @Test
    public void thePartyProfileShowsTheServersRecord() throws Exception {
        Activity profile = open(MyPersonalInfoActivity.class);

        AppHost.until(profile, () -> {
            assertEquals("大学本科", text(profile, R.id.text_education));
            assertEquals("2010-07-01", text(profile, R.id.text_party_date));
        });
    }

    @Test
    public void pointsShowTheTotalAndHistoryAndOpenTheRules() throws Exception {
        // Ten one-point reads for u1001 are added, one per day; with the seeded history the total
        // shown is 14 and the history holds 13 entries, of which the first page shows 10.
        for (int day = 10; day < 20; day++) {
            JsonObject read = new JsonObject();
            read.addProperty("openId", "u1001");
            read.addProperty("pointRuleName", "阅读文章");
            read.addProperty("createTime", "2024-07-" + day + " 08:00:00");
            read.addProperty("point", 1);
            server.store.add("pointHistory", read);
        }
        Activity points = open(MyPointActivity.class);
        AppHost.until(points, () -> {
            assertEquals("14", text(points, R.id.text_user_point));
            // The adapter is read through its private field pointAdapter.
            assertEquals(10, ((BaseRecyclerAdapter) ReflectionHelpers.getField(points, "pointAdapter")).getAllData().size());
        });
        // Scrolling to the end must load the next page, bringing the list to all 13 entries.
        AppHost.act(points, "end:point_recycler");
        AppHost.until(points, () -> assertEquals(13, ((BaseRecyclerAdapter) ReflectionHelpers.getField(points, "pointAdapter")).getAllData().size()));

        points.findViewById(R.id.text_point_rule).performClick();
        Intent rules = AppHost.settle(points);
        assertEquals(NewPointRulesActivity.class.getName(), rules.getComponent().getClassName());
        // The rules screen, built from its intent, must list three rules, the third being the
        // course rule.
        Activity list = Robolectric.buildActivity(NewPointRulesActivity.class, rules).setup().get();
        AppHost.until(list, () -> {
            List<?> rows = ((BaseRecyclerAdapter) ReflectionHelpers.getField(list, "adapter")).getAllData();
            assertEquals(3, rows.size());
            assertEquals("学完一门课程得2分，不设上限，每次学习积2分", ((NewPointRulesEntity) rows.get(2)).getRulesDes());
        });
    }

    @Test
    public void aFavouriteOpensItsContentPageAndARefreshShowsNewOnes() throws Exception {
        MyFavouriteActivity favourites = favourites();
        ListView list = favourites.findViewById(R.id.listview);

        // Row 0 is favourite 1003; it must open the web screen on the content page with that
        // contentId.
        AppHost.act(favourites, "item:listview:0");
        Intent page = AppHost.settle(favourites);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_view_urls").endsWith("/content/"));
        assertEquals("1003", page.getStringExtra("contentId"));

        // A third favourite is added on the server, and a refresh must grow the list to three
        // without reopening the screen.
        JsonObject added = new JsonObject();
        added.addProperty("openId", "u1001");
        added.addProperty("contentId", "1001");
        added.addProperty("collectionTime", "2024-06-29 08:00:00");
        server.store.add("newsFavourites", added);
        AppHost.act(favourites, "refresh:refresh_layout");
        AppHost.until(favourites, () -> assertEquals(3, list.getAdapter().getCount()));
    }

    @Test
    public void aRowReusedForAFavouriteWithoutPictureShowsNoOldPicture() throws Exception {
        // A third favourite for content 1004 is added before opening; the test name says it has no
        // picture.
        JsonObject noPicture = new JsonObject();
        noPicture.addProperty("openId", "u1001");
        noPicture.addProperty("contentId", "1004");
        noPicture.addProperty("collectionTime", "2024-06-01 08:00:00");
        server.store.add("newsFavourites", noPicture);
        MyFavouriteActivity favourites = open(MyFavouriteActivity.class);
        ListView list = favourites.findViewById(R.id.listview);
        AppHost.until(favourites, () -> assertEquals(3, list.getAdapter().getCount()));

        // Row 0's view is built fresh and waited on until it holds a Glide bitmap; the same view
        // is then passed back for position 2, the way a ListView recycles rows.
        View row = list.getAdapter().getView(0, null, list);
        ImageView picture = row.findViewById(R.id.image);
        AppHost.until(favourites, () -> assertTrue(picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable));
        list.getAdapter().getView(2, row, list);
        AppHost.settle(favourites);
        // After reuse the old bitmap must be gone, so binding a row that has no picture has to
        // clear the image.
        assertFalse(picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
    }

    /** The favourites screen, once its two favourites are listed. */
    private MyFavouriteActivity favourites() throws Exception {
        // Waits for the two seeded favourites of u1001.
        MyFavouriteActivity favourites = open(MyFavouriteActivity.class);
        AppHost.until(favourites, () -> assertEquals(2, ((ListView) favourites.findViewById(R.id.listview)).getAdapter().getCount()));
        return favourites;
    }

    private MyFavouriteActivity editFavourites() throws Exception {
        MyFavouriteActivity favourites = favourites();
        // The right title button puts the list into edit mode, where row taps check rows instead
        // of opening them.
        AppHost.act(favourites, "tap:tt_rightBtn");
        AppHost.settle(favourites);
        return favourites;
    }

    private void confirmDelete(MyFavouriteActivity favourites) throws Exception {
        // Delete asks for confirmation, and okView confirms it.
        AppHost.act(favourites, "tap:text_delete");
        AppHost.act(favourites, "tap:okView");
        AppHost.settle(favourites);
    }

    @Test
    public void selectAllAndDeleteRemovesEveryFavouriteAfterTheConfirmation() throws Exception {
        MyFavouriteActivity favourites = editFavourites();

        // Select all, then delete and confirm: the server must hold no favourites for u1001, and
        // the empty view must show.
        AppHost.act(favourites, "tap:text_selectAll");
        confirmDelete(favourites);

        AppHost.until(favourites, () -> {
            assertEquals(0, server.store.where("newsFavourites", "openId", "u1001").size());
            assertTrue(favourites.findViewById(R.id.empty_view).isShown());
        });
    }

    @Test
    public void aRowUncheckedAfterSelectAllIsKept() throws Exception {
        MyFavouriteActivity favourites = editFavourites();

        // Row 0 is checked, select all checks every row, and tapping row 0 again unchecks it; only
        // that row, content 1003, may survive.
        AppHost.act(favourites, "item:listview:0");
        AppHost.act(favourites, "tap:text_selectAll");
        AppHost.act(favourites, "item:listview:0");
        confirmDelete(favourites);

        AppHost.until(favourites, () -> {
            assertEquals(1, server.store.where("newsFavourites", "openId", "u1001").size());
            assertEquals(1, ((ListView) favourites.findViewById(R.id.listview)).getAdapter().getCount());
        });
        assertEquals("1003", server.store.where("newsFavourites", "openId", "u1001").get(0).getAsJsonObject().get("contentId").getAsString());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRows() throws Exception {
        MyFavouriteActivity favourites = editFavourites();

        AppHost.act(favourites, "item:listview:0");
        // After StandIn.use("expired") the delete is expected to be refused, so both rows stay on
        // screen and on the server.
        StandIn.use("expired");
        confirmDelete(favourites);

        assertEquals(2, ((ListView) favourites.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(2, server.store.where("newsFavourites", "openId", "u1001").size());
    }

    @Test
    public void settingsClearTheCacheAndOpenNoticesFeedbackAboutAndPrivacy() throws Exception {
        // A 2048-byte cache file must show as 2.00KB, that is 2048 / 1024 = 2.00.
        try (FileOutputStream cached = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            cached.write(new byte[2048]);
        }
        Activity settings = open(MySettingActivity.class);
        assertEquals("2.00KB", text(settings, R.id.text_cache_size));

        // Clearing must empty the cache directory and show the zero-size text.
        AppHost.act(settings, "tap:relative_clean_cache");
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals(app.getString(R.string.cache_size_zero), text(settings, R.id.text_cache_size));

        int[] rows = {R.id.relative_history_notice, R.id.relative_messageCallBack, R.id.relative_private_policy};
        Class<?>[] screens = {NoticeActivity.class, MessageCallBackAvtivity.class, PrivatePolicyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), AppHost.settle(settings).getComponent().getClassName());
        }
        // The push switch on the notice screen starts checked.
        assertTrue(((Switch) open(NoticeActivity.class).findViewById(R.id.switch_push)).isChecked());
        Activity feedback = open(MessageCallBackAvtivity.class);
        // The type action fills the field named before "=" with the text after it; after submit,
        // the toast must be the title followed by the content.
        AppHost.act(feedback, "type:feedback_edit_title=首页");
        AppHost.act(feedback, "type:feedback_edit_content=加载慢");
        AppHost.act(feedback, "tap:feedback_submit");
        assertEquals("首页加载慢", ShadowToast.getTextOfLatestToast());
        // The about screen shows its version as ( V 1.0.0 ).
        assertEquals("( V 1.0.0 )", text(open(AboutTheAppActivity.class), R.id.about_app_version));
        // Opened on its own, the privacy screen shows no agree button.
        assertFalse(open(PrivatePolicyActivity.class).findViewById(R.id.policy_agree_btn).isShown());
    }

    /**
     * Opens the reset screen, types the three fields, submits, and settles so a local check's
     * toast or the server's reply can follow.
     */
    private Activity resetWith(String oldPwd, String newPwd, String repeatPwd) throws Exception {
        Activity reset = open(ResetLoginPasswordActivity.class);
        AppHost.act(reset, "type:reset_edit_old_pwd=" + oldPwd);
        AppHost.act(reset, "type:reset_edit_new_pwd=" + newPwd);
        AppHost.act(reset, "type:reset_edit_repeat_pwd=" + repeatPwd);
        AppHost.act(reset, "tap:reset_submit");
        AppHost.settle(reset);
        return reset;
    }

    @Test
    public void theResetFormChecksItsFieldsAndTogglesAndClearsThem() throws Exception {
        // Three local checks, each ending in its own toast: repeat does not match, new password
        // empty, new equal to old. The stored password stays 123456 afterwards, so none of these
        // changed it on the server.
        resetWith("123456", "abc12345", "abc12346");
        assertEquals(app.getString(R.string.reset_pwd_not_match), ShadowToast.getTextOfLatestToast());
        resetWith("123456", "", "abc12345");
        assertEquals(app.getString(R.string.reset_pwd_new_empty), ShadowToast.getTextOfLatestToast());
        Activity reset = resetWith("123456", "123456", "123456");
        assertEquals(app.getString(R.string.reset_pwd_same_as_old), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.store.find("users", "openId", "u1001").get("password").getAsString());

        EditText old = reset.findViewById(R.id.reset_edit_old_pwd);
        AppHost.act(reset, "tap:reset_eye_old_pwd");
        // The eye toggle turns the old-password field into visible-password text, and the clear
        // button empties it.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, old.getInputType());
        AppHost.act(reset, "tap:reset_clear_old_pwd");
        assertEquals("", old.getText().toString());
    }

    @Test
    public void theServerRefusesAWrongOldPasswordAndChangesARightOne() throws Exception {
        // A wrong old password gets the server's error toast and leaves the stored password alone;
        // the right one changes it to abc12345.
        Activity wrong = resetWith("654321", "abc12345", "abc12345");
        AppHost.until(wrong, () -> assertEquals("原密码错误", ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.store.find("users", "openId", "u1001").get("password").getAsString());

        Activity right = resetWith("123456", "abc12345", "abc12345");
        AppHost.until(right, () -> {
            assertEquals(app.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
            assertEquals("abc12345", server.store.find("users", "openId", "u1001").get("password").getAsString());
        });
    }

    /**
     * Screen opened by checkForUpdates and read by the update tests once it returns.
     */
    private Activity settings;

    private void checkForUpdates() throws Exception {
        settings = open(MySettingActivity.class);
        AppHost.act(settings, "tap:relative_check_updated");
    }

    /** The update dialog in front of that screen, once it shows. */
    private static Dialog updateDialog(Activity activity) throws Exception {
        // The latest dialog only counts once it is showing and has a description view; until then
        // the wait goes on.
        AppHost.until(activity, () -> {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.description));
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aManualCheckOffersTheNewerVersionAndDownloadsItsApk() throws Exception {
        checkForUpdates();
        Dialog dialog = updateDialog(settings);
        // The description shows the release notes, and a cancel button exists because this release
        // is not forced.
        assertTrue(((TextView) dialog.findViewById(R.id.description)).getText().toString().contains("学习任务提醒"));
        assertNotNull(dialog.findViewById(R.id.btn_cancel));

        dialog.findViewById(R.id.btn_update).performClick();
        // The APK is expected as update.apk in a folder named after the package under external
        // storage, which setup marked as mounted; the wait ends once the file has content.
        File apk = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/DownloadNewVersionApk/update.apk");
        AppHost.until(settings, () -> assertTrue(apk.length() > 0));
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        // Marking release rel02 as forced must remove the cancel button and make back leave the
        // dialog open.
        server.store.find("appReleases", "releaseId", "rel02").addProperty("isForce", true);

        checkForUpdates();
        Dialog dialog = updateDialog(settings);

        assertEquals(null, dialog.findViewById(R.id.btn_cancel));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noDialogWhenTheAppIsTheNewestAndHomeChecksByItself() throws Exception {
        // With rel02 removed, the manual check finds nothing newer and only shows the
        // latest-version toast.
        server.store.remove("appReleases", server.store.find("appReleases", "releaseId", "rel02"));
        checkForUpdates();
        AppHost.until(settings, () -> assertEquals(app.getString(R.string.this_id_last_version), ShadowToast.getTextOfLatestToast()));

        // Setting rel01's versionName to 2.0.0 makes it newer again, and a freshly built home must
        // offer it on its own, showing rel01's notes.
        server.store.find("appReleases", "releaseId", "rel01").addProperty("versionName", "2.0.0");
        Dialog offer = updateDialog(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals("首个版本", ((TextView) offer.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theAppsCrashHandlerWritesTheCrashLog() throws Exception {
        // The app must have installed its CrashHandler singleton as the default uncaught-exception
        // handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(CrashHandler.getInstance(), handler);
        // Its chained defaultHandler is replaced by a no-op, so the exception handled below goes
        // no further than the log.
        ReflectionHelpers.setField(handler, "defaultHandler", (Thread.UncaughtExceptionHandler) (thread, e) -> { });

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // LOG_DIR is read from its private static field; exactly one log must exist, holding the
        // exception's class and message.
        File[] logs = new File((String) ReflectionHelpers.getStaticField(CrashHandler.class, "LOG_DIR")).listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
