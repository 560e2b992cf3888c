package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chat.provider.ConversationsProvider;

@RunWith(RobolectricTestRunner.class)
public class ConversationsMenuAndLocationTest {
    private ActivityController<SalesIQActivity> controller;

    @Before
    public void start() {
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        sdk.SdkState.application = RuntimeEnvironment.getApplication();
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(SalesIQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SalesIQActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        sdk.SdkState.application = null;
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = null;
    }

    @Test
    public void searchActionOpensAndCloses() {
        SalesIQActivity activity = controller.get();
        MenuItem item = ConversationsScreenTest.searchItem(activity);
        assertTrue(item.expandActionView());
        assertTrue(item.isActionViewExpanded());
        assertTrue(ConversationsScreenTest.fragment(activity).isMenuActive());
        assertEquals(View.GONE, activity.findViewById(R.id.siq_tab_layout).getVisibility());
        assertTrue(item.collapseActionView());
        assertFalse(item.isActionViewExpanded());
    }

    /** Hosts the location picker and answers its permission request. */
    private LocationFragment answerLocationRequest(boolean granted) {
        SalesIQActivity activity = controller.get();
        LocationFragment fragment = new LocationFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void grantedLocationConnectsTheClientToTheLastKnownPosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        shadowOf(manager).simulateLocation(here);

        LocationFragment fragment = answerLocationRequest(true);

        assertTrue(fragment.locationApiClient.isConnected());
        assertEquals(12.5, fragment.getCurrentLocation().latitude, 0.0);
        assertEquals(77.25, fragment.getCurrentLocation().longitude, 0.0);
    }

    @Test
    public void deniedLocationToastsOrSendsToSettings() {
        // Refused once (the system would explain): a toast says so.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        LocationFragment fragment = answerLocationRequest(false);
        assertEquals(controller.get().getString(R.string.livechat_permission_locationdenied), ShadowToast.getTextOfLatestToast());
        assertNull(fragment.locationApiClient);

        // Refused for good: a dialog points to the app's settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answerLocationRequest(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String label = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationLabel(RuntimeEnvironment.getApplication().getApplicationInfo()).toString();
        assertEquals(controller.get().getString(R.string.mobilisten_permission_location, label),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
