package com.ralbelia.ralbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnTheLoginScreen() {
        // Without AppDriver there is no server and no saved login, so the app must open on the
        // login screen.
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("LOG IN", ((TextView) app.findViewById(R.id.LOG_title)).getText().toString());
        EditText user = app.findViewById(R.id.LOG_username);
        EditText password = app.findViewById(R.id.LOG_password);
        assertEquals("", user.getText().toString());
        assertEquals("enter username...", user.getHint().toString());
        assertEquals("", password.getText().toString());
        assertEquals("enter password...", password.getHint().toString());
        assertTrue(app.findViewById(R.id.LOG_ok).isEnabled());
    }

    @Test
    public void savedLoginStartsOnTheAlarmList() {
        // The saved flags alone, with no token and no server, are enough to open on the alarm list
        // and drop the login layout, so LOG_title is gone.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putString("appLoggedIn", "true").putString("userName", "anna").commit();
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.VIEW_ALARMS, app.currentView);
        assertNotNull(app.findViewById(R.id.AL_scrollLayout));
        assertNull(app.findViewById(R.id.LOG_title));
    }
}
