package com.ralbelia.ralbelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import monitoring.MonitoringServer;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// Test helper: a fresh server stand-in for each test, the app pointed at it, and ways to drive the real screens.
public abstract class AppDriver {
    protected MonitoringServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity app;

    @Before
    public void startServer() throws Exception {
        // the host's part: a display that draws a frame only when its time comes (Robolectric's default moves the
        // clock on with every frame, so the app's spinners would run the clock away) and a user who grants the
        // permissions the app asks for
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = new MonitoringServer();
        // Committed before start() builds the activity, so each test's app talks only to its own
        // server.
        prefs().edit().putString("serverURL", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // the server's record of one user, site, device or alarm
    protected JSONObject item(String kind, String id) {
        try {
            return server.find(kind, id);
        } catch (JSONException e) {
            // Unchecked, so the lambdas passed to waitFor can call item().
            throw new RuntimeException(e);
        }
    }

    protected static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; AppStartTest writes the same file by hand.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
    }

    protected MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        app = controller.get();
        return app;
    }

    // idles the main looper and moves the clock on until the condition holds (loopj answers on real threads)
    protected void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 15 s, apart from Robolectric's own clock, which this loop moves on
        // too.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs the tasks due within the next 20 ms of the shadow clock, then sleeps 5 ms so
            // the network threads get to answer.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // waits while the app's own polls run: the clock moves on a second before each look
    protected void waitWhilePolling(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each look moves the clock 1 s, so timers a few seconds apart fire; over the 15 s
            // limit the shadow clock can move on far longer.
            advance(1000);
            return condition.getAsBoolean();
        });
    }

    protected void advance(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected MainActivity login(String user, String password) {
        start();
        type(R.id.LOG_username, user);
        type(R.id.LOG_password, password);
        app.findViewById(R.id.LOG_ok).performClick();
        waitFor("the alarm list", () -> app.currentView == MainActivity.VIEW_ALARMS);
        return app;
    }

    // taps, once the app has drawn it, the last row whose tag is the given id (rows are tagged with their alarm's,
    // group's or site's id; a group list's parent row carries its first row's id)
    protected void tapRow(int layout, String tag) {
        waitFor("row " + tag, () -> row(layout, tag) != null);
        row(layout, tag).performClick();
    }

    private View row(int layout, String tag) {
        ViewGroup rows = app.findViewById(layout);
        // Scans from the end, so when several rows share a tag the last one wins.
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            // String.valueOf turns an untagged row into "null" instead of failing.
            if (tag.equals(String.valueOf(rows.getChildAt(i).getTag()))) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    // presses the info box's OK button
    protected void ok() {
        app.findViewById(R.id.IB_ok).performClick();
    }

    // the info box's main text and subtext
    protected String box() {
        // The newline joins both parts, so contains() can match text in either.
        return text(R.id.IB_maintext) + "\n" + text(R.id.IB_subtext);
    }

    protected void type(int id, String text) {
        ((TextView) app.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    // the message of the newest dialog, or "" when none shows; the one-time APP UPDATE notice, which the app's poll
    // shows about 2 s after the start, is passed over
    protected String dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // String.valueOf keeps a dialog with no title from failing the check.
            if (dialog instanceof AlertDialog && !"APP UPDATE".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                // The newest alert decides: once it is dismissed this gives "", even while an
                // older one still shows.
                return dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
            }
        }
        return "";
    }

    // whether the app has logged a line that starts so
    protected static boolean logged(String start) {
        // Matches across every tag and every line logged since the test began.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(start));
    }

    // logs in and opens the alarm with the given id, waiting for the screen the app picks
    protected void openAlarm(String id, int view) {
        login("anna", "secret1");
        tapRow(R.id.AL_scrollLayout, id);
        waitFor("the alarm's screen", () -> app.currentView == view);
        // the viewed call shares its client with the menu's commands: let the app handle its answer first
        waitFor("the viewed call's answer", () -> logged("ALARM VIEWED successful"));
    }

    // opens the slide menu and presses one of its buttons
    protected void menu(String item) {
        app.findViewById(R.id.HE_menu).performClick();
        click(R.id.HE_listview, item);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // every text shown under a view, in order
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Buttons and edit fields are TextViews too, so their texts count; the order is depth
        // first.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected List<String> texts(int id) {
        return texts(app.findViewById(id));
    }

    // clicks the first view under id whose text is the given one
    protected void click(int id, String label) {
        View view = find(app.findViewById(id), label);
        // Fails naming the label, not with a NullPointerException.
        assertTrue("no view says " + label, view != null);
        view.performClick();
    }

    private static View find(View view, String label) {
        // Exact match only; a text merely containing the label is not taken.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
