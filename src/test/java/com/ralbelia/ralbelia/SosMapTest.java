package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SosMapTest extends AppDriver {
    private GoogleMap map;

    private void openMap() {
        openAlarm("a2", MainActivity.VIEW_SOS);
        tapRow(R.id.SOS_scrollLayout, "sos1");
        assertEquals(MainActivity.VIEW_SOSMAP, app.currentView);
        ((MapFragment) app.getFragmentManager().findFragmentById(R.id.SM_map)).getMapAsync(m -> map = m);
        waitFor("the breadcrumbs", () -> map.markers.size() == 4);
    }

    private int remaining() {
        // Turns "Time Remaining: 4:55" into 4 * 60 + 55 = 295 seconds.
        String[] time = text(R.id.SM_remaining).replace("Time Remaining: ", "").split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void sosListShowsEachSignal() {
        openAlarm("a2", MainActivity.VIEW_SOS);
        waitFor("the rows", () -> ((ViewGroup) app.findViewById(R.id.SOS_scrollLayout)).getChildCount() == 2);
        assertEquals(Arrays.asList("MANDOWN alarm", "ben kay", "19:10", "10/12/2026", "SOS alarm", "cara lee", "19:12", "10/12/2026"),
                texts(R.id.SOS_scrollLayout));
        assertEquals("2", text(R.id.NB_sosNotif));
    }

    @Test
    public void mapDrawsTheBreadcrumbsOfTheSignal() {
        openMap();
        assertEquals(-41.2800, map.cameraTarget.latitude, 1e-9);
        assertEquals(174.7700, map.cameraTarget.longitude, 1e-9);
        assertEquals(174.7710, map.markers.get(1).getPosition().longitude, 1e-9);
        assertEquals(-41.2830, map.markers.get(3).getPosition().latitude, 1e-9);
        // Marker 0 is red and marker 3, the last of four, green; marker 2 uses a drawable instead
        // of a hue.
        assertEquals(BitmapDescriptorFactory.HUE_RED, map.markers.get(0).icon.hue, 0);
        assertEquals(R.drawable.map_bluemarker, map.markers.get(2).icon.resourceId);
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, map.markers.get(3).icon.hue, 0);
        assertEquals(4, map.polylines.get(0).points.size());
        // Tracking runs up to 300 s; the lower bound allows for the time spent opening the map.
        assertTrue(remaining() > 280 && remaining() <= 300);

        // A marker click shows the arrows; right moves the camera to marker 2 and opens its info
        // window, left goes back to marker 1.
        map.onMarkerClickListener.onMarkerClick(map.markers.get(1));
        assertEquals(View.VISIBLE, app.findViewById(R.id.SM_right).getVisibility());
        app.findViewById(R.id.SM_right).performClick();
        assertEquals(-41.2820, map.cameraTarget.latitude, 1e-9);
        assertTrue(map.markers.get(2).infoWindowShown);
        app.findViewById(R.id.SM_left).performClick();
        assertEquals(-41.2810, map.cameraTarget.latitude, 1e-9);
    }

    @Test
    public void extendingTheTrackingTimeAddsTenMinutes() throws Exception {
        openMap();
        int before = remaining();
        app.findViewById(R.id.SM_extend).performClick();
        waitFor("the answer", () -> dialog().equals("The time has been extended"));
        // Ten minutes add 600 s; requiring only 500 over the earlier reading leaves room for time
        // passing while polling.
        waitWhilePolling("the new time", () -> remaining() > before + 500);

        // With the first SOS entry gone from alarm a2, the same request is refused.
        item("alarms", "a2").getJSONArray("sos").remove(0);
        app.findViewById(R.id.SM_extend).performClick();
        waitFor("the error", () -> dialog().contains("No such GPS signal"));
    }

    @Test
    public void mapFollowsThePhonesPosition() {
        openMap();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-41.2900);
        here.setLongitude(174.7800);
        shadowOf(locations).simulateLocation(here);
        // Time is moved on so the app handles the simulated fix before its marker is looked for.
        advance(8000);
        waitFor("the walking man", () -> map.markers.stream().anyMatch(m -> "Your location is".equals(m.getTitle())));
        Marker man = map.markers.stream().filter(m -> "Your location is".equals(m.getTitle())).findFirst().get();
        assertEquals(174.7800, man.getPosition().longitude, 1e-9);
        // Pausing and stopping the activity must remove its location listener.
        controller.pause().stop();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }
}
