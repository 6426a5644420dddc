/*
 * Keeps one instance for the whole process, holding the last Toast shown. Every show cancels that
 * toast before it creates and shows a new one, so fast messages replace each other instead of
 * queueing. show(String) uses the Application passed to init() and falls back to
 * MyApplication.instance until init() runs.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.chinamobile.qt.myapplication.MyApplication;

/**
 * 全局Toast（单例）：始终只显示最新的一条提示
 */
public class ToastUtil {
    private static ToastUtil instance;
    private Context appContext;
    private Toast toast;

    private ToastUtil() {
    }

    /**
     * synchronized, so two threads calling at the same first moment cannot create two instances.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void init(Application application) {
        appContext = application;
    }

    public void show(String message) {
        show(appContext != null ? appContext : MyApplication.instance, message);
    }

    public void showToast(String message) {
        show(message);
    }

    // ToastUtil2 也走这里，保证同一时间只有一条提示
    void show(Context context, CharSequence message) {
        cancel();
        // Uses the application context, so the toast holds on to no activity after it closes.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
