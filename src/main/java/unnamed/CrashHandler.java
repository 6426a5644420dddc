/*
 * Records uncaught exceptions to a file and then lets the crash proceed. init saves the previous
 * default handler and installs this singleton in its place, so it must run before any crash can be
 * recorded. On a crash, uncaughtException writes a report through saveCrashInfo and
 * writeDeviceInfo: a timestamp, app version, OS and device data, then the stack trace. It then
 * passes the throwable to the saved handler, or kills the process when none was saved.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异常捕获类
 *
 * 用法:
 * 在Application中注册
 * public class Application extends Application {
 *  public void onCreate() {
 *  CrashHandler . getInstance().init(this);
 *  } }
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final boolean DEBUG_ENABLED = true;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static CrashHandler instance; // 单例模式
    private Context context;
    /**
     * Resolved once, when the class loads, under the external storage root.
     */
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/djbzhcp/log/";

    private static final String CRASH_PREFIX = "crash"; //崩溃日志前缀
    private static final String TRACE_SUFFIX = ".trace";//崩溃日志格式后缀

    private CrashHandler() { }

    public static CrashHandler getInstance() {
        if (instance == null) {     //判断instance是否为空
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化 CrashHandler捕获异常
     *
     * @param context
     */
    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //获取系统默认异常处理，设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context is kept for the package lookups in writeDeviceInfo.
        this.context = context.getApplicationContext();
    }

    /*
     * 当UncaughtExceptionHandler 线程中发生未捕获异常时回调.
     * @see
     * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang
     * .Thread, java.lang.Throwable)
     */

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        try {

            // Write errors inside saveCrashInfo are caught there, so this catch only sees what
            // escapes that inner handler.
            saveCrashInfo(ex);

            onCrashSaved();

        } catch (IOException e) {

            e.printStackTrace();
        }

        ex.printStackTrace(System.err);
        // Passing on to the saved handler keeps the platform's usual crash handling; the process
        // is killed directly only when init found no earlier handler.
        if (defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
        }
    }

    /**
     * save crash info to LOG_DIR/crash{time}.trace, the time
     * suffix keeps earlier files from being overwritten
     *
     * @param e
     * @throws IOException
     */
    private void saveCrashInfo(Throwable e) throws IOException {
        // Without mounted external storage nothing is written, and the crash is only passed on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File f = new File(LOG_DIR);
            if (!f.exists()) {
                f.mkdirs();
            }
            // write crash info to files
            long now = System.currentTimeMillis();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date=sdf.format(new Date(now));
            // The name holds the time to the second in the yyyy-MM-dd HH:mm:ss pattern. Two
            // crashes within one second therefore share a name, and FileWriter overwrites the
            // first file.
            File crashFile = new File(LOG_DIR + CRASH_PREFIX + date + TRACE_SUFFIX);//崩溃日志文件
            PrintWriter writer = null;
            try {
                writer = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
                writer.println(date);//时间戳
                writeDeviceInfo(writer);
                writer.println();
                e.printStackTrace(writer);
                writer.close();
            }
            catch (Exception ex) {
                // A NameNotFoundException from writeDeviceInfo also lands here; the finally block
                // still closes the writer, keeping the lines already written.
                Logger.error(TAG, "dump crash info failed");
            }
            finally {
                if (writer != null)
                    writer.close();
            }
        }
        else {
            if (DEBUG_ENABLED)
                Log.w(TAG, "sdcard unmounted,skip dump exception");
            return;
        }

    }

    /**
     * 写入APP基本信息,可追加用户名等定制信息
     * @param writer
     * @throws PackageManager.NameNotFoundException
     */
    private void writeDeviceInfo(PrintWriter writer) throws PackageManager.NameNotFoundException {
        /*App版本信息*/
        PackageManager pm = context.getPackageManager();
        // Only versionName and versionCode are read from the result.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

        writer.print("App Version: ");
        writer.print(pi.versionName);
        writer.print('_');
        writer.println(pi.versionCode);

        /*OS*/
        writer.print("OS Version: ");
        writer.print(Build.VERSION.RELEASE);
        writer.print("_");
        writer.println(Build.VERSION.SDK_INT);

        /*获取手机厂商*/
        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);

        /*手机型号*/
        writer.print("Model: ");
        writer.println(Build.MODEL);

        /*CPU*/
        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);
    }

    /**
     * 处理Crash文件之后执行的函数
     */
    private void onCrashSaved() {

    }

    /**
     * 列出crash异常文件
     */
    private String[] listCrashFiles(Context ctx) {
        // Returns the names ending in .trace from the app's internal files directory; File.list
        // gives null if that directory cannot be listed.
        return ctx.getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                if (filename.endsWith(TRACE_SUFFIX)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

}
