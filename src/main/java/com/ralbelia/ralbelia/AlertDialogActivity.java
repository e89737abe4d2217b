package com.ralbelia.ralbelia;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Full-screen alarm popup. It plays a sound chosen by priority, wakes the screen, and blocks on a
 * dialog that only its buttons can close.
 */
public class AlertDialogActivity extends Activity {

    MediaPlayer mp;
    PowerManager.WakeLock screenOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. The lock has no timeout, so a
        // button handler or onDestroy must release it.
        screenOn = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
        screenOn.acquire();

        Intent intent = getIntent();

        try {
            // Any failure while setting up the sound is only logged, and the dialog is still built
            // below.
            String priority = intent.getExtras().getString("priority");
            Log.e("ADA", "PRIORITY = " + priority);

            mp = new MediaPlayer();
            mp.setVolume(1.0f, 1.0f);

            // each priority plays its own raw sound resource, referenced by id
            switch (String.valueOf(priority))
            {
                // Priorities 1 and 2 use the alarm stream. 5, 6, 9 and anything else use the
                // notification stream; a null priority becomes "null" via String.valueOf and gets
                // the default siren.
                case "1":
                    mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm_p1));
                    break;
                case "2":
                    mp.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm_p2));
                    break;
                case "5":
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm_p5));
                    break;
                case "6":
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm_p6));
                    break;
                case "9":
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alarm_p9));
                    break;

                default:
                    mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.new_siren));
                    break;
            }

            // prepare() is synchronous, and the stream type only takes effect if set before it,
            // which is why every case sets the stream first.
            mp.prepare();
            mp.start();
        } catch(Exception e) {
            Log.e("ADA", "Dodgy MediaPlayer implemention found.", e);
        }

        // "true" selects dialog_notification2 and anything else selects dialog_notification1. The
        // cancel button is wired only for exactly "false", so an empty or missing value gets no
        // cancel listener.
        String active = loadString(AlertDialogActivity.this, "active", "");
        final Dialog popupDialog = new Dialog(AlertDialogActivity.this);

        if(active.equals("true")) {
            popupDialog.setContentView(R.layout.dialog_notification2);
        }
        else {
            popupDialog.setContentView(R.layout.dialog_notification1);
        }

        popupDialog.setTitle(intent.getExtras().getString("message1"));
        // Not cancelable, so back or an outside tap cannot dismiss the alarm.
        popupDialog.setCancelable(false);

        TextView notificationText = (TextView)popupDialog.findViewById(R.id.notificationText);
        notificationText.setText(intent.getExtras().getString("message2"));

        Button launchBtn = (Button)popupDialog.findViewById(R.id.launchBtn);
        launchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch stops the sound, clears this alarm's notification, drops the wake lock
                // and opens MainActivity.
                popupDialog.dismiss();

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(AlertDialogActivity.this);
                stackBuilder.addParentStack(MainActivity.class);

                // stop then reset returns the player to idle; the native player is freed only in
                // onDestroy.
                if (mp != null) {
                    mp.stop();
                    mp.reset();
                }

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // notificationID is the int PushNotificationMessaging put in; getInt yields 0 when
                // it is missing.
                mNotificationManager.cancel(intent.getExtras().getInt("notificationID"));
                screenOn.release();

                Intent showAlarms = new Intent(AlertDialogActivity.this, MainActivity.class);
                startActivity(showAlarms);
                finish();
            }
        });

        if(active.equals("false")) {
            Button cnclBtn = (Button) popupDialog.findViewById(R.id.cancelBtn);
            cnclBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();

                    if (mp != null) {
                        mp.stop();
                        mp.reset();
                    }

                    screenOn.release();
                    finish();
                }
            });
        }

        popupDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A button may already have released the lock, and releasing an unheld wake lock throws,
        // hence the isHeld check.
        if (mp != null) {
            mp.release();
        }
        if (screenOn.isHeld()) {
            screenOn.release();
        }
    }

    /**
     * Reads the shared private "MyPrefsFile"; returns defaultVal when the key is absent.
     */
    public String loadString(Context ctx, String key, String defaultVal)
    {
        SharedPreferences settings = ctx.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String restoredText = settings.getString(key, defaultVal);

        return restoredText;
    }
}
