/*
 * Tests the smart-pen notes. StandInPen feeds strokes and command bytes into the PenCommAgent from
 * getInstance(app), and they come out either as drawing on OidActivity's DrawView or as RenderTask
 * dots and progress values passed to a PenCommListener. One test writes a page, saves it and finds
 * it listed on the meeting record. Others decode strokes, read the pen's code format, and check
 * that the whitelist database on external storage decides whether the agent scans and connects.
 * The database file is deleted before every test, so only a test that calls listPen has a
 * whitelist.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.tql.oid.DrawView;
import com.chinamobile.qt.standard.tql.oidbluetooth.OidActivity;
import com.chinamobile.qt.standard.view.activity.MeetingActivity;
import com.chinamobile.qt.standard.view.activity.MeetingRecordDetailActivity;
import com.http.DataManager;
import com.http.StandIn;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AppHost;
import standin.StandInPen;
import standin.StandInServer;
import unnamed.BleScanner;
import unnamed.CacheManager;
import unnamed.PenCommAgent;
import unnamed.PenCommListener;
import unnamed.PenUuids;
import unnamed.RenderTask;
import unnamed.WhiteListHelper;

/**
 * Smart-pen meeting notes. The stand-in pen (stubs/host StandInPen) is not whitelisted, so it feeds the
 * agent's receive path; the whitelist itself is tested where the agent applies it.
 */
@RunWith(RobolectricTestRunner.class)
public class PenJobsTest {

    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * listPen writes this database, and the pen screen reads it.
     */
    private final File whiteList = new File(Environment.getExternalStorageDirectory(), "whiteList.db");

    @Before
    public void signedInAsZhangsan() throws Exception {
        server = AppHost.startServer();
        StandIn.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the file also lets listPen run its plain "create table", which SQLite refuses
        // when the table already exists.
        whiteList.delete();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * NATIVE graphics mode draws into real bitmaps, so getPixel returns what the strokes painted.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNoteWrittenWithThePenIsSavedAndListedInTheMeetingRecord() throws Exception {
        Activity meetings = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        AppHost.act(meetings, "tap:tv_menu_meeting_note");
        // The records tab loads its list again whenever it is shown.
        EasyRecyclerView records = meetings.findViewById(R.id.recyclerView);
        // the records tab loads its list again when shown
        AppHost.until(meetings, () -> {
            assertTrue(records.getRecyclerView().isShown());
            assertTrue(AppHost.adapter(records).getCount() > 0);
        });
        AppHost.act(meetings, "item:recyclerView:0");
        ActivityController<MeetingRecordDetailActivity> record = build(AppHost.settle(meetings), MeetingRecordDetailActivity.class);
        ViewGroup files = record.get().findViewById(R.id.meeting_record_attachment_container);
        // The record starts with no note images, so the one saved below is the only attachment.
        assertEquals(0, files.getChildCount());

        AppHost.act(record.get(), "tap:meeting_record_pen_note");
        Intent toPen = AppHost.settle(record.get());
        // The record is paused while the pen screen is in front; resuming it later must reload its
        // attachments.
        record.pause();
        OidActivity pen = build(toPen, OidActivity.class).get();
        // Two strokes: a horizontal one at y 30 from x 20 to 100, then a vertical one at x 40 from
        // y 50 to 90.25.
        StandInPen.write(PenCommAgent.getInstance(app), new float[]{20, 30, 60.5f, 30, 100, 30}, new float[]{40, 50, 40, 90.25f});

        // Tilt compensation moves x by about 2 dots; the lines keep their lengths.
        AppHost.until(pen, () -> {
            Bitmap page = ((DrawView) ((ViewGroup) pen.findViewById(R.id.oid_draw_container)).getChildAt(0)).bitmap;
            // Opaque black marks a painted pixel; each checked pixel lies on one of the two
            // strokes.
            assertEquals(0xff000000, page.getPixel(800, 300));
            assertEquals(0xff000000, page.getPixel(419, 700));
        });
        // Settling first lets all pending drawing finish, so the blank check below cannot pass
        // just because drawing was late.
        AppHost.settle(pen);
        Bitmap page = ((DrawView) ((ViewGroup) pen.findViewById(R.id.oid_draw_container)).getChildAt(0)).bitmap;
        // 0 is a fully transparent, unpainted pixel; this point lies on neither stroke.
        assertEquals(0, page.getPixel(800, 700));

        // The right title button saves the page and finishes the screen.
        AppHost.act(pen, "tap:tt_rightBtn");
        File notes = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/TqlMeetingNote/"
                + MyApplication.getMeetingRecord().getMeetingId());
        AppHost.until(pen, () -> {
            assertTrue(pen.isFinishing());
            assertEquals(1, notes.listFiles().length);
        });
        File[] saved = notes.listFiles();
        // Saved pages are named by digits only, with a .png extension.
        assertTrue(saved[0].getName().matches("\\d+\\.png"));

        // The resumed record must now list the saved page by its file name.
        record.resume();
        AppHost.until(record.get(), () -> {
            assertEquals(1, files.getChildCount());
            assertTrue(AppHost.texts(record.get()).contains(saved[0].getName()));
        });
    }

