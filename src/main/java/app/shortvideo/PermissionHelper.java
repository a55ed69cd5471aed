/*
 * Fluent builder for a runtime permission request. with wraps the activity, requestCode and
 * permissions fill in the fields, and request passes both to Activity.requestPermissions, so both
 * setters must run first. The static onRequestPermissionsResult only logs the outcome through
 * LogUtil, tagged with the activity's class name.
 */
package app.shortvideo;

import android.app.Activity;
import java.util.Arrays;

public final class PermissionHelper {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Logs one debug line such as "20005 [a, b] [0, -1]": the code first, then the permissions and
     * results in Arrays.toString form.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        LogUtil.debug(activity.getLocalClassName(),
                requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
