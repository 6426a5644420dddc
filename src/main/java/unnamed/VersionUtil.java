/*
 * Two static checks. isNetworkAvailable asks ConnectivityManager for the active network and counts
 * it only while it is connected. isVersionCheckNeeded reads the isApkDownloading flag from
 * PrefsHelper's file and treats a missing flag as not downloading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the network is up, and whether the update check is due.
 */
public class VersionUtil {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * No check while an update is being downloaded (CheckVersionManager keeps "isApkDownloading").
     */
    public static boolean isVersionCheckNeeded(Activity activity) {
        return !PrefsHelper.getBoolean(activity, "isApkDownloading", false);
    }
}