    @Test
    public void strokesDecodeToDownMovesAndUpAtTheirPointsAndStoredStrokesShowProgress() throws Exception {
        // Copy-on-write lists let the checks read the lists while listener callbacks add to them,
        // without a ConcurrentModificationException.
        List<RenderTask> dots = new CopyOnWriteArrayList<>();
        List<Integer> progress = new CopyOnWriteArrayList<>();
        PenCommAgent agent = PenCommAgent.getInstance(app);
        agent.setPenListener(new PenCommListener() {
            @Override
            public void onOnlineDot(RenderTask task) {
                dots.add(task);
            }

            @Override
            public void onOfflineDot(RenderTask task) {
                dots.add(task);
            }

            @Override
            public void onOfflineProgress(int value) {
                progress.add(value);
            }
        });
        // The second point lies 300 dots away: past what one base record reaches, so a new base comes first.
        StandInPen.write(agent, new float[]{50.5f, 60.25f, 350.75f, 40.5f});
        waitFor(dots, 3);
        assertEquals(RenderTask.Type.PEN_DOWN, dots.get(0).type);
        assertEquals(RenderTask.Type.PEN_MOVE, dots.get(1).type);
        assertEquals(RenderTask.Type.PEN_UP, dots.get(2).type);
        // at() adds hundredths: 350.75 − 50.5 = 300.25 and 40.5 − 60.25 = −19.75; the 0.02
        // tolerance allows for rounding to hundredths.
        assertEquals(300.25, at(dots.get(1)) - at(dots.get(0)), 0.02);
        assertEquals(-19.75, y(dots.get(1)) - y(dots.get(0)), 0.02);
        // The PEN_UP dot repeats the last point rather than carrying a point of its own.
        assertEquals(at(dots.get(1)), at(dots.get(2)), 0.001);
        // The absolute position may move by tilt compensation, so it only has to land within 2.5
        // of the written point.
        assertEquals(50.5, at(dots.get(0)), 2.5);
        assertEquals(60.25, y(dots.get(0)), 2.5);

        dots.clear();
        // Three stored points give a PEN_DOWN, two moves and a PEN_UP, four dots in all; the x of
        // dot 2 minus dot 0 is 16 − 10 = 6.
        StandInPen.upload(agent, new float[]{10, 10, 12, 14, 16, 18});
        waitFor(dots, 4);
        // With no activity involved, until polls only the list; the last progress reported must be
        // 100.
        AppHost.until(null, () -> assertEquals(100, (int) progress.get(progress.size() - 1)));
        assertEquals(RenderTask.Type.PEN_UP, dots.get(3).type);
        assertEquals(6, at(dots.get(2)) - at(dots.get(0)), 0.02);
    }

    @Test
    public void onlyWhitelistedPensAreLookedForOrConnected() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PenCommAgent agent = PenCommAgent.getInstance(app);
        OidActivity pen = Robolectric.buildActivity(OidActivity.class).setup().get();

