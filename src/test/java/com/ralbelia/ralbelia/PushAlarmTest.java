package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.TextView;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushAlarmTest extends AppDriver {
    private final Application phone = RuntimeEnvironment.getApplication();

    // a push message reaches the manifest's receiver, which hands it to the service; returns the activity it starts
    private Intent push(String priority) {
        // Before the broadcast, the phone's task list is set with MainActivity as the top
        // activity, as when the app is open.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(phone, MainActivity.class);
        shadowOf((ActivityManager) phone.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ralbelia.ralbelia")
                .putExtra("message", "RalbeLia Alarm").putExtra("message2", "Intrusion at Harbour Store").putExtra("priority", priority);
        phone.sendBroadcast(message);
        // The broadcast is handled on the main looper, so time is moved on before asking which
        // service it started.
        advance(10);
        Intent started = shadowOf(phone).getNextStartedService();
        assertEquals(PushNotificationMessaging.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service; it is built and started here from that
        // intent so the message is handled.
        Robolectric.buildService(PushNotificationMessaging.class, started).create().startCommand(0, 1);
        // The wake lock taken when the service was started is released when the service completes,
        // so its release marks the end of the work.
        waitFor("the service", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        // Null when the service started no activity, as when no one is logged in.
        return shadowOf(phone).getNextStartedActivity();
    }

    private ActivityController<AlertDialogActivity> popUp(Intent intent) {
        // Robolectric's media player only plays a source with media info registered; this gives
        // the alarm sound 2000 ms and no preparation delay.
        Uri sound = Uri.parse("android.resource://com.ralbelia.ralbelia/" + R.raw.alarm_p1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(phone, sound), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return Robolectric.buildActivity(AlertDialogActivity.class, intent).setup();
    }

    @Test
    public void registrationIdIsSavedAndSentAtLogin() throws Exception {
        start();
        // The id is saved in the background; the registration id always starts with "gcm-", so the
        // prefix shows it has arrived.
        waitFor("the registration", () -> prefs().getString("pnsToken", "").startsWith("gcm-"));
        String id = prefs().getString("pnsToken", "");
        login("anna", "secret1");
        assertEquals(id, prefs().getString("pnsToken", ""));
        assertEquals(id, item("users", "anna").getString("pnsToken"));
    }

    @Test
    public void pushAlarmOpensThePopUpOnlyWhenLoggedIn() {
        // Not logged in: the message starts no pop-up.
        assertNull(push("1"));
        prefs().edit().putString("appLoggedIn", "true").commit();
        Intent popUp = push("1");
        assertEquals(AlertDialogActivity.class.getName(), popUp.getComponent().getClassName());
        assertEquals("Intrusion at Harbour Store", popUp.getStringExtra("message2"));
    }

    @Test
    public void popUpPlaysItsSoundAndLaunchesTheApp() {
        prefs().edit().putString("appLoggedIn", "true").putString("active", "true").commit();
        AlertDialogActivity alert = popUp(push("1")).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("RalbeLia Alarm", shadowOf(dialog).getTitle().toString());
        assertEquals("Intrusion at Harbour Store", ((TextView) dialog.findViewById(R.id.notificationText)).getText().toString());
        assertTrue(alert.mp.isPlaying());
        assertEquals("alarm_p1", phone.getResources().getResourceEntryName(R.raw.alarm_p1));
        // With the app active the pop-up has only the launch button; cancel appears only when it
        // is not active.
        assertNull(dialog.findViewById(R.id.cancelBtn));
        dialog.findViewById(R.id.launchBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertFalse(alert.mp.isPlaying());
    }

    @Test
    public void cancelClosesThePopUpWhenTheAppIsNotActive() {
        prefs().edit().putString("appLoggedIn", "true").putString("active", "false").commit();
        AlertDialogActivity alert = popUp(push("1")).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(alert.mp.isPlaying());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(alert.mp.isPlaying());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void leavingThePopUpWithoutAButtonReleasesTheScreenAndTheSound() {
        prefs().edit().putString("appLoggedIn", "true").putString("active", "true").commit();
        ActivityController<AlertDialogActivity> popUp = popUp(push("1"));
        PowerManager.WakeLock screen = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screen.isHeld());
        // the home key: the phone ends the no-history pop-up
        popUp.pause().stop().destroy();
        assertFalse(screen.isHeld());
        // Stopped or released both pass; the player only must no longer be playing.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(popUp.get().mp).getState());
    }
}
