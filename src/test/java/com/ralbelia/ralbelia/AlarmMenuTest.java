package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmMenuTest extends AppDriver {
    @Test
    public void siteDetailsShowTheSite() {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Site details");
        waitFor("the details", () -> text(R.id.IB_scrollText).contains("Harbour Store"));
        String details = text(R.id.IB_scrollText);
        // Each field of the site record must reach the details text.
        for (String part : new String[] {"12 Quay Road", "Pacific/Auckland", "6011", "04 555 0101", "04 555 0102", "Key holder J Smith"}) {
            assertTrue(details, details.contains(part));
        }
        // The details must be shown as text, with the line-break markup turned into breaks.
        assertFalse(details.contains("<br />"));
    }

    @Test
    public void siteDetailsErrorSaysSo() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        // Changing the alarm's site after it was opened makes the details call fail.
        item("alarms", "a1").put("site", "gone");
        menu("Site details");
        waitFor("the error", () -> dialog().contains("An error occurred"));
    }

    @Test
    public void auditShowsEveryPage() {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        // The viewed entry must be recorded first, so that it is the ninth audit entry.
        waitFor("the viewed entry", () -> item("alarms", "a1").toString().contains("Alarm viewed"));
        menu("Auditing");
        // The audit comes in several pages; the ninth entry shows all of them were fetched, and
        // the first and fifth checks cover earlier pages.
        waitFor("the last page", () -> text(R.id.IB_scrollText).contains("(9) Alarm viewed"));
        assertTrue(text(R.id.IB_scrollText).contains("(1) Alarm raised"));
        assertTrue(text(R.id.IB_scrollText).contains("(5) Panel reported"));
    }

    @Test
    public void closeAlarmNeedsAReasonAndLeavesTheList() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Close alarm");
        // OK with no reason must be refused before anything reaches the server.
        ok();
        assertEquals("please enter a reason for closing this alarm!", dialog());
        // The ampersand checks that the reason reaches the server unchanged.
        type(R.id.IB_textentry, "False alarm & cat");
        ok();
        waitFor("the list", () -> app.currentView == MainActivity.VIEW_ALARMS);
        assertTrue(item("alarms", "a1").getBoolean("closed"));
        assertEquals("False alarm & cat", item("alarms", "a1").getString("comments"));
        waitFor("the rows", () -> texts(R.id.AL_scrollLayout).contains("North Depot (Depot Co)"));
        assertFalse(texts(R.id.AL_scrollLayout).contains("Harbour Store (Harbour Ltd)"));
    }

    @Test
    public void reverseCommandsReachTheDevice() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Disconnect");
        click(R.id.IB_scrollLayout, "Harbour Panel");
        ok();
        waitFor("the answer", () -> dialog().contains("request sent"));
        assertEquals("false", item("devices", "d1").getString("connected"));
        app.findViewById(R.id.HE_menu).performClick();
        // After the disconnect the menu drops Refresh; the app learns the device's state only from
        // its polls, so the clock must move. The server then marks the device connected and
        // Refresh must come back.
        waitWhilePolling("the poll", () -> !texts(R.id.HE_listview).contains("Refresh"));
        item("devices", "d1").put("connected", "true");
        app.findViewById(R.id.HE_menu).performClick();
        waitWhilePolling("the poll", () -> texts(R.id.HE_listview).contains("Refresh"));

        menu("Refresh");
        click(R.id.IB_scrollLayout, "Harbour Panel");
        ok();
        waitFor("the answer", () -> dialog().equals("Refresh request sent"));
    }

    @Test
    public void voiceCallNeedsANumberAndWaitsInItsOwnBox() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Voice call");
        click(R.id.IB_scrollLayout, "Harbour Panel");
        // "12" is too short to pass as a mobile number.
        type(R.id.IB_textentry, "12");
        ok();
        assertEquals("please enter a mobile number!", dialog());
        type(R.id.IB_textentry, "021 555 1234");
        ok();
        // The call waits in a box of its own, shown before the server answers.
        assertTrue(box(), box().contains("VOICECALL"));
        waitFor("the answer", () -> dialog().contains("request sent"));
    }

    @Test
    public void activateOutputsNeedsAPeripheral() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Activate outputs");
        click(R.id.IB_scrollLayout, "Harbour Panel");
        ok();
        // After the panel is chosen the box lists its outputs; OK with none ticked must be
        // refused.
        assertEquals("[Siren]", texts(R.id.IB_scrollLayout).toString());
        ok();
        assertEquals("Please select a peripheral!", dialog());
        click(R.id.IB_scrollLayout, "Siren");
        ok();
        waitFor("the answer", () -> dialog().contains("request sent"));
        assertEquals("1", item("devices", "d1").getJSONArray("relays").getJSONObject(0).getString("state"));
    }

    @Test
    public void menuOpensTheOtherScreensWithOneGalleryBadge() throws Exception {
        // One snapshot under user, site, panel, area and camera gives the gallery badge its "1".
        File camera = new File(Environment.getExternalStorageDirectory(), "Snapshots/anna/Harbour Store/Harbour Panel/Shop floor/Front door");
        camera.mkdirs();
        Files.write(new File(camera, "2026-12-10 19.40.00.jpg").toPath(), new byte[] {1});
        openAlarm("a1", MainActivity.VIEW_PANELS);
        menu("Latest alarms");
        assertEquals(MainActivity.VIEW_ALARMS, app.currentView);
        app.findViewById(R.id.HE_menu).performClick();
        // Opening the menu again must not add a second badge.
        app.findViewById(R.id.HE_menu).performClick();
        assertEquals(1, java.util.Collections.frequency(texts(R.id.HE_listview), "1"));
        click(R.id.HE_listview, "Groups and sites");
        waitFor("the groups", () -> app.currentView == MainActivity.VIEW_GROUPS);
        menu("Snapshot gallery");
        assertEquals(MainActivity.VIEW_GALLERY, app.currentView);
    }

    @Test
    public void leavingTheAppCleansUp() throws Exception {
        login("anna", "secret1");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
        controller.pause().stop();
        // Stopping the activity must tell the server once, mark the app inactive and drop every
        // location listener.
        waitFor("the clean-up", () -> item("users", "anna").optInt("cleanup") == 1);
        assertEquals("false", prefs().getString("active", ""));
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }
}
