/*
 * Reacts to the permission grants returned by a location permission request and steers the owning
 * fragment accordingly. If fine or coarse location was granted, it creates the fragment's location
 * client, connects it, or calls onConnected when it is already connected. Otherwise it shows a
 * short toast when a rationale should be shown, or a permission dialog that includes the app's
 * label.
 */
package conversation;

import static java.lang.Boolean.TRUE;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.simpfy.R;

import java.util.Map;

import location.LocationApiClient;
import result.ResultCallback;
import helpers.AppHelper;
import util.DialogHelper;

/**
 * Handles the result of the location permission request.
 */
public final class LocationPermissionCallback implements ResultCallback {
    public final LocationFragment fragment;

    public LocationPermissionCallback(final LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final Object o) {
        // The result is cast to a map of permission names to grant flags; a missing key gives
        // null, which TRUE.equals counts as not granted.
        final Map<String, Boolean> permissions = (Map<String, Boolean>) o;
        final LocationFragment fragment = this.fragment;

        // Either grant is enough, so approving only coarse location still proceeds.
        if (TRUE.equals(permissions.get(permission.ACCESS_FINE_LOCATION)) || TRUE.equals(permissions.get(permission.ACCESS_COARSE_LOCATION))) {
            final LocationApiClient locationApiClient = fragment.locationApiClient;
            if (locationApiClient == null) {
                fragment.initLocationApiClient();
            } else if (!locationApiClient.isConnected()) {
                fragment.locationApiClient.connect();
            } else {
                // An already connected client is not reconnected; onConnected is called directly
                // with a null argument instead.
                fragment.onConnected(null);
            }
        } else if (fragment.shouldShowRequestPermissionRationale(permission.ACCESS_FINE_LOCATION)) {
            AppHelper.showMessage(Toast.LENGTH_SHORT, fragment.getResources().getString(R.string.livechat_permission_locationdenied));
        } else {
            // Reached only when both grants were refused and no rationale is suggested.
            try {
                final PackageManager packageManager = fragment.getContext().getPackageManager();
                DialogHelper.showPermissionDialog(fragment.getActivity(), 305
                        , String.format(fragment.getResources().getString(R.string.mobilisten_permission_location), packageManager.getApplicationLabel(packageManager.getApplicationInfo(AppHelper.getPackageName(), 0)).toString()));
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own label is looked up by package name; a lookup failure is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
