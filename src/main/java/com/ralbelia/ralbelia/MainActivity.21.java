package com.ralbelia.ralbelia;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

    private AsyncHttpClient GROUPSclient;
    private int GROUPSretries;
    private AsyncHttpClient LIVELINKSTATUSclient;
    private int LIVELINKSTATUSretries;
    private AsyncHttpClient MISCclient;
    private int MISCretries;
    private String SignOnToken;

    private int iboxType;

    private String currentDeviceID;

    private ArrayList<areasData> currentAreas;
    private ArrayList<cameraData> currentCameras;
    private ArrayList<canData> currentCans;
    private ArrayList<deliverablesData> currentDeliverables;

    private String devicePassword;
    private String armState;

    private String connectionToken;
    private int connectionIbox;
    private String connectionMessage;

    private boolean issmsALLOWED;

    private String livelinkStatus;

    private void getLIVELINKstatus(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKSTATUS ("+retries+")");
        LIVELINKSTATUSretries = retries;

        if (LIVELINKSTATUSclient != null) {
            try { LIVELINKSTATUSclient.cancelAllRequests(true); } catch (Exception ex) { }
            LIVELINKSTATUSclient = null;
        }
        LIVELINKSTATUSclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/getStatus/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        LIVELINKSTATUSclient.setConnectTimeout( 3000 );
        LIVELINKSTATUSclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // cancel any further requests
                try { LIVELINKSTATUSclient.cancelAllRequests(true); } catch (Exception ex) { }
                try { LIVELINKSTATUSclient = null; } catch (Exception ec) { }

                try {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    if (error.equals("67")) {
                        // user does not have permission
                        hideIbox();
                        showDialogueBox("LIVE-LINK", "You do not have permission to use live-link");
                        return;
                    }
                } catch (Exception ex) { }

                if (LIVELINKSTATUSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKSTATUS failed " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String error = response.getString("error");
                    String message = response.getString("errorMessage");
                    if (error.equals("0")) {

                        String oldArmState = armState;

                        armState = response.getString("armState");
                        currentAreas.clear();
                        JSONArray areas = response.getJSONArray("areas");
                        for (int i = 0; i < areas.length(); i++) {
                            JSONObject area = areas.getJSONObject(i);
                            areasData ad = new areasData();
                            ad.name = area.getString("name");
                            ad.armingId = area.getString("armingId");
                            ad.partition = area.getString("partition");
                            currentAreas.add(ad);
                        }

                        currentCameras.clear();
                        JSONArray cameras = response.getJSONArray("cameras");
                        for (int i = 0; i < cameras.length(); i++) {
                            JSONObject camera = cameras.getJSONObject(i);
                            cameraData cd = new cameraData();
                            cd.area = camera.getString("area");
                            cd.rtmpConnectionLinkHigh = camera.getString("rtmpConnectionLinkHigh");
                            cd.rtspConnectionLinkHigh = camera.getString("rtspConnectionLinkHigh");
                            cd.rtspConnectionLinkLow = camera.getString("rtspConnectionLinkLow");
                            cd.downloading = camera.getString("downloading");
                            cd.index = camera.getString("index");
                            cd.name = camera.getString("name");
                            cd.noVideo = camera.getString("noVideo");
                            cd.number = camera.getString("number");
                            cd.parentDeviceID = camera.getString("parentDeviceID");
                            cd.serial = camera.getString("serial");
                            cd.streaming = camera.getString("streaming");
                            try {
                                cd.httpJpegImageHigh = camera.getString("httpJpegImageHigh");
                                cd.httpJpegImageLow = camera.getString("httpJpegImageLow");
                            } catch (Exception ex) {
                                cd.httpJpegImageHigh = "";
                                cd.httpJpegImageLow = "";
                            }

                            currentCameras.add(cd);
                        }

                        currentDeliverables.clear();
                        JSONArray deliverables = response.getJSONArray("deliverables");
                        for (int i = 0; i < deliverables.length(); i++) {
                            JSONObject deliverable = deliverables.getJSONObject(i);
                            Log.e("WebeyeCMSmainActivity","DEL="+deliverable.toString());
                            deliverablesData dd = new deliverablesData();
                            dd.fromDevice = deliverable.getString("deviceName");
                            dd.fromArea = deliverable.getString("areaName");
                            dd.fromCamera = deliverable.getString("cameraName");
                            dd.fromSite = deliverable.getString("siteName");
                            dd.mediaFileLocation = deliverable.getString("mediaFileLocation");
                            currentDeliverables.add(dd);
                            Log.e("WebeyeCMSmainActivity", "WE HAVE A DELIVERABLE "+dd.fromSite);
                        }
                        downloadSnapshots();

                        String lastArm="", lastDisarm="", lastPartarm="", lastSnapshot="";

                        // remember the previous permissions before replacing them
                        for (int i=0; i < currentCans.size(); i++) {
                            canData tcd = currentCans.get(i);
                            lastArm = tcd.arm;
                            lastDisarm = tcd.disarm;
                            lastPartarm = tcd.partArm;
                            lastSnapshot = tcd.takeSnapshot;
                        }
                        currentCans.clear();

                        JSONObject can = response.getJSONObject("can");
                        canData ca = new canData();
                        ca.activateOutput = can.getString("activateOutput");
                        ca.arm = can.getString("arm");
                        ca.partArm = can.getString("partArm");
                        ca.connect = can.getString("connect");
                        ca.deactivateOutput = can.getString("deactivateOutput");
                        ca.disarm = can.getString("disarm");
                        ca.disconnect = can.getString("disconnect");
                        ca.getConfig = can.getString("getConfig");
                        ca.liveLink = can.getString("liveLink");
                        ca.liveStream = can.getString("liveStream");
                        ca.performCommands = can.getString("performCommands");
                        ca.setConfig = can.getString("setConfig");
                        ca.startVideoDownload = can.getString("startVideoDownload");
                        ca.stopVideoDownload = can.getString("stopVideoDownload");
                        ca.takeSnapshot = can.getString("takeSnapshot");
                        ca.voiceCall = can.getString("voiceCall");
                        ca.refreshConnection = can.getString("refreshConnection");
                        currentCans.add(ca);

                        boolean updateIbox=false;
                        boolean refreshIbox=false;
                        if ( !ca.arm.equals(lastArm)) {
                            updateIbox = true;
                        }
                        if ( !ca.disarm.equals(lastDisarm)) {
                            updateIbox = true;
                        }
                        if ( !ca.partArm.equals(lastPartarm)) {
                            updateIbox = true;
                        }
                        if ( !ca.takeSnapshot.equals(lastSnapshot)) {
                            updateIbox = true;
                        }
                        if ( !oldArmState.equals(armState)) {
                            refreshIbox = true;
                        }
                        if (refreshIbox && (iboxType==10)) {
                            Log.e("WebeyeCMSmainActivity","need to refresh ibox");
                            displayIbox(10);
                        } else if (updateIbox && (iboxType==10)) {
                            Log.e("WebeyeCMSmainActivity","need to update ibox");
                            updateReverseCommands();
                        }

                        if (livelinkStatus.equals("POLLING")) {
                            Log.e("WebeyeCMSmainActivity","continue getting status");
                        } else if (livelinkStatus.equals("CONNECTING")) {
                            livelinkStatus = "POLLING";
                            if (iboxType != 10) {
                                displayIbox(10);
                            }
                        } else  {
                            Log.e("WebeyeCMSmainActivity","livelinkStatus was "+livelinkStatus+", but instigate it");
                            livelinkStatus = "CONNECTING";
                        }
                    } else if (error.equals("49")) {
                        Log.e("WebeyeCMSmainActivity","error 49");
                        if ((livelinkStatus.equals("POLLING") || livelinkStatus.equals("CONNECTING"))) {
                            // do nothing
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        }
                    } else if (error.equals("50")) {
                        Log.e("WebeyeCMSmainActivity","error 50");
                        if (livelinkStatus.equals("POLLING") || livelinkStatus.equals("CONNECTING")) {
                            if (iboxType == 10) {
                                hideIbox();
                                livelinkStatus = "";
                                showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                            }
                        } else {
                            Log.e("WebeyeCMSmainActivity","try and do a connect request");
                            livelinkStatus = "CONNECTING";
                            displayIbox(5);
                            getLIVELINKconnect(5);
                        }
                    } else if (error.equals("51")) {
                        // missing areas error 51
                        Log.e("WebeyeCMSmainActivity","missing areas but continue");
                    } else if (error.equals("59")) {
                        Log.e("WebeyeCMSmainActivity","error = "+error);

                        if (livelinkStatus.equals("INITIAL")) {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated! This may be due to the device being armed or the device being in an alarm state.");
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated! This may be due to the device being armed or the device being in an alarm state.");
                        }
                    } else {
                        Log.e("WebeyeCMSmainActivity","error = "+error);

                        if (livelinkStatus.equals("INITIAL")) {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        }
                    }
                } catch (Exception ex) {
                    hideIbox();
                    livelinkStatus = "";
                    Log.e("WebeyeCMSmainActivity", "exception on LIVELINKSTATUS success");
                    showDialogueBox("LIVELINKSTATUS", "There was an exception, Live-Link has been terminated! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKSTATUS retry");
                LIVELINKSTATUSretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKstatus(LIVELINKSTATUSretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }

    private void getLIVELINKconnect(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT ("+retries+")");
        GROUPSretries = retries;

        if (GROUPSclient != null) {
            try { GROUPSclient.cancelAllRequests(true); } catch (Exception ex) { }
            GROUPSclient = null;
        }
        GROUPSclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/connect/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        GROUPSclient.setConnectTimeout( 1 );
        GROUPSclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // cancel any further requests
                try { GROUPSclient.cancelAllRequests(true); } catch (Exception ex) { }
                try { GROUPSclient = null; } catch (Exception ec) { }

                try {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    if (error.equals("67")) {
                        // user does not have permission
                        hideIbox();
                        showDialogueBox("LIVE-LINK", "You do not have permission to use live-link");
                        return;
                    }
                } catch (Exception ex) { }

                if (GROUPSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKCONNECT failed " + errorResponse);
                    livelinkStatus = "";
                    hideIbox();
                    showDialogueBox("LIVE-LINK CONNECT", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT success = "+response);
                    String error = response.getString("error");
                    if (error.equals("0")) {
                        livelinkStatus = "CONNECTING";
                    } else if (error.equals("57")) {
                        connectionToken = response.getString("connectionToken");
                        connectionMessage = response.getString("connectionMessage");
                        connectionIbox = iboxType;
                        if (issmsALLOWED) {
                            livelinkStatus = "CONNECTING";
                            displayIbox(13);
                        } else {
                            livelinkStatus = "";
                            hideIbox();
                            showDialogueBox("LIVE-LINK CONNECT", "The ability to send sms messages is disabled in 'settings', please adjust to enable this feature.");
                        }
                    } else {
                        String message = response.getString("message");
                        livelinkStatus = "";
                        showDialogueBox("LIVE-LINK CONNECT", "A connection error(" + error + ") occurred with the message '" + message + "'. Live-Link has been terminated!");
                        hideIbox();
                    }
                } catch (Exception ex) {
                    hideIbox();
                    showDialogueBox("LIVE-LINK CONNECT", "There was an exception, please try again! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT retry");
                GROUPSretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKconnect(GROUPSretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }

        });
    }

    private void getLIVELINKdisconnect(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKDISCONNECT ("+retries+")");
        MISCretries = retries;

        if (MISCclient != null) {
            try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/disconnect/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        MISCclient.setConnectTimeout( 1 );
        MISCclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKCONNECT failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
                    MISCclient = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT disconnected "+response);
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKDISCONNECT retried");
                MISCretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKdisconnect(MISCretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }

    private void getLIVELINKarm(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKARM ("+retries+")");
        MISCretries = retries;

        if (MISCclient != null) {
            try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/arm/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        MISCclient.setConnectTimeout( 1 );
        MISCclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "ARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK ARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity","LIVELINKARM success = "+response);
                    String error = response.getString("error");
                    if (error.equals("0")) {
                        if (iboxType != 10) {
                            showDialogueBox("LIVE-LINK", "Arm request sent");
                            displayIbox(10);
                        }
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK ARM", "An error (" + error + ") occurred with the message '" + message + "'");
                    }
                } catch (Exception ex) {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK ARM", "There was an exception, please re-link and try again! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKARM retry");
                MISCretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKarm(MISCretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }
}
