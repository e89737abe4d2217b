package com.ralbelia.ralbelia;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * Receives GCM broadcasts. It logs registration results and forwards every broadcast to
 * PushNotificationMessaging under a wake lock.
 */
public class PushNotification extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Registration only logs the id or error; nothing is stored here.
        if (intent != null && "com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String reg = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");

            Log.e("PUSH NOTIFICATION", "REGISTRATRION =" + reg + ", error=" + error);
        }
        else if(intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            Log.e("PUSH NOTIFICATION", "PUSH NOTIF RECEIVE");

            try
            {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Uri alarmSound = Uri.parse("android.resource://com.ralbelia.ralbelia/" + R.raw.new_siren);

                // This branch only logs the "active" flag; PushNotificationMessaging raises the
                // actual alarm.
                String active = loadString(context, "active", "");
                if (active.equals("true")) {
                    Log.e("PUSH NOTIFICATION", "active");
                }
                else {
                    Log.e("PUSH NOTIFICATION", "inactive");
                }
            }
            catch(Exception e) {
                try {
                    Log.e("PUSH NOTIFICATION", "Notification exception");
                }
                catch (Exception e2) {
                    Log.e("PUSH NOTIFICATION", "exception on receive = " + e2.toString());
                }
            }
        }

        // Runs for every action, not just RECEIVE. startWakefulService holds a partial wake lock
        // until the service calls completeWakefulIntent for this intent.
        ComponentName comp = new ComponentName(context.getPackageName(),PushNotificationMessaging.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        // Tells the ordered-broadcast sender the message was accepted.
        setResultCode(Activity.RESULT_OK);
    }

    public String loadString(Context ctx, String key, String defaultVal) {
        SharedPreferences settings = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String restoredText = settings.getString(key, defaultVal);

        return restoredText;
    }
}