        // No whitelist: connecting does not even scan.
        assertEquals(-1, new WhiteListHelper(app).checkState());
        AppHost.act(pen, "tap:oid_connect");
        AppHost.settle(pen);
        assertEquals("正在搜索智能笔…", ((TextView) pen.findViewById(R.id.oid_pen_state)).getText().toString());
        // bleScanner stays null, so tapping connect only changed the status text and no scan
        // started.
        assertEquals(null, ReflectionHelpers.getField(agent, "bleScanner"));

        // Another pen on the list: the scan runs, and the stand-in pen's MAC is refused at connect.
        listPen("C0:FF:EE:00:00:01");
        // With one entry the state is 0, and tapping connect now creates a scanner.
        assertEquals(0, new WhiteListHelper(app).checkState());
        AppHost.act(pen, "tap:oid_connect");
        BleScanner scanner = ReflectionHelpers.getField(agent, "bleScanner");
        // The entry was stored in upper case but allows the lower-case MAC, so the comparison
        // ignores case.
        assertTrue(scanner.isDeviceAllowed("c0:ff:ee:00:00:01"));
        assertFalse(scanner.isDeviceAllowed(StandInPen.MAC));
        // Connecting to a MAC missing from the whitelist returns false without connecting.
        assertFalse(agent.connectPen(StandInPen.MAC));
        AppHost.settle(pen);
        assertEquals("智能笔未连接", ((TextView) pen.findViewById(R.id.oid_pen_state)).getText().toString());
    }

    @Test
    public void aConnectThatThrowsIsReportedAsFailed() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        String mac = "C0:FF:EE:00:00:02";
        listPen(mac);
        // The user has not let the app connect to nearby devices: the connect call throws.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setShouldThrowSecurityExceptions(true);
        // The SecurityException must come back as false instead of reaching the caller.
        assertFalse(PenCommAgent.getInstance(app).connectPen(mac));
    }

    @Test
    public void thePensCodeFormatReadsItsBytesUnsigned() {
        List<Long> formats = new CopyOnWriteArrayList<>();
        PenCommAgent agent = PenCommAgent.getInstance(app);
        agent.setPenListener(new PenCommListener() {
            @Override
            public void onPenOidFormat(long format) {
                formats.add(format);
            }
        });
        // Flag 0 (bytes 10-13), then flag 1 (bytes 8-13), with bytes of 0x80 and above.
        StandInPen.send(agent, PenUuids.COMMAND_CHARACTERISTIC,
                new byte[]{(byte) 0xE1, 12, 0, 0, 0, 0, 0, 0, 0, 0, 1, (byte) 0x82, (byte) 0x83, (byte) 0x84});
        StandInPen.send(agent, PenUuids.COMMAND_CHARACTERISTIC,
                new byte[]{(byte) 0xE1, 12, (byte) 0x80, 0, 0, 0, 0, 0, 1, 2, (byte) 0x83, (byte) 0x84, (byte) 0x85, (byte) 0x86});
        // The expected values are the bytes read in order, each unsigned: 01 82 83 84 and then 01
        // 02 83 84 85 86. A signed read would sign-extend 0x82 and the bytes after it.
        assertEquals(Arrays.asList(0x01828384L, 0x010283848586L), formats);
    }

    /** The whitelist the pen screen reads, with this one pen's MAC. */
    private void listPen(String mac) {
        // try-with-resources closes the database, so the code under test opens the file itself.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(whiteList, null)) {
            // MAC values are stored as CHAR(20) strings, exactly as given.
            db.execSQL("create table whiteList (mac CHAR(20))");
            db.execSQL("insert into whiteList (mac) values (?)", new Object[]{mac});
        }
    }

    private static double at(RenderTask dot) {
        // x holds the whole dots and fx the hundredths, so x 50 with fx 50 gives 50.5.
        return dot.x + dot.fx / 100.0;
    }

    private static double y(RenderTask dot) {
        // y and fy combine the same way as x and fx.
        return dot.y + dot.fy / 100.0;
    }

    private static void waitFor(List<RenderTask> dots, int count) throws Exception {
        // Waits for the exact count, so an extra dot fails the check instead of being ignored.
        AppHost.until(null, () -> assertEquals(count, dots.size()));
    }

    private static <T extends Activity> ActivityController<T> build(Intent intent, Class<T> type) {
        // The controller is returned so the caller can pause and resume the screen around the pen
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
