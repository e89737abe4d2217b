package com.ralbelia.ralbelia;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part: starts the server stand-in, points the app at it, starts the app through its manifest's launcher
// intent under Robolectric and prints the screen. With -Dlogin=user:password it logs in and prints the latest toast
// and the screen the login ends on: the alarm list, or the login screen when the login is refused.
// Run by the README's start command; its name keeps it out of the plain test run.
@RunWith(RobolectricTestRunner.class)
public class Launcher extends AppDriver {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts the activity the manifest names as launcher, not simply MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> main = Class.forName(launch.getComponent().getClassName());
        // asSubclass fails at once if the launcher activity is not a MainActivity.
        app = (MainActivity) Robolectric.buildActivity(main.asSubclass(MainActivity.class), launch).setup().get();
        // Lets tasks posted during start-up run before the screen is printed.
        advance(100);
        System.out.println("started " + launch.getComponent().flattenToShortString() + ", server " + server.url());
        print(app.getWindow().getDecorView(), "");
        String login = System.getProperty("login", "");
        // Without a colon only the start screen is printed.
        if (login.contains(":")) {
            // Split at the first colon, so the password may itself hold colons.
            type(R.id.LOG_username, login.substring(0, login.indexOf(':')));
            type(R.id.LOG_password, login.substring(login.indexOf(':') + 1));
            app.findViewById(R.id.LOG_ok).performClick();
            // the login ends on the alarm list or with the app's failure toast
            waitFor("the login to end", () -> app.currentView == MainActivity.VIEW_ALARMS
                    || "LOG IN - failed.".equals(toast()));
            if (app.currentView == MainActivity.VIEW_ALARMS) {
                System.out.println("logged in as " + login.substring(0, login.indexOf(':')));
                // the list shows rows, or its info text (no permission, no connection)
                waitFor("the alarms", () -> ((ViewGroup) app.findViewById(R.id.AL_scrollLayout)).getChildCount() > 0
                        || app.findViewById(R.id.AL_info).getVisibility() == View.VISIBLE);
            }
            System.out.println("toast \"" + toast() + "\"");
            print(app.getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids above 0x7f000000 belong to the app's own resources; such views print their id name
        // and indent their children, while framework or unnamed views print only their text.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = indent + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                line += " \"" + tv.getText() + "\"" + (tv.getHint() != null ? " hint \"" + tv.getHint() + "\"" : "");
            }
            System.out.println(line);
            indent += "  ";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
