package permissions;

import java.util.List;

/**
 * The answer to a runtime permission request made through {@link PermissionUtils}.
 */
public interface PermissionCallback {

    /**
     * Some or all of the permissions are granted.
     *
     * @param granted    the granted permissions
     * @param allGranted whether every requested permission is granted
     */
    void onGranted(List<String> granted, boolean allGranted);

    /**
     * Some permissions are denied.
     *
     * @param denied        the denied permissions
     * @param doNotAskAgain whether one of them is denied for good (the system no longer asks)
     */
    default void onDenied(List<String> denied, boolean doNotAskAgain) {
    }
}
