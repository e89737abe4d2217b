package com.ralbelia.ralbelia;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

/**
 * Handles pushes one at a time on a worker thread. It starts AlertDialogActivity for alarm
 * messages when the user is logged in.
 */
public class PushNotificationMessaging extends IntentService
{
    /**
     * Static, so shared across service instances in the process; it restarts at 0 with a new
     * process, so ids can repeat.
     */
    private static int count = 0;
    private Handler handler;

    public PushNotificationMessaging() {
        // The name only labels the worker thread.
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        String message = extras.getString("message");
        final String message2 = extras.getString("message2");
        final String priority = extras.getString("priority");
        String from = extras.getString("from");
        String collapse = extras.getString("collapse_key");

        if(message != null) {
            // Only this exact text raises an alarm; every other message is just logged.
            if (message.equals("RalbeLia Alarm")) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent notificationIntent = new Intent(getApplicationContext(), AlertDialogActivity.class);
                // NEW_TASK is required to start an activity from a service. NO_HISTORY keeps the
                // dialog out of the back stack once left.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.putExtra("message1", message);
                notificationIntent.putExtra("message2", message2);
                notificationIntent.putExtra("priority", priority);

                ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                try {
                    ActivityInfo[] list = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                    for(int i=0; i<list.length; i++)
                        Log.e("PNS", "List of running activities" + list[i].name);
                }
                catch(PackageManager.NameNotFoundException ne) {
                    Log.e("PNS", "exception");
                }


                // Only the top activity of the most recent task is checked. If the alarm dialog is
                // already showing, this alarm is dropped rather than stacking a second dialog.
                List< ActivityManager.RunningTaskInfo > taskInfo = mngr.getRunningTasks(1);
                if("com.ralbelia.ralbelia.AlertDialogActivity".equals(taskInfo.get(0).topActivity.getClassName())) {
                    Log.e("PUSH NOTIFICATION MESS", "alert dialog already there");
                }
                else {
                    String loggedIn = loadString(this, MainActivity.SAVE_LOGGEDIN, "");
                    if(loggedIn.equals("true")) {
                        // Passes the value before incrementing: the first alarm gets id 0, the
                        // second 1. The log below shows the incremented value.
                        notificationIntent.putExtra("notificationID", count);
                        count++;

                        Log.e("PUSH NOTIFICATION MESS", "start activity count=" + count);
                        startActivity(notificationIntent);
                    }
                    else {
                        Log.e("PUSH NOTIFICATION MESS", "not logged in so ignore PNS");
                    }
                }
            }

            Log.e("PUSH NOTIFICATION MESS", "message = " + message);
        }

        // Must be reached on every path, or the wake lock taken in PushNotification stays held.
        PushNotification.completeWakefulIntent(intent);
    }

    public String loadString(Context ctx, String key, String defaultVal) {
        SharedPreferences settings = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String restoredText = settings.getString(key, defaultVal);

        return restoredText;
    }
}
