/*
 * Drives the organisation and meeting screens under Robolectric against a StandInServer, with the
 * user signed in and the organisation entries those screens read already in CacheManager. Each
 * test builds an activity and waits with AppHost.until for the loaded texts or list sizes. It then
 * acts through AppHost.act with "tap:" or "item:" commands and takes the intent from
 * AppHost.settle to build the next screen. The helpers check that such an intent names the
 * expected class, count an EasyRecyclerView adapter's items, and give the path where attachments
 * are downloaded. Tests pass state along only through CacheManager, external storage and the
 * meeting-user tables.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.qt.db.MeetingUserDBUtil;
import com.chinamobile.qt.entity.OrgInfoEntity;
import com.chinamobile.qt.standard.view.activity.FileReaderActivity;
import com.chinamobile.qt.standard.view.activity.MeetingActivity;
import com.chinamobile.qt.standard.view.activity.MeetingContactListActivity;
import com.chinamobile.qt.standard.view.activity.MeetingContentActivity;
import com.chinamobile.qt.standard.view.activity.MeetingDetailActivity;
import com.chinamobile.qt.standard.view.activity.MeetingNoteImageReadActivity;
import com.chinamobile.qt.standard.view.activity.MeetingRecordDetailActivity;
import com.chinamobile.qt.standard.view.activity.OrgActivityListActivity;
import com.chinamobile.qt.standard.view.activity.OrganizationActivity;
import com.chinamobile.qt.standard.view.activity.ParticipantsNumActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.standard.view.fragment.MeetingNoticeFragment;
import com.chinamobile.qt.standard.view.fragment.OrganizationFragment;
import com.chinamobile.qt.standard.widget.PinchImageView;
import com.http.DataManager;
import com.http.StandIn;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;
import unnamed.OrgInfoIconAdapter;

/**
 * My organisation, org activities with the role switch, meeting notices with their attachment, meeting
 * records with the saved note images, and picking video-meeting participants.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgMeetingsJobsTest {

    /**
     * Assigned anew in every setup and stopped in stopServer, so no test sees another's server.
     */
    private StandInServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInAsZhangsan() throws Exception {
        // The server is started before signing in, and every test begins with a fresh one.
        server = AppHost.startServer();
        StandIn.signIn();
        CacheManager cache = CacheManager.getInstance(app);
        // What the anniversary screen stores after login.
        cache.put("orgCode", "QH0101");
        // The role label joins these two entries: "当前角色：" + org_name + " " + org_role_name gives
        // "当前角色：机关第一党支部 党员", which switchingTheRole... checks first.
        cache.put("org_name", "机关第一党支部");
        cache.put("org_role_name", "党员");
        // Attachment downloads and saved note images live under getExternalStorageDirectory, which
        // the screens use only while its state reads mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myOrganisationShowsActivitiesCurrentLeadersMembersAndInfo() throws Exception {
        // setup() runs create, start and resume, so the screen has already sent its first
        // requests.
        Activity org = Robolectric.buildActivity(OrganizationActivity.class).setup().get();

        // The checks sit inside until because the screen fills from the server after setup, not
        // during it.
        AppHost.until(org, () -> {
            List<String> texts = AppHost.texts(org);
            assertTrue(texts.contains("支部书记讲党课：以党建引领高质量发展"));
            assertTrue(texts.contains("组织委员"));
            assertTrue(texts.contains("党员总数：2人"));
            assertTrue(texts.contains("0971-6100101"));
        });
        // This name comes back from the server but must not be shown, since only the current
        // leaders are listed.
        assertFalse(AppHost.texts(org).contains("赵国强"));

        // A pull-to-refresh must leave exactly 2 rows, so reloaded rows replace the shown ones
        // instead of being appended to them.
        AppHost.act(org, "refresh:recycler_view");
        AppHost.until(org, () -> assertEquals(2, adapterCount(org, R.id.recycler_view)));

        // Row 0 opens a web page; the URL must end in "/act" and the function script must carry
        // the 'oa01' code.
        AppHost.act(org, "item:recycler_view:0");
        Intent web = AppHost.settle(org);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_view_urls").endsWith("/act"));
        assertTrue(web.getStringExtra("key_webView_function").contains("'oa01'"));
    }

    @Test
    public void myOrganisationAndMeetingsRecreatedShowTheirPagesOnce() throws Exception {
        ActivityController<OrganizationActivity> org = Robolectric.buildActivity(OrganizationActivity.class).setup();
        ActivityController<MeetingActivity> meetings = Robolectric.buildActivity(MeetingActivity.class).setup();
        // e.g. the screen turned
        org.recreate();
        meetings.recreate();
        // Idling the main looper runs the fragment transactions posted during recreation before
        // the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 2 would mean the recreated activity added its page again on top of the one
        // the fragment manager restored.
        assertEquals(1, org.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof OrganizationFragment).count());
        assertEquals(1, meetings.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof MeetingNoticeFragment).count());
    }

    @Test
    public void aLeaderRowBoundAgainShowsTheNewLeadersPosition() {
        OrgInfoIconAdapter leaders = new OrgInfoIconAdapter(app);
        leaders.setMode(1);
        // As the leaders' mapping gives them: a leader with no picture nor title, then one with both.
        OrgInfoEntity untitled = new OrgInfoEntity();
        untitled.setInfoIcon("-1");
        OrgInfoEntity secretary = new OrgInfoEntity();
        secretary.setInfoIcon("files/org/leader-zhang.png");
        secretary.setTitleDescription("支部书记");
        leaders.addAll(Arrays.asList(untitled, secretary));
        BaseViewHolder row = leaders.onCreateViewHolder(new FrameLayout(app), 0);
        // Both rows are bound to the same holder, as a recycled row would be, so whatever the
        // untitled leader changed must be undone for the secretary.
        leaders.onBindViewHolder(row, 0);
        leaders.onBindViewHolder(row, 1);
        TextView position = row.itemView.findViewById(R.id.tv_item_orginfo_description);
        // The untitled leader leaves the position hidden; binding the secretary must make it
        // visible again.
        assertEquals(View.VISIBLE, position.getVisibility());
        assertEquals("支部书记", position.getText().toString());
        // getRule returns 0 when CENTER_VERTICAL is not set, so the title must no longer be
        // centred as it was for the leader without a title.
        assertEquals(0, ((RelativeLayout.LayoutParams) row.itemView.findViewById(R.id.title).getLayoutParams())
                .getRule(RelativeLayout.CENTER_VERTICAL));
    }

    @Test
    public void switchingTheRoleStoresItAndReloadsTheActivities() throws Exception {
        Activity list = Robolectric.buildActivity(OrgActivityListActivity.class).setup().get();
        // Before switching, the role comes from the seeded cache and the list holds that branch's
        // 2 activities.
        AppHost.until(list, () -> {
            assertEquals("当前角色：机关第一党支部 党员", ((TextView) list.findViewById(R.id.tv_org_role)).getText().toString());
            assertEquals(2, adapterCount(list, R.id.org_info_recyclerView));
        });

        // The right title button opens the role dialog; its list must have more than one role
        // before row 1 can be picked.
        AppHost.act(list, "tap:tt_rightBtn");
        AppHost.until(list, () -> assertTrue(rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)) > 1));
        AppHost.act(list, "item:recyclerView:1");

        AppHost.until(list, () -> {
            // Picking a role closes the dialog and stores the new organisation, changing orgCode
            // from QH0101 to QH01.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("QH01", CacheManager.getInstance(app).getString("orgCode"));
            assertEquals("当前角色：中共中国移动青海公司委员会 党委委员", ((TextView) list.findViewById(R.id.tv_org_role)).getText().toString());
            // The company's display rule (1) takes in the activities of the organisations below.
            assertEquals(4, adapterCount(list, R.id.org_info_recyclerView));
        });
    }

    @Test
    public void aNoticeOpensItsDetailsAndItsImageAttachmentIsDownloadedAndShown() throws Exception {
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        // Row 1 must exist before it is tapped, so the list has to be shown with at least 2 rows.
        AppHost.until(meetings, () -> listed(meetings, R.id.rv_meeting_notice, 1));
        AppHost.act(meetings, "item:rv_meeting_notice:1");
        // start() fails at once if the intent names some other screen than the detail one.
        Activity detail = start(AppHost.settle(meetings), MeetingDetailActivity.class);
        AppHost.until(detail, () -> {
            assertTrue(AppHost.texts(detail).contains("党委理论学习中心组集体学习（视频会议）"));
            assertTrue(AppHost.texts(detail).contains("学习资料.png"));
        });

        // The download button passes the attachment's name and address to the reader, which saves
        // the file under StandardMeetingFile.
        AppHost.act(detail, "tap:tv_meeting_attachment_download");
        Activity reader = start(AppHost.settle(detail), FileReaderActivity.class);

        FrameLayout container = reader.findViewById(R.id.homework_student_work_reader);
        AppHost.until(reader, () -> {
            // A non-empty file shows the download completed; for a .png name the reader then adds
            // an ImageView as its last child.
            assertTrue(downloaded("学习资料.png").length() > 0);
            assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof ImageView);
        });
    }

    @Test
    public void aDocumentAttachmentGoesToTheX5Reader() throws Exception {
        // download_name and download_url are the two extras the reader needs: the file name it
        // saves under and the address it fetches.
        Intent intent = new Intent(app, FileReaderActivity.class)
                .putExtra("download_name", "支部党员大会议程.txt")
                .putExtra("download_url", server.base() + "files/org/meeting-agenda.txt");

        Activity reader = Robolectric.buildActivity(FileReaderActivity.class, intent).setup().get();

        FrameLayout container = reader.findViewById(R.id.homework_student_work_reader);
        // The phone has no X5 core (Tencent's engine, downloaded from its servers), so preOpen
        // finds the type unsupported and the reader stays empty, as on such a phone.
        AppHost.until(reader, () -> {
            assertTrue(downloaded("支部党员大会议程.txt").length() > 0);
            // For a .txt name the last child is the TbsReaderView, even though it has nothing to
            // show.
            assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof TbsReaderView);
        });
    }

    @Test
    public void aRecordShowsItsDetailsAndItsSavedNoteImagesOpenPinchable() throws Exception {
        // Note images are kept per meeting in TqlMeetingNote/<meeting id>, the same path the pen
        // test's save uses.
        File notes = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/TqlMeetingNote/101");
        notes.mkdirs();
        // Two files here should appear as the two attachment rows checked below; only their
        // presence matters, not their content.
        for (String name : new String[]{"page1.png", "page2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(notes, name))) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        // The note menu switches the meeting screen to its records tab.
        AppHost.act(meetings, "tap:tv_menu_meeting_note");
        AppHost.until(meetings, () -> listed(meetings, R.id.recyclerView, 0));
        AppHost.act(meetings, "item:recyclerView:0");
        Activity detail = start(AppHost.settle(meetings), MeetingRecordDetailActivity.class);

        AppHost.until(detail, () -> {
            List<String> texts = AppHost.texts(detail);
            assertTrue(texts.contains("同意将刘晓梅同志列为发展对象，报公司党委备案。"));
            assertTrue(texts.contains("周明（出差）"));
            // One row per saved image, so 2 for page1.png and page2.png.
            assertEquals(2, ((ViewGroup) detail.findViewById(R.id.meeting_record_attachment_container)).getChildCount());
        });

        AppHost.act(detail, "tap:tv_meeting_attachment_download");
        Intent read = AppHost.settle(detail);
        assertEquals(MeetingNoteImageReadActivity.class.getName(), read.getComponent().getClassName());
        // The viewer gets a local path inside the notes directory, not a server address.
        assertTrue(read.getStringExtra("download_url").startsWith(notes.getPath()));
        Activity image = start(read, MeetingNoteImageReadActivity.class);
        assertTrue(image.findViewById(R.id.pinchImageView_activity_file_download) instanceof PinchImageView);
    }

    @Test
    public void participantsPickedFromTheAddressBookAreKeptWhenAddingMore() throws Exception {
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        // Settling first lets the meeting list load before its state text is tapped.
        AppHost.settle(meetings);
        AppHost.act(meetings, "tap:txt_meeting_state");
        Activity content = start(AppHost.settle(meetings), MeetingContentActivity.class);
        AppHost.act(content, "tap:btn_meeting_contact_number");
        Intent toContacts = AppHost.settle(content);
        ActivityController<MeetingContactListActivity> contacts =
                Robolectric.buildActivity(MeetingContactListActivity.class, toContacts).setup();
        Activity list = contacts.get();
        // Nothing else fills the tables: the address book does, on first use.
        AppHost.until(list, () -> {
            // 3 users in the meeting-user tables show the address book stored what it loaded, on
            // top of listing more than one row.
            assertEquals(3, new MeetingUserDBUtil(app).queryAllMeetingUser().size());
            assertTrue(adapterCount(list, R.id.rv_meeting_contact_list) > 1);
        });

        // Row 1 is a department; opening it lists its users, of whom row 0 is ticked.
        AppHost.act(list, "item:rv_meeting_contact_list:1");
        tickUser(list, 0);
        AppHost.act(list, "tap:tt_rightBtn");
        ActivityController<ParticipantsNumActivity> participants =
                Robolectric.buildActivity(ParticipantsNumActivity.class, AppHost.settle(list)).setup();
        // One ticked user gives a count of 1.
        assertEquals("参会人数：1人", ((TextView) participants.get().findViewById(R.id.tv_participants_num)).getText().toString());

        AppHost.act(participants.get(), "tap:tt_rightBtn");
        Intent more = AppHost.settle(participants.get());
        assertEquals(MeetingContactListActivity.class.getName(), more.getComponent().getClassName());
        // Going back for more finishes the participants screen, so the next count screen is always
        // a new instance.
        assertTrue(participants.get().isFinishing());
        // singleTask: the list on the stack comes back with its ticks.
        contacts.pause().newIntent(more).resume();
        // Row 1 is ticked while row 0 keeps its tick, which brings the count to 2.
        tickUser(list, 1);
        AppHost.act(list, "tap:tt_rightBtn");
        Activity chosen = Robolectric.buildActivity(ParticipantsNumActivity.class, AppHost.settle(list)).setup().get();

        List<String> texts = AppHost.texts(chosen);
        assertTrue(texts.contains("参会人数：2人"));
        assertTrue(texts.contains("李四"));
        assertTrue(texts.contains("韩青"));
        AppHost.act(chosen, "tap:btn_next");
        // 韩青 has no mobile number: her name stands for her id.
        assertEquals("13800000002,韩青", CacheManager.getInstance(app).getString("toUsers"));

        // Once more to the list, whose rows are bound again (as after scrolling): unticking 李四 takes him out.
        AppHost.act(chosen, "tap:tt_rightBtn");
        // The same list instance takes the intent again; the notifyDataSetChanged below rebinds
        // every row from the adapter's data.
        contacts.pause().newIntent(AppHost.settle(chosen)).resume();
        ((EasyRecyclerView) list.findViewById(R.id.rv_meeting_contact_list)).getRecyclerView().getAdapter().notifyDataSetChanged();
        // Tapping 李四's row a second time unticks him, and the rebinding must not have restored his
        // tick.
        tickUser(list, 0);
        AppHost.act(list, "tap:tt_rightBtn");
        List<String> left = AppHost.texts(Robolectric.buildActivity(ParticipantsNumActivity.class, AppHost.settle(list)).setup().get());
        assertTrue(left.contains("参会人数：1人"));
        assertFalse(left.contains("李四"));
    }

    /** Ticks the user in that row, once the department's users are listed. */
    private static void tickUser(Activity list, int row) throws Exception {
        // Rows are looked up through the inner RecyclerView, since holders belong to it and not to
        // the EasyRecyclerView wrapper.
        RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.rv_meeting_contact_list)).getRecyclerView();
        AppHost.until(list, () -> {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
            // row is scrolled in and the looper idled before each try.
            rows.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_user));
        });
        // The click happens only once until has found row_user in that row.
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.row_user).performClick();
    }

    /**
     * Checking the component first makes a wrong navigation fail here with both class names,
     * rather than later inside the wrong screen.
     */
    private <T extends Activity> T start(Intent intent, Class<T> type) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.settle(activity);
        return activity;
    }

    private File downloaded(String name) {
        // Attachments are saved under the app's package directory on external storage, in
        // StandardMeetingFile, by file name.
        return new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/StandardMeetingFile/" + name);
    }

    /** The list is shown with that row (the meeting screen's tabs load their list again when shown). */
    private static void listed(Activity activity, int listId, int row) {
        // isShown needs the view and all its parents to be visible, so the list counts only once
        // its tab is actually showing.
        assertTrue(((EasyRecyclerView) activity.findViewById(listId)).getRecyclerView().isShown());
        // The adapter must have more items than row's index before that row can be tapped.
        assertTrue(adapterCount(activity, listId) > row);
    }

    private static int adapterCount(Activity activity, int listId) {
        // The count comes from the adapter's data, not from the rows laid out on screen.
        return rows(activity.findViewById(listId));
    }

    private static int rows(EasyRecyclerView list) {
        // getAllData lists the adapter's data items; the "没有更多了" footer text seen on other screens
        // is not one of them.
        return AppHost.adapter(list).getAllData().size();
    }
}
