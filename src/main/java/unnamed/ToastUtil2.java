/*
 * Static entry points that all go through the ToastUtil singleton, so toasts from here and from
 * ToastUtil replace each other. The resource overload resolves its text with the caller's context
 * before showing it.
 */
package unnamed;

import android.content.Context;

/**
 * 静态方式的Toast，交给ToastUtil显示
 */
public class ToastUtil2 {

    public static void show(Context context, String message) {
        ToastUtil.getInstance().show(context, message);
    }

    public static void show(Context context, int resId) {
        ToastUtil.getInstance().show(context, context.getText(resId));
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void cancel() {
        ToastUtil.getInstance().cancel();
    }
}
