/*
 * Static registry of live activities, plus the logout path. Activities add and remove themselves,
 * and finishAll closes whatever is still listed. logout clears the stored login flag and the
 * token, then starts LoginActivity, closing the other screens only on a full logout.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.qt.LoginActivity;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can all be closed, and sends the user back to log in.
 */
public class ActivityManager {

    /**
     * Plain ArrayList with no locking; an activity added twice is listed twice, and each remove
     * drops only one entry.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy, so a removeActivity made while an activity finishes cannot throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Ends the session and opens the login page. With relogin the screens stay, and LoginActivity
     * closes itself after the new login so the user is back where the session ran out.
     */
    public static void logout(Context context, boolean relogin) {
        PrefsHelper.putBoolean(context, "isLogin", false);
        MyApplication.setAccessToken(null);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(Constants.KEY_RELOGIN, relogin);
        if (!relogin) {
            finishAll();
            // NEW_TASK with CLEAR_TASK empties the task, so the login screen becomes its only
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!(context instanceof Activity)) {
            // A context that is not an activity can start an activity only with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
