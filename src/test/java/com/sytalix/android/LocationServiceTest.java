/*
 * Drives LocationService from the shop screen. setUp plants a GPS fix in Robolectric's shadow
 * location manager, and signUp leads to the service being started. runStartedService then replays
 * that start so the service reads the fix and either reports it or toasts the server's refusal.
 */
package com.sytalix.android;

import static com.sytalix.android.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sytalix.android.common.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.5);
        location.setLongitude(139.25);
        // The last known GPS fix, 35.5 and 139.25, is what the first test expects in the report as
        // lat and lng, so changing these values means changing that expected query too.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the service the shop screen started, as the system would. */
    private static void runStartedService() {
        Intent started;
        // Started-service intents are taken in order, and any other service queued during sign-up
        // is skipped, not run.
        while ((started = shadowOf(app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(LocationService.class.getName())) {
                // Runs onCreate and then onStartCommand with flags 0 and start id 1, which is how
                // the system would deliver the recorded intent.
                Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        fail("LocationService was not started");
    }

    @Test
    public void shopScreenReportsTheLastKnownLocation() throws Exception {
        signUp();
        runStartedService();
        request("/api/user/location", "uid=" + AppPrefs.getUuid(app()), "lat=35.5&lng=139.25");
    }

    @Test
    public void refusalShowsTheServersMessage() throws Exception {
        signUp();
        // Replacing the stored uuid after sign-up sends the report under an id that was never
        // signed up, and the test expects the server's message as a toast.
        prefs().edit().putString("uuid", "unknown-device").commit();
        runStartedService();
        waitFor(() -> "ユーザーが登録されていません".equals(lastToast()));
    }
}
