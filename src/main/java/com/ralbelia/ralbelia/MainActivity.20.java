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
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {
    // view configuration
    public int currentView;
    private String currentAlarmID, currentDeviceID, currentSiteID, currentPercentage, currentGpsID, currentSOS;
    private int currentCameraNumber;
    private String currentCameraName;

    // saved data
    private String SignOnToken;

    // network access holders
    private AsyncHttpClient GROUPSclient = null, ALARMDETAILSclient = null, MISCclient = null, EXTENDclient = null;

    // network retry counters
    private int ALARMDETAILSretries = 0, GROUPSretries = 0, MISCretries = 0, EXTENDretries = 0;

    // data holders for map view
    private ArrayList<gpsUpdate> sosUpdates;
    private sosData sosCurrent;

    // data holders for series displays
    private ArrayList<siteData> currentSites;
    private ArrayList<deviceData> currentDevices;
    private ArrayList<canData> currentCans;

    private long lastBreadcrumbs;
    private double Lat, Lon;

    // report that a video has been viewed
    private void getVIDEOVIEWED(final int counter) {
        Log.e("WebeyeCMSmainActivity","get VIDEOVIEWED ("+counter+")");

        MISCretries = counter;

        if (MISCclient != null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/device/command/videoViewed/" + currentDeviceID+ "?alarmID="+currentAlarmID+"&cameraNumber=" + currentCameraNumber + "&cameraName=" + currentCameraName +"&percentage=" + currentPercentage;
        address = address.replace(" ", "%20");
        Log.e("WebeyeCMSmainActivity","live stream address = " + address);
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","VIDEOVIEWED successful = " + response.toString());
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on VIDEOVIEWED success");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (MISCretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","VIDEOVIEWED failed " + errorResponse);
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","VIDEOVIEWED retry");
                        MISCretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getVIDEOVIEWED(MISCretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    // extend gpsTrackTime
    private void getEXTEND(final int counter) {
        Log.e("WebeyeCMSmainActivity","EXTEND ("+counter+")");

        EXTENDretries = counter;

        if (EXTENDclient != null) {
            try {
                EXTENDclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            EXTENDclient = null;
        }
        EXTENDclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/alarm/live/extendGpsTrackTime/" + currentAlarmID + "?gpsSignalID=" + currentGpsID + "&deviceID=" + currentDeviceID;
        Log.e("WebeyeCMSmainActivity","extend address=" + address);
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EXTENDclient.setConnectTimeout(1);
        EXTENDclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","EXTEND successful = " + response.toString());
                            try {
                                EXTENDclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            String error = response.getString("error");
                            String message = response.getString("message");
                            if (!error.equals(("0"))) {
                                showDialogueBox("EXTEND", "We have experienced an error (" + error + ") with the message '" + message + "'");
                            }
                            else {
                                showDialogueBox("EXTEND", "The time has been extended");
                            }
                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on EXTEND success");
                        }
                        EXTENDclient = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (EXTENDretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","EXTEND failed " + errorResponse);
                            try {
                                String error = errorResponse.getString("error");
                                String message = errorResponse.getString("message");
                                showDialogueBox("EXTEND", "We have experienced an error (" + error + ") with the message '" + message + "'");
                            } catch (Exception e) {
                                showDialogueBox("EXTEND", "We have experienced a problem trying to extend the time");
                            }
                            try {
                                EXTENDclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            EXTENDclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","EXTEND retry");
                        EXTENDretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getEXTEND(EXTENDretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    // cleanup
    private void getCLEANUP(final int counter) {
        Log.e("WebeyeCMSmainActivity","CLEANUP ("+counter+")");

        MISCretries = counter;

        if (MISCclient != null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/user/cleanup";
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","CLEANUP successful = " + response.toString());
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on CLEANUP success");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (MISCretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","CLEANUP failed " + errorResponse);
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","CLEANUP retry");
                        MISCretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getCLEANUP(MISCretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    private void showToast(String message) {
    }

    // get the latest SOS updates to map to screen
    private void getBREADCRUMBS(final int counter) {
        Log.e("WebeyeCMSmainActivity","BREADCRUMBS ("+counter+")");
        showToast("BREADCRUMBS");
        ALARMDETAILSretries = counter;
        long now = System.currentTimeMillis()/1000;
        if (ALARMDETAILSclient != null) {
            // a request is still running; only replace it once it is at least 16 seconds old
            if ((now - lastBreadcrumbs) < 16) {
                return;
            }
            try {
                ALARMDETAILSclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            ALARMDETAILSclient = null;
        }
        lastBreadcrumbs = now;
        ALARMDETAILSclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/alarm/data/" + currentAlarmID + "?signalType=5&start=0&sosSignalID=" + currentSOS;
        String postParams = "SignOnToken=" + SignOnToken;
        StringEntity entity = null;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ALARMDETAILSclient.setTimeout(15000);
        ALARMDETAILSclient.setConnectTimeout(6900);
        ALARMDETAILSclient.setResponseTimeout(6900);
        ALARMDETAILSclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        showToast("BREADCRUMBS SUCCESS!");
                        Log.e("WebeyeCMSmainActivity", "success");
                        try {
                            try {
                                ALARMDETAILSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            ALARMDETAILSclient = null;
                            JSONObject JSalarmData = response.getJSONObject("alarmData");
                            JSONArray JSsoss = JSalarmData.getJSONArray("sos");
                            for (int i = 0; i < JSsoss.length(); i++) {
                                JSONObject JSsos = JSsoss.getJSONObject(i);
                                sosData sd = new sosData();
                                sd.deviceId = parseJSONobject(JSsos, "deviceID", "");
                                sd.deviceName = parseJSONobject(JSsos, "deviceName", "");
                                sd.idv = parseJSONobject(JSsos, "id", "");
                                sd.lat = parseJSONobject(JSsos, "lat", "-41");
                                sd.lon = parseJSONobject(JSsos, "long", "174");
                                sd.signalType = parseJSONobject(JSsos, "signalType", "");
                                sd.signalTypeDescription = parseJSONobject(JSsos, "signalTypeDescription", "");
                                sd.trackingExpire = parseJSONobject(JSsos, "trackingExpire", "0");
                                sd.user = parseJSONobject(JSsos, "user", "");
                                sd.userDate = parseJSONobject(JSsos, "userDate", "12:12:2017");
                                sd.userTime = parseJSONobject(JSsos, "userTime", "16.32.20");
                                if (sd.idv.equals(currentSOS)) {
                                    sosCurrent.deviceId = sd.deviceId;
                                    sosCurrent.deviceName = sd.deviceName;
                                    sosCurrent.idv = sd.idv;
                                    sosCurrent.lat = sd.lat;
                                    sosCurrent.lon = sd.lon;
                                    sosCurrent.signalType= sd.signalType;
                                    sosCurrent.signalTypeDescription =  sd.signalTypeDescription;
                                    try {
                                        sosCurrent.trackingExpire = sd.trackingExpire;
                                    } catch (Exception ignored) {
                                        sosCurrent.trackingExpire = "0";
                                    }
                                    sosCurrent.user = sd.user;
                                    sosCurrent.userDate = sd.userDate;
                                    sosCurrent.userTime = sd.userTime;
                                }
                                sosUpdates.clear();
                                gpsUpdate gud = new gpsUpdate();
                                gud.Lat = sd.lat;
                                gud.Lon = sd.lon;
                                gud.SatNum = "0";
                                gud.Timestamp = sd.userDate;
                                gud.UpdateID = "-1";
                                sosUpdates.add(gud);
                                if (sd.idv.equals(currentSOS)) {
                                    try {
                                        JSONArray JSgpss = JSsos.getJSONArray("gpsUpdates");
                                        if (JSgpss != null) {
                                            for (int j = 0; j < JSgpss.length(); j++) {
                                                JSONObject JSgps = JSgpss.getJSONObject(j);
                                                gpsUpdate gp = new gpsUpdate();
                                                gp.Lat = parseJSONobject(JSgps, "Lat", "-41");
                                                gp.Lon = parseJSONobject(JSgps, "Long", "174");
                                                gp.SatNum = parseJSONobject(JSgps, "SatNum", "");
                                                gp.Timestamp = parseJSONobject(JSgps, "Timestamp", "");
                                                gp.UpdateID = parseJSONobject(JSgps, "UpdateID", "");
                                                sosUpdates.add(gp);
                                            }
                                        }

                                    } catch (Exception e1) {
                                        Log.e("WebeyeCMSmainActivity", "breadcrumbs error 2");
                                    }
                                    updateSOSmap();
                                }
                            }

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity", "exception on BREADCRUMBS success = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast("BREADCRUMBS FAILURE2! " + statusCode);
                        Log.e("WebeyeCMSmainActivity","FAILURE " + statusCode + ", " + responseString);
                        try {
                            ALARMDETAILSclient.cancelAllRequests(true);
                        } catch (Exception ignored) {
                        }
                        ALARMDETAILSclient = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        showToast("BREADCRUMBS FAILURE! " + statusCode);
                        Log.e("WebeyeCMSmainActivity","failed");
                        if (ALARMDETAILSretries != 0) {
                            onRetry();
                        } else {
                            Log.e("WebeyeCMSmainActivity","BREADCRUMBS failed " + errorResponse);
                            try {
                                ALARMDETAILSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            ALARMDETAILSclient = null;
                            hideIbox();
                        }
                    }

                    public void onRetry() {
                        ALARMDETAILSretries--;
                        if (ALARMDETAILSretries > 0) {
                            Runnable runnable2 = new Runnable() {
                                @Override
                                public void run() {
                                    if (currentView == 8) {
                                        getBREADCRUMBS(ALARMDETAILSretries);
                                    }
                                }
                            };

                            Handler handler2 = new Handler();
                            handler2.postDelayed(runnable2, 1000);
                        }
                    }

                });
    }

    private String parseJSONobject(JSONObject obj, String name, String def) {
        String ans = def;
        try {
            ans = obj.getString(name);
        } catch (Exception ignored) {
            Log.e("WebeyeCMSmainActivity","Exception, " + name + " not found");
        }
        return ans;

    }

    // devices
    private void getDEVICES(final int counter, final String siteID) {
        Log.e("WebeyeCMSmainActivity","DEVICES ("+counter+")");

        GROUPSretries = counter;

        if (GROUPSclient != null) {
            try {
                GROUPSclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            GROUPSclient = null;
        }
        GROUPSclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/hierarchy/devices?siteID=" + siteID;
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GROUPSclient.setConnectTimeout(1);
        GROUPSclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        boolean canPerform = false;
                        try {
                            Log.e("WebeyeCMSmainActivity","DEVICES success = " + response);
                            for (int i=0;i<currentSites.size(); i++) {
                                siteData sd = (siteData)currentSites.get(i);
                                if (currentSiteID.equals(sd.idv)) {
                                    Log.e("WebeyeCMSmainActivity","site name = " + sd.name);
                                }
                            }

                            currentDevices.clear();
                            currentCans.clear();
                            JSONArray JSdevs = response.getJSONArray("devices");
                            for (int i = 0; i<JSdevs.length(); i++) {
                                JSONObject JSdev = JSdevs.getJSONObject(i);
                                deviceData dd = new deviceData();
                                dd.idv = JSdev.getString("id");
                                dd.account = JSdev.getString("accountNumber");
                                dd.type = JSdev.getString("type");
                                dd.serial = JSdev.getString("serial");
                                dd.name = JSdev.getString("name");

                                JSONObject JScan9 = response.getJSONObject("can");
                                JSONObject JScan = JScan9.getJSONObject(dd.type);
                                canData cd = new canData();
                                cd.activateOutput = JScan.getString("activateOutput");
                                cd.arm = JScan.getString("arm");
                                cd.connect = JScan.getString("connect");
                                cd.deactivateOutput = JScan.getString("deactivateOutput");
                                cd.disarm = JScan.getString("disarm");
                                cd.disconnect = JScan.getString("disconnect");
                                cd.getConfig = JScan.getString("getConfig");
                                cd.liveLink = JScan.getString("liveLink");
                                cd.liveStream = JScan.getString("liveStream");
                                cd.partArm = JScan.getString("partArm");
                                cd.performCommands = JScan.getString("performCommands");
                                cd.refreshConnection = JScan.getString("refreshConnection");
                                cd.setConfig = JScan.getString("setConfig");
                                cd.startVideoDownload = JScan.getString("startVideoDownload");
                                cd.stopVideoDownload = JScan.getString("stopVideoDownload");
                                cd.takeSnapshot = JScan.getString("takeSnapshot");
                                cd.voiceCall = JScan.getString("voiceCall");
                                if (cd.performCommands.equals("true")) {
                                    canPerform = true;
                                    currentDevices.add(dd);
                                    currentCans.add(cd);
                                }
                            }
                            if (canPerform) {
                                // can Live-Link
                                displayIbox(9);
                            }
                            else {
                                hideIbox();
                                showDialogueBox("LIVE-LINK", "There are no devices that can perform this task");
                            }
                        } catch (Exception e) {
                            hideIbox();
                            Log.e("WebeyeCMSmainActivity","exception on DEVICES success");
                            showDialogueBox("DEVICES", "There was an exception, please try again! " + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (GROUPSretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","DEVICES failed " + errorResponse);
                            try {
                                GROUPSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            GROUPSclient = null;
                            hideIbox();
                            showDialogueBox("DEVICES", "There was an error, please try again! " + errorResponse);
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","DEVICES retry");
                        GROUPSretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getDEVICES(GROUPSretries, currentSiteID);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

}
