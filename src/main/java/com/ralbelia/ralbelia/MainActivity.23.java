package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

    public int currentView;
    private AsyncHttpClient MISCclient;
    private int MISCretries;
    private String currentDeviceID;
    private String currentAlarmID;
    private String currentRecordedVideoURL;
    private String currentRecordedAudioURL;
    private int videoDownloadRetries;
    private int audioDownloadRetries;
    private String SignOnToken;

    private String devicePassword;
    private String selectedID;

    // video player dimensions
    private static int videoPlayerWidth = 480;
    private static int videoPlayerHeight = 320;
    private static int headerHeight;

    private ArrayList<deliverablesData> currentDeliverables;
    private ArrayList<deliverablesData> currentSnapshots;
    private boolean isstorageALLOWED;

    private int numberSnapshots;

    private int currentCameraNumber;
    private String currentAlarmName;

    // alarm data
    private alarmData currentAlarmDetails;

    private void getREVERSEactivate(int retries){
        Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE (" + retries + ")");

        MISCretries = retries;
        if(MISCclient!=null){
            try {
                MISCclient.cancelAllRequests(true);
            } catch(Exception e){
            }

            MISCclient=null;
        }

        // send request
        MISCclient = new AsyncHttpClient();
        String address = getWebeyeURL() + "/security/device/command/activateOutput/" + currentDeviceID + "?alarmID=" + currentAlarmID + "&number=" + devicePassword + "&peripheral=" + selectedID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                try{
                    MISCclient.cancelAllRequests(true);
                } catch(Exception e){
                }
                MISCclient=null;

                if(statusCode==403){
                    hideIbox();
                    showDialogueBox("REFRESH", "You do not have permission to activate");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE failed " + errorResponse);

                    try{
                        MISCclient.cancelAllRequests(true);
                    } catch(Exception e){
                    }
                    MISCclient=null;

                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - ACTIVATE", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE  success = " + response);

                    String error = response.getString("error");

                    if(error.equals("0")) {
                        showDialogueBox("REVERSE COMMAND - ACTIVATE","Activate request sent");
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - ACTIVATE", "Activate failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                } catch (Exception e) {
                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - ACTIVATE", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry(){
                Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE retry");

                MISCretries--;
                Runnable runnableLogin = new Runnable() {
                public void run() {
                    getREVERSEactivate(MISCretries);
                }
                };
                Handler handlerLogin = new Handler();
                handlerLogin.postDelayed(runnableLogin, 50);
            }
        });
    }

    private void getREVERSEdeactivate(int retries){
        Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE (" + retries + ")");

        MISCretries = retries;
        if(MISCclient!=null){
            try {
                MISCclient.cancelAllRequests(true);
            } catch(Exception e){
            }

            MISCclient=null;
        }

        // send request
        MISCclient = new AsyncHttpClient();
        String address = getWebeyeURL() + "/security/device/command/deactivateOutput/" + currentDeviceID + "?alarmID=" + currentAlarmID + "&number=" + devicePassword + "&peripheral=" + selectedID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                try{
                    MISCclient.cancelAllRequests(true);
                } catch(Exception e){
                }
                MISCclient=null;

                if(statusCode==403){
                    hideIbox();
                    showDialogueBox("REFRESH", "You do not have permission to deactivate");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE failed " + errorResponse);

                    try{
                        MISCclient.cancelAllRequests(true);
                    } catch(Exception e){
                    }
                    MISCclient=null;

                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - DEACTIVATE", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE  success = " + response);

                    String error = response.getString("error");

                    if(error.equals("0")) {
                        showDialogueBox("REVERSE COMMAND - DEACTIVATE","Deactivate request sent");
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - DEACTIVATE", "Deactivate failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                } catch (Exception e) {
                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - DEACTIVATE", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry(){
                Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE retry");

                MISCretries--;
                Runnable runnableLogin = new Runnable() {
                    public void run() {
                        getREVERSEdeactivate(MISCretries);
                    }
                };
                Handler handlerLogin = new Handler();
                handlerLogin.postDelayed(runnableLogin, 50);
            }
        });
    }

    private void initVideoView(File videoFile) {
        TextureVideoView mVideoView = (TextureVideoView) findViewById(R.id.RV_videoView);
        if (mVideoView != null) {

            Uri videoURI = Uri.parse(videoFile.toString());

            mVideoView.setVideoURI(videoURI);

            mVideoView.setMediaController(new MediaController(this));

            mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
                    if (width > 0 && height > 0) {
                        Log.e("WebeyeCMSmainActivity", "video size changed " + width + ", " + height);
                        videoPlayerWidth = width;
                        videoPlayerHeight = height;
                        setRVorientation(headerHeight, 0);
                    }
                }
            });

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    TextureVideoView mVideoView = (TextureVideoView) findViewById(R.id.RV_videoView);
                    if (mVideoView != null) {
                        mVideoView.start();

                        ImageView play = (ImageView) findViewById(R.id.RV_media);
                        if (play != null) {
                            play.setVisibility(View.INVISIBLE);
                        }
                        ImageView stop = (ImageView) findViewById(R.id.RV_stop);
                        if (stop != null) {
                            stop.setVisibility(View.VISIBLE);
                        }

                        Log.e("WebeyeCMSmainActivity", "turn stop on");
                    }
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    ImageView play = (ImageView) findViewById(R.id.RV_play);
                    if (play != null) {
                        play.setVisibility(View.VISIBLE);
                    }
                    ImageView stop = (ImageView) findViewById(R.id.RV_stop);
                    if (stop != null) {
                        stop.setVisibility(View.INVISIBLE);
                    }
                    Log.e("WebeyeCMSmainActivity", "turn play on and stop off");
                }
            });
        }
    }

    private void downloadVideoFile(int retries){
        videoDownloadRetries = retries;

        String url = "http://" + currentRecordedVideoURL + ".mp4";
        Log.e("WebeyeCMSmainActivity", "recorded video = " + currentRecordedVideoURL);

        AsyncHttpClient client = new AsyncHttpClient();
        String[] allowedTypes = new String[] { "image/png" };

        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                videoDownloadRetries--;
                if(videoDownloadRetries>0){
                    Runnable runnableLogin = new Runnable() {
                        public void run() {
                            downloadVideoFile(videoDownloadRetries);
                        }
                    };
                    Handler handlerLogin = new Handler();
                    handlerLogin.postDelayed(runnableLogin, 50);
                } else {
                    showDialogueBox("VIDEO","Video could not be downloaded at the moment, please press back and try again!");
                }
                Log.e("WebeyeCMSmainActivity", "download failed");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("WebeyeCMSmainActivity", "download success " + file.toString());

                getVIDEOVIEWED(5);

                initVideoView(file);
            }
        });

    }

    private void downloadAudioFile(int retries) {
        audioDownloadRetries = retries;

        String url = "http://" + currentRecordedAudioURL;
        Log.e("WebeyeCMSmainActivity", "recorded audio = " + currentRecordedAudioURL);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                audioDownloadRetries--;
                if (audioDownloadRetries > 0) {
                    Runnable runnableLogin = new Runnable() {
                        public void run() {
                            downloadAudioFile(audioDownloadRetries);
                        }
                    };
                    Handler handlerLogin = new Handler();
                    handlerLogin.postDelayed(runnableLogin, 50);
                } else {
                    showDialogueBox("AUDIO", "Audio could not be downloaded at the moment, please press back and try again!");
                }
                Log.e("WebeyeCMSmainActivity", "download failed");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("WebeyeCMSmainActivity", "download success " + file.toString());

                final VideoView videoview = (VideoView) findViewById(R.id.AV_videoView);
                if(videoview!=null) {

                    Uri videoURI = Uri.parse(file.toString());

                    videoview.setVideoURI(videoURI);

                    MediaController mediaController = new MediaController(MainActivity.this, true);
                    mediaController.hide();

                    videoview.setMediaController(mediaController);
                    videoview.start();
                    videoview.setBackgroundColor(Color.TRANSPARENT);


                    // log the playback position every second while this view is shown
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            final Handler handler = new Handler();
                            final Runnable VideoPositionThread = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int position = 0;

                                        if (videoview != null) {
                                            position = videoview.getCurrentPosition();
                                            Log.e("WebeyeCMSmainActivity", "position=" + position + ", percentage=" + videoview.getBufferPercentage());
                                        }

                                        if(currentView==7) {

                                            // redo this 1 second later (just like a loop)
                                            handler.postDelayed(this, 1000);
                                        }
                                    } catch ( IllegalArgumentException e ) {
                                        Log.d("WebeyeCMSmainActivity", e.getMessage(), e);
                                    }
                                }
                            };

                            handler.postDelayed(VideoPositionThread, 0);
                        }
                    });
                }
            }
        });
    }

    private void downloadSnapshots(){
        if (currentDeliverables.size()!=0){

            if(isstorageALLOWED==false){
                showDialogueBox("LIVE-LINK SNAPSHOT","The ability to save files to the phone requires an app setting to be enabled, downloaded images have been discarded");

                currentDeliverables.clear();
            } else {
                for(int i=0; i<currentDeliverables.size(); i++) {
                    deliverablesData dd = currentDeliverables.get(i);

                    deliverablesData dd2 = new deliverablesData();
                    dd2.mediaFileLocation = dd.mediaFileLocation;
                    dd2.fromDevice = dd.fromDevice;
                    dd2.fromArea = dd.fromArea;
                    dd2.fromCamera = dd.fromCamera;
                    dd2.fromSite = dd.fromSite;
                    currentSnapshots.add(dd2);
                }

                currentDeliverables.clear();

                if (currentSnapshots.size() > 0) {
                    deliverablesData dd = (deliverablesData) currentSnapshots.get(0);
                    String url = dd.mediaFileLocation;
                    Log.e("WebeyeCMSmainActivity", "snapshot = " + dd.mediaFileLocation);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(url, new FileAsyncHttpResponseHandler(this) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            Log.e("WebeyeCMSmainActivity", "snapshot failed");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            deliverablesData dd = (deliverablesData) currentSnapshots.get(0);
                            Log.e("WebeyeCMSmainActivity", "snapshot success " + file.toString());


                            String folder_main = "Snapshots";
                            String folder_user = loadString("userName", "BROKEN");
                            String folder_site = dd.fromSite.replace("/", "");
                            String folder_device = dd.fromDevice.replace("/", "");
                            String folder_area = dd.fromArea.replace("/", "");
                            String folder_camera = dd.fromCamera.replace("/", "");

                            File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                            if (!f.exists()) {
                                f.mkdirs();
                            }

                            File f2 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main, folder_user);
                            if (!f2.exists()) {
                                f2.mkdirs();
                            }

                            File f3 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user, folder_site);
                            if (!f3.exists()) {
                                f3.mkdirs();
                            }

                            File f4 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site, folder_device);
                            if (!f4.exists()) {
                                f4.mkdirs();
                            }

                            File f5 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device, folder_area);
                            if (!f5.exists()) {
                                f5.mkdirs();
                            }

                            File f6 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device + "/" + folder_area, folder_camera);
                            if (!f6.exists()) {
                                f6.mkdirs();
                            }

                            // store file
                            Bitmap bmp = null;
                            bmp = loadFromFile(file.toString());

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            saveToFile(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device + "/" + folder_area + "/" + folder_camera + "/" + strDate + ".jpeg", bmp);

                            showDialogueBox("LIVE-LINK SNAPSHOT", "Snapshot has been downloaded");

                            scanForFiles();

                            numberSnapshots--;

                            currentSnapshots.remove(0);

                            downloadSnapshots();
                        }
                    });
                }
            }
        }
    }

    private void saveScreenGrab(Bitmap bmp){

        String folder_main = "Snapshots";
        String folder_user = loadString("userName","BROKEN");

        String folder_site = currentAlarmName;
        String folder_device = "not available";
        String folder_area = "not available";
        String folder_camera = "not available";

        // get device name - search for the device
        for(int i=0; i<currentAlarmDetails.devices.size(); i++ ){
            deviceData devD = currentAlarmDetails.devices.get(i);
            if(devD.idv.equals(currentDeviceID)){
                folder_device = devD.name;
                cameraData camD = (cameraData)devD.cameras.get(currentCameraNumber);

                folder_camera = camD.name;
            }
        }

        File f = new File(Environment.getExternalStorageDirectory(), folder_main);
        if(!f.exists()){
            f.mkdirs();
        }

        File f2 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main, folder_user);
        if(!f2.exists()){
            f2.mkdirs();
        }

        File f3 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user, folder_site);
        if(!f3.exists()){
            f3.mkdirs();
        }

        File f4 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site, folder_device);
        if(!f4.exists()){
            f4.mkdirs();
        }

        File f5 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site+ "/" + folder_device, folder_area);
        if(!f5.exists()){
            f5.mkdirs();
        }

        File f6 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site+ "/" + folder_device+ "/" + folder_area, folder_camera);
        if(!f6.exists()){
            f6.mkdirs();
        }

        // store file
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());

        saveToFile(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site + "/" + folder_device + "/" + folder_area + "/" + folder_camera + "/" + strDate + ".jpeg", bmp );

        scanForFiles();

    }

}
