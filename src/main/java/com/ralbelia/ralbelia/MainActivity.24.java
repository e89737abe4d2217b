package com.ralbelia.ralbelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.http.Header;

public class MainActivity extends Activity implements OnMapReadyCallback
{
    private static int     buttonScrollHeight;
    private static int     headerHeight;
    private static int     jpegNoStream      = 0;
    private static BroadcastReceiver smsSentBR      = null;
    private static BroadcastReceiver smsDeliveredBR = null;
    private static AnimationDrawable videoAnimation  = null;
    private static AnimationDrawable audioAnimation  = null;
    private static String  jpegUrl           = "";
    private static int     videoPlayerWidth  = 480;
    private static int     videoPlayerHeight = 320;
    MediaPlayer              mp;
    private       String    livelinkStatus;
    public        int     currentView;
    private       int     iboxType;
    private                  AsyncHttpClient jpegclient;
    private                  String  currentLiveStreamURL;
    private                  ArrayList<groupData>     groupHistory;
    private                  ArrayList<deliveredFile> currentFiles;
    private                  ArrayList<String>        currentSelected;
    private                  String  lastUpdatedGroups;
    private                  boolean galleryEditOn;
    private final   LocationListener          gpsLocationListener;
    private final   LocationListener          networkLocationListener;
    private        LocationManager           locationManager;
    private                  int   gpsUpdatePeriod;
    private                  double Lat;
    private                  double Lon;
    private                  int videoFailedCounter;
    private                  boolean islocationALLOWED;
    private                  boolean isstorageALLOWED;
    private final   GpsStatus                 .Listener _gpsStatusListener;
    private void downloadJpegVideoFrame() {
        if (jpegclient != null) {
            restartJpegDownload(50);
        } else {
            final String url = currentLiveStreamURL;
            jpegUrl = url;
            jpegclient = new AsyncHttpClient();
            jpegclient.setTimeout(2000);
            jpegclient.get(url, new BinaryHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    videoFailedCounter = 0;
                    if (!jpegUrl.equals(currentLiveStreamURL)) {
                        if (jpegclient != null) {
                            jpegclient.cancelAllRequests(true);
                            jpegclient = null;
                        }
                        Log.e("WebeyeCMSmainActivity", "download success but dont display as the url is wrong");
                    } else {
                        if (jpegNoStream == 0) {
                            final Bitmap bitmap;
                            bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                            int imgW = bitmap.getWidth();
                            int imgH = bitmap.getHeight();
                            final BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
                            final ImageView iv = (ImageView) findViewById(R.id.LV_media);
                            if (iv != null) {
                                iv.setBackgroundDrawable(null);
                                iv.setBackgroundDrawable(ob);
                                if (videoAnimation.isRunning()) {
                                    videoAnimation.stop();
                                }
                                if ((imgW != videoPlayerWidth) || (imgH != videoPlayerHeight)) {
                                    videoPlayerWidth  = imgW;
                                    videoPlayerHeight = imgH;
                                    doLiveOriLayout(headerHeight, buttonScrollHeight);
                                }
                            }
                            if (jpegclient != null) {
                                jpegclient.cancelAllRequests(true);
                                jpegclient = null;
                            }
                            if (currentView == 5) { // LIVE
                                restartJpegDownload(50);
                            }
                        } else {
                            Log.e("WebeyeCMSmainActivity", "dont display as is in paused status");
                            if (jpegclient != null) {
                                jpegclient.cancelAllRequests(true);
                                jpegclient = null;
                            }
                        }
                    }
                }
                @Override public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    Log.e("WebeyeCMSmainActivity", "download failed");
                    videoFailedCounter++;
                    if (videoFailedCounter >= 5) {
                    }
                    if (jpegclient != null) {
                        jpegclient.cancelAllRequests(true );
                        jpegclient = null;
                    }
                    if (currentView == 5) { // LIVE
                        restartJpegDownload(200);
                    }
                }
            });
        }
    }
    private void    restartJpegDownload(int delay) {
        jpegNoStream = 1;
        final Handler handler = new Handler();
        final Runnable retryRunnable = new Runnable() {
            @Override public void run() {
                jpegNoStream = 0;
                downloadJpegVideoFrame();
            }
        };
        handler.postDelayed(retryRunnable, delay);
    }
    public void     scanForFiles() {
        currentFiles.clear();
        if (!isstorageALLOWED) {
            return;
        }
        final String   path     = Environment.getExternalStorageDirectory().toString() + "/Snapshots";
        final String userPath = path + "/" + loadString("userName", "BROKEN");
        final String[] s1       = {path};
        for (String newpath1 : s1) {
            final File f1 = new File(newpath1);
            final File[] files1 = f1.listFiles();
            if (files1 != null) {
                for (final File aFile1 : files1) {
                    if (aFile1.isDirectory()) {
                        newpath1 = aFile1.toString();
                        if (newpath1.equals(userPath)) {
                            final File f2 = new File(newpath1);
                            final File[] files2 = f2.listFiles();
                            for (final File aFile2 : files2) {
                                if (aFile2.isDirectory()) {
                                    final String newpath2 = aFile2.toString();
                                    final File f3 = new File(newpath2);
                                    final File[] files3 = f3.listFiles();
                                    for (final File aFile3 : files3) {
                                        if (aFile3.isDirectory()) {
                                            final String newpath3 = aFile3.toString();
                                            final File f4 = new File(newpath3);
                                            final File[] files4 = f4.listFiles();
                                            for (final File aFile4 : files4) {
                                                if (aFile4.isDirectory()) {
                                                    final String newpath4 = aFile4.toString();
                                                    final File f5 = new File(newpath4);
                                                    final File[] files5 = f5.listFiles();
                                                    for (final File aFile5 : files5) {
                                                        if (aFile5.isDirectory()) {
                                                            final String newpath5 = aFile5.toString();
                                                            final File f6 = new File(newpath5);
                                                            final File[] files6 = f6.listFiles();
                                                            for (final File aFile6 : files6) {
                                                                if (!aFile6.isDirectory()) {
                                                                    final String newfile1 = aFile6.toString();
                                                                    final deliveredFile dd = new deliveredFile();
                                                                    dd.fileName     = newfile1;
                                                                    dd.date         = seperator(newfile1, -1);
                                                                    dd.cameraFolder = seperator(newfile1, -2);
                                                                    dd.areaFolder   = seperator(newfile1, -3);
                                                                    dd.deviceFolder = seperator(newfile1, -4);
                                                                    dd.siteFolder   = seperator(newfile1, -5);
                                                                    currentFiles.add(dd);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // order files in date order, newest first.
        for (int i = 0; i < currentFiles.size(); i++) {
            for (int j = 0; j < (currentFiles.size() - 1); j++) {
                final deliveredFile df1 = currentFiles.get(j);
                final deliveredFile df2 = currentFiles.get(j + 1);
                if (df1.date.compareTo(df2.date) < 0) {
                    currentFiles.set(j, df2);
                    currentFiles.set(j + 1, df1);
                }
            }
        }
    }
    public String seperator(String file, int index) {
        String output;
        final String[] seperated = file.split("/");
        if (index != -1) {
            output = seperated[seperated.length + index];
        } else {
            output = seperated[seperated.length + index];
            output = output.replace(".jpeg", "");
        }
        return output;
    }
    public Bitmap loadFromFile(String filename) {
        Bitmap bitmap = null;
        try {
            final File f = new File(filename);
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(filename);
            }
        } catch (final Exception e) {
            Log.e("WebeyeCMSmainActivity", "exception on load");
            bitmap = null;
        }
        return bitmap;
    }
    public void saveToFile(String filename, Bitmap bmp) {
        try {
            Log.e("WebeyeCMSmainActivity", "filename=" + filename);
            final FileOutputStream out = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            showDialogueBox("SCREEN GRAB", "Snapshot has been saved to the gallery.");
        } catch (final Exception e) {
            showDialogueBox("SAVE ERROR", "Snapshot could not be saved! Please ensure you have enabled the permission to save to the external disk and that you have sufficient space?");
            Log.e("WebeyeCMSmainActivity", "exception on save = " + e.toString());
        }
    }
    public void sendSMS(final String phoneNumber, String message) {
        final String SENT          = "SMS_SENT";
        final String DELIVERED     = "SMS_DELIVERED";
        final SmsManager sms              = SmsManager.getDefault();
        final ArrayList< String > parts = sms.divideMessage(message);
        final int      messageCount   = parts.size();
        Log.e("Message Count", "Message Count: " + messageCount);
        ArrayList < PendingIntent > deliveryIntents = new ArrayList<>();
        ArrayList < PendingIntent > sentIntents     = new ArrayList<>();
        final PendingIntent  sentPI;
        final PendingIntent  deliveredPI;
        sentPI      = PendingIntent.getBroadcast(this, 0, new Intent(SENT)     , 0);
        deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
        for (int j = 0; j < messageCount; j++) {
            sentIntents   .add(sentPI);
            deliveryIntents.add(deliveredPI);
        }
        if (smsSentBR == null) {
            //---when the SMS has been sent---
            smsSentBR = new BroadcastReceiver(){
                @Override public void onReceive(Context context, Intent intent) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Log.e("WebeyeCMSmainActivity", "result ok");
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            if (iboxType != 9) {
                                showDialogueBox("SEND SMS", "Please make sure you have a sim card inserted or phone signal to be able to send an SMS");
                                displayIbox(9);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            if (iboxType != 9) {
                                showDialogueBox("SEND SMS", "An error message of 'no service' has occurred! Could not send SMS.");
                                displayIbox(9);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            if (iboxType != 9) {
                                showDialogueBox("SEND SMS", "An error message of 'null pdu' has occurred!");
                                displayIbox(9);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            if (iboxType != 9) {
                                showDialogueBox("SEND SMS", "An error message of 'radio off' has occurred!");
                                displayIbox(9);
                            }
                            break;
                    }
                }
            };
            final IntentFilter filter = new IntentFilter(SENT);
            registerReceiver(smsSentBR, filter);
        }
        if (smsDeliveredBR == null) {
            //---when the SMS has been delivered---
            smsDeliveredBR = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Log.e("WebeyeCMSmainActivity", "sms sent");
                            break;
                        case Activity.RESULT_CANCELED:
                            if (iboxType != 9) {
                                showDialogueBox("SEND SMS", "An error of 'sms not received' has occurred!");
                                displayIbox(9);
                            }
                            break;
                    }
                }
            };
            final IntentFilter filter = new IntentFilter(DELIVERED);
            registerReceiver(smsDeliveredBR, filter);
        }
        final SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
        Log.e("WebeyeCMSmainActivity", "number=" + phoneNumber);
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("FISHY", "on activity result");
        try {
            mp = MediaPlayer.create(getApplicationContext(), R.raw.new_siren);
            mp.setVolume(1, 1);
            mp.start();
        } catch (final Exception e) {
            Log.e("Tablet Issue Found", "Dodgy MediaPlayer implemention found.");
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("NEW ALARM");
        alertDialogBuilder.setMessage("A new alarm has been received!").setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mp != null) {
                        mp.stop();
                        mp.reset();
                    }
                }
            });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private void    hideSoftKeyBoard() {
        final View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    private void    startGPS(final int millis) {
        if (!islocationALLOWED) {
            Lat = 0; // reset lat & lon
            Lon = 0;
            return;
        }
        gpsUpdatePeriod = millis;
        Log.e("WebeyeCMSmainActivity", "*** START GPS (update period = " + millis + ") ***");
        if (locationManager == null) {
            locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        // flush old listeners
        locationManager.removeUpdates(gpsLocationListener);
        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeGpsStatusListener(_gpsStatusListener);
        // add again
        locationManager.addGpsStatusListener(_gpsStatusListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, millis, 0, networkLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER    , millis, 0, gpsLocationListener);
    }
    private void    stopGPS() {
        if (islocationALLOWED) {
            try {
                if (locationManager != null) {
                    locationManager.removeUpdates(gpsLocationListener);
                    locationManager.removeUpdates(networkLocationListener);
                    locationManager.removeGpsStatusListener(_gpsStatusListener);
                }
            } catch (final Exception e) {
                Log.e("WebeyeCMSmainActivity", "exception on stop gps");
            }
        }
        locationManager = null;
        gpsUpdatePeriod = 0;
    }
    @Override public void onBackPressed() {
        if (iboxType == -1) {
            if (getListViewOn()) {
                hideListView();
            } else {
                switch (currentView) {
                    case 1:
                        // the receivers may already be unregistered
                        try {
                            if (smsSentBR != null) {
                                unregisterReceiver(smsSentBR);
                                smsSentBR = null;
                            }
                        } catch (final Exception e) {
                        }
                        try {
                            if (smsDeliveredBR != null) {
                                unregisterReceiver(smsDeliveredBR);
                                smsDeliveredBR = null;
                            }
                        } catch (final Exception e) {
                        }
                        super.onBackPressed();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        displayView(1);
                        break;
                    case 5:
                        videoAnimation.setVisible(false, false);
                        videoAnimation.stop();
                        displayView(2);
                        break;
                    case 6:
                        videoAnimation.setVisible(false, false);
                        videoAnimation.stop();
                        displayView(4);
                        break;
                    case 7:
                        audioAnimation.setVisible(false, false);
                        audioAnimation.stop();
                        displayView(3);
                        break;
                    case 8:
                        displayView(3);
                        break;
                    case 9: {
                        // close the enlarged image first, then the edit mode, then the gallery
                        final ImageView iv = (ImageView) findViewById(R.id.GA_fade);
                        if (iv.getVisibility() == View.VISIBLE) {
                            if (iv != null) {
                                iv.setVisibility(View.INVISIBLE);
                            }
                            final ImageView iv1 = (ImageView) findViewById(R.id.GA_border);
                            if (iv1 != null) {
                                iv1.setVisibility(View.INVISIBLE);
                            }
                            final ImageView iv2 = (ImageView) findViewById(R.id.GA_image);
                            if (iv2 != null) {
                                iv2.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv = (TextView) findViewById(R.id.GA_text1);
                            if (tv != null) {
                                tv.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv1 = (TextView) findViewById(R.id.GA_text2);
                            if (tv1 != null) {
                                tv1.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv2 = (TextView) findViewById(R.id.GA_text3);
                            if (tv2 != null) {
                                tv2.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv3 = (TextView) findViewById(R.id.GA_text4);
                            if (tv3 != null) {
                                tv3.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv4 = (TextView) findViewById(R.id.GA_text5);
                            if (tv4 != null) {
                                tv4.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                        if (galleryEditOn) {
                            galleryEditOn = false;
                            currentSelected.clear();
                            updateGallery(-1000);
                            updateGalleryButtons();
                            break;
                        }
                        displayView(1);
                        break;
                    }
                    case 10:
                        if (iboxType == -1) {
                            if (lastUpdatedGroups.equals("sites")) {
                                if (groupHistory.size() > 0) {
                                    displayIbox(4);
                                    getGROUPS(5, groupHistory.get(groupHistory.size() - 1).idv, 2);
                                    break;
                                }
                                displayView(1);
                                break;
                            }
                            if (groupHistory.size() > 1) {
                                displayIbox(4);
                                getGROUPS(5, groupHistory.get(groupHistory.size() - 2).idv, 1);
                                break;
                            }
                            displayView(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (iboxType) {
                case 4:   case 5:   case 6:   case 7:   case 8:   case 9:   case 10:  case 11:
                case 12:  case 13:
                case 50:  case 51:  case 52:  case 53:  case 54:  case 55:  case 56:  case 57:
                case 58:  case 59:  case 60:  case 61:
                case 100: case 101:
                case 120: case 121: case 122: case 123: case 124: case 125: case 126: case 127:
                case 128: case 129: case 130: case 131: case 132: case 133: case 134: case 135:
                case 136: case 137: case 138: case 139: case 140: case 141:
                    if (livelinkStatus.equals("")) {
                        resetLIVELINKclients();
                        livelinkStatus = "";
                        hideIbox();
                        break;
                    }
                    doDISCONNECT2();
                    break;
                default:
                    break;
            }
        }
    }
    private class LocationListener implements android.location.LocationListener{
        public String  satellitesSignalStrength = "";
        public boolean isActivelySearchingForLocation   = false;
        public Location provider_location;
        public LocationListener(String provider) {
            provider_location = new Location(provider);
        }
        @Override public void onLocationChanged(Location location) {
            if (location != null) {
                if (gpsUpdatePeriod == 0) { // was off, so put on
                    startGPS(60000);
                } else if (currentView != 8) {
                    if (gpsUpdatePeriod == 1000) {
                        startGPS(60000);
                    }
                }
                Lat = location.getLatitude();
                Lon = location.getLongitude();
            }
        }
        @Override public void onProviderDisabled(String provider) {
            Log.e("WebeyeCMSmainActivity", "onProviderDisabled: " + provider);
        }
        @Override public void onProviderEnabled (String provider) {
            Log.e("WebeyeCMSmainActivity", "onProviderEnabled: " + provider);
        }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status == 0) { // out of service
                isActivelySearchingForLocation = false;
            }
        }
        public String getLastLocation() {
            final double lat = provider_location.getLatitude ();
            final double lng = provider_location.getLongitude();
            String s;
            if ((lat == 0) && (lng == 0)) {
                s = null;
            } else {
                final Time locationTime = new Time(Time.getCurrentTimezone());
                locationTime.set(provider_location.getTime());
                s = String.format("%.7f", lat) + "%" + String.format("%.7f", lng);
            }
            return s;
        }
    }
}
