/*
 * Wraps the activity's permission check and request for external storage writes. The answer to a
 * request comes back to the activity's onRequestPermissionsResult with the same request code.
 */
package userpermissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks and asks for the permission to write external storage.
 */
public class UserPermisionsHelper {

    private Activity activity;

    public UserPermisionsHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean CheckIfUserPermissionGranted(int requestCode) {
        // Activity.checkSelfPermission needs API level 23 or later.
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestUserPermission(int requestCode, String whatWasClickedLast) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
