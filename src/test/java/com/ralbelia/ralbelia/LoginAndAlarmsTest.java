package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAndAlarmsTest extends AppDriver {
    private void waitForRows(int count) {
        // Rows come from the app's polls, so the clock must move while waiting.
        waitWhilePolling(count + " alarm rows", () -> ((ViewGroup) app.findViewById(R.id.AL_scrollLayout)).getChildCount() == count);
    }

    private int icon(String alarmId) {
        ViewGroup rows = app.findViewById(R.id.AL_scrollLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            if (row.getTag().equals(alarmId)) {
                // A row's last child is its alarm-type icon, compared by drawable resource id.
                return shadowOf(((ImageView) row.getChildAt(row.getChildCount() - 1)).getDrawable()).getCreatedFromResId();
            }
        }
        // No resource id is 0, so a missing row never matches an icon.
        return 0;
    }

    @Test
    public void logInOpensTheAlarmList() throws Exception {
        login("anna", "secret1");
        assertEquals("true", prefs().getString("appLoggedIn", ""));
        assertEquals("anna", prefs().getString("userName", ""));
        // The saved token must be the session token the server handed out.
        assertEquals(item("users", "anna").getString("token"), prefs().getString("signOnToken", ""));
        waitForRows(3);
        assertTrue(texts(R.id.AL_scrollLayout).containsAll(Arrays.asList(
                "Harbour Store (Harbour Ltd)", "intrusion", "handler: Anna Berg", "19:02", "10/12/2026",
                "North Depot (Depot Co)", "panic with gps location data", "South Office (South Co)", "WEM READ, Anna Berg")));
        assertEquals(R.drawable.misc_intrusion, icon("a1"));
        assertEquals(R.drawable.misc_sos_uas, icon("a2"));
    }

    @Test
    public void wrongPasswordOrCancelStaysOnTheLoginScreen() {
        start();
        type(R.id.LOG_username, "anna");
        type(R.id.LOG_password, "wrong");
        app.findViewById(R.id.LOG_ok).performClick();
        waitFor("the failure", () -> "LOG IN - failed.".equals(toast()));
        // A second attempt is started and then cancelled; 3 s later the app must still be on the
        // login screen and logged out.
        app.findViewById(R.id.LOG_ok).performClick();
        app.findViewById(R.id.LOG_cancel).performClick();
        assertEquals("LOG IN - cancelled.", toast());
        advance(3000);
        assertEquals(MainActivity.VIEW_LOGIN, app.currentView);
        assertEquals("false", prefs().getString("appLoggedIn", "false"));
    }

    @Test
    public void savedLoginPollsTheList() throws Exception {
        // The saved token must match the server's record for the polls to be answered.
        item("users", "anna").put("token", "T1");
        prefs().edit().putString("appLoggedIn", "true").putString("signOnToken", "T1").putString("userName", "anna").commit();
        start();
        assertEquals(MainActivity.VIEW_ALARMS, app.currentView);
        waitForRows(3);
        // A closed alarm drops out of the list on the next poll.
        item("alarms", "a1").put("closed", true);
        waitForRows(2);
        assertFalse(texts(R.id.AL_scrollLayout).contains("Harbour Store (Harbour Ltd)"));
    }

    @Test
    public void noAlarmsShowsTheNoActivityImage() throws Exception {
        for (String id : new String[] {"a1", "a2", "a3"}) {
            item("alarms", id).put("closed", true);
        }
        login("anna", "secret1");
        // Alpha 1 means the no-activity image is fully shown.
        waitFor("no activity", () -> app.findViewById(R.id.AL_noactivity).getAlpha() == 1.0f);
    }

    @Test
    public void listWithoutPermissionSaysSo() {
        login("guest", "guest1");
        waitFor("the permission text", () -> text(R.id.AL_info).contains("permission to receive or view alarms"));
    }

    @Test
    public void deadSessionGoesBackToTheLoginScreen() throws Exception {
        login("anna", "secret1");
        waitForRows(3);
        // Without its token the session is dead; the next poll must send the app back to login.
        item("users", "anna").remove("token");
        waitWhilePolling("the login screen", () -> app.currentView == MainActivity.VIEW_LOGIN);
        assertEquals("false", prefs().getString("appLoggedIn", ""));
    }

    @Test
    public void unreachableServerAsksForAConnection() {
        prefs().edit().putString("appLoggedIn", "true").putString("signOnToken", "T1").commit();
        // Stopped before start, so every request the app makes fails.
        server.stop();
        start();
        waitWhilePolling("the internet text", () -> text(R.id.AL_info).contains("check that an internet connection"));
    }

    @Test
    public void openingAnAlarmPicksItsScreenAndMarksItViewed() throws Exception {
        openAlarm("a1", MainActivity.VIEW_PANELS);
        assertTrue(item("alarms", "a1").getJSONArray("audit").toString().contains("Alarm viewed"));
        // The bar's buttons switch screens at once, and the logo returns to the list.
        app.findViewById(R.id.NB_sos).performClick();
        assertEquals(MainActivity.VIEW_SOS, app.currentView);
        app.findViewById(R.id.NB_signals).performClick();
        assertEquals(MainActivity.VIEW_SIGNALS, app.currentView);
        app.findViewById(R.id.NB_panels).performClick();
        assertEquals(MainActivity.VIEW_PANELS, app.currentView);
        app.findViewById(R.id.HE_logo).performClick();
        assertEquals(MainActivity.VIEW_ALARMS, app.currentView);

        waitForRows(3);
        // a3 opens on the signals screen: the app picks the screen for each alarm.
        tapRow(R.id.AL_scrollLayout, "a3");
        waitFor("the signals", () -> app.currentView == MainActivity.VIEW_SIGNALS);
    }

    @Test
    public void detailsPollKeepsTheSosScreenCurrent() throws Exception {
        openAlarm("a2", MainActivity.VIEW_SOS);
        waitFor("two signals", () -> ((ViewGroup) app.findViewById(R.id.SOS_scrollLayout)).getChildCount() == 2);
        // With a signal removed on the server, the details poll must shrink the SOS list.
        item("alarms", "a2").getJSONArray("sos").remove(1);
        waitWhilePolling("one signal", () -> ((ViewGroup) app.findViewById(R.id.SOS_scrollLayout)).getChildCount() == 1);
    }

    @Test
    public void logoutDropsTheSession() throws Exception {
        login("anna", "secret1");
        app.findViewById(R.id.HE_menu).performClick();
        click(R.id.HE_listview, "Logout");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> app.currentView == MainActivity.VIEW_LOGIN);
        assertFalse(item("users", "anna").has("token"));
        // After logout a fresh activity starts on the login screen again.
        assertEquals("LOG IN", start().<android.widget.TextView>findViewById(R.id.LOG_title).getText().toString());
    }
}
