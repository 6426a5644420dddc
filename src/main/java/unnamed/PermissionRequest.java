/*
 * Builds one runtime-permission request. add() keeps only the permissions that are not granted at
 * the moment it is called, and request() asks for all of them at once with request code 1, which
 * the activity's onRequestPermissionsResult receives. Nothing is asked when every permission was
 * already granted.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the permissions a screen needs and asks the user for those not yet granted, in one request.
 * LoginActivity says add/request, HomeActivity addPermission/build.
 */
public class PermissionRequest {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * Duplicates are not filtered, so adding the same missing permission twice puts it in the
     * array twice.
     */
    public PermissionRequest add(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
        }
        return this;
    }

    public PermissionRequest addPermission(String permission) {
        return add(permission);
    }

    /**
     * The list is never cleared, so calling this a second time asks for the same permissions
     * again.
     */
    public void request() {
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 1);
        }
    }

    public void build() {
        request();
    }
}
