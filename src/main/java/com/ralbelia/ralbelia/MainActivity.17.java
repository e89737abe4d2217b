package com.ralbelia.ralbelia;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

    public int currentView;
    private boolean isLOGGEDin;
    private AsyncHttpClient ALARMDETAILSclient;
    private int ALARMDETAILSretries;
    private String SignOnToken;
    private String currentAlarmID;
    private alarmData currentAlarmDetails;
    private boolean displayVideos;
    private boolean showingDialog;
    private double Lat;
    private double Lon;

    private void getALARMDETAILS( int retries ) {
        Log.e("WebeyeCMSmainActivity", "ALARMDETAILS ("+retries+")");
        ALARMDETAILSretries = retries;

        if( ALARMDETAILSclient != null ) {
            try { ALARMDETAILSclient.cancelAllRequests(true); } catch(Exception ex1) { }
            ALARMDETAILSclient = null;
        }


        ALARMDETAILSclient = new AsyncHttpClient();

        String url = getWebeyeURL() + "/security/alarm/data/" + currentAlarmID + "?signalType=5&start=0";

        HttpEntity entity = null;
        try {
            entity = new StringEntity("SignOnToken=" + SignOnToken);
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String cType = "application/x-www-form-urlencoded";

        ALARMDETAILSclient.setConnectTimeout(5000);


        ALARMDETAILSclient.post(MainActivity.this, url, entity, cType, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (ALARMDETAILSretries != 0) onRetry();
                else {


                    Log.e("WebeyeCMSmainActivity", "ALARMDETAILS failed " + errorResponse);

                    try{ALARMDETAILSclient.cancelAllRequests(true);}catch(Exception ex1){}
                    ALARMDETAILSclient = null;


                    hideIbox();

                    try {
                        String error = errorResponse.getString("error");
                        errorResponse.getString("message");


                        if (error.equals("1")) {
                            if( !showingDialog ) {
                                showDialogueBox("LATEST ALARMS", "A problem has occurred, you will be required to log back in.");
                                isLOGGEDin = false;
                                saveString("appLoggedIn", "false");
                                displayView(0);
                            }
                        }

                    } catch(Exception ex1) {}


                    if( currentView == 1 ) showDialogueBox("LATEST ALARMS", "There may have been an issue with the internet connection. Please try again!");


                }

            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                boolean watchForChange_vc = false;
                boolean watchForChange_ao = false;
                boolean watchForChange_do = false;
                boolean watchForChange_rc = false;
                boolean watchForChange_d = false;

                try {

                    for( int l=0; l<currentAlarmDetails.devices.size(); l++ ) {
                        deviceData dd = currentAlarmDetails.devices.get(l);

                        boolean ao = false;
                        boolean _do = false;
                        for( int m=0; m<dd.relays.size(); m++ ) {
                            relaysData rd = dd.relays.get(m);
                            if( rd.state.equals("0") ) ao = true;
                            if( rd.state.equals("1") ) _do = true;
                            Log.e("WebeyeCMSmainActivity", "rd=" + rd.state);
                        }

                        for( int m=0; m<dd.can.size(); m++ ) {
                            canData cd = dd.can.get(m);
                            if( dd.connected.equals("true") ) {
                                if( cd.voiceCall.equals("true") ) watchForChange_vc = true;
                                if( (ao == true) && (cd.activateOutput.equals("true")) ) watchForChange_ao = true;
                                if( (_do == true) && (cd.deactivateOutput.equals("true")) ) watchForChange_do = true;
                                if( cd.disconnect.equals("true") ) watchForChange_d = true;
                                if( cd.refreshConnection.equals("true") ) watchForChange_rc = true;
                            }
                        }

                    }


                    currentAlarmDetails = new alarmData();

                    JSONObject JSalarmData = response.getJSONObject("alarmData");

                    String handler = JSalarmData.getString("handler");
                    currentAlarmDetails.handler = handler;

                    String state = JSalarmData.getString("state");
                    currentAlarmDetails.state = state;

                    TextView HEsubsubtitle = (TextView) findViewById(R.id.HE_subsubtitle);
                    if( HEsubsubtitle != null ) {
                        handler = handler.replace("@", " @");
                        HEsubsubtitle.setLines(1);
                        HEsubsubtitle.setMaxLines(1);
                        HEsubsubtitle.setEllipsize(TextUtils.TruncateAt.END);
                        HEsubsubtitle.setText("handler: "+handler);
                    }


                    JSONArray JSblinds = JSalarmData.getJSONArray("blind");
                    for( int i=0; i<JSblinds.length(); i++ ) {
                        JSONObject JSblind = JSblinds.getJSONObject(i);
                        blindData bd = new blindData();

                        bd.data = JSblind.getString("data");
                        bd.deviceID = JSblind.getString("deviceID");
                        bd.deviceName = JSblind.getString("deviceName");
                        bd.eventDeviceNum = JSblind.getString("eventDeviceNum");
                        bd.eventTypeName = JSblind.getString("eventTypeName");
                        bd.idv = JSblind.getString("id");
                        bd.userDate = JSblind.getString("userDate");
                        bd.userTime = JSblind.getString("userTime");


                        currentAlarmDetails.blind.add(bd);
                    }

                    JSONArray JSsoss = JSalarmData.getJSONArray("sos");
                    for( int i=0; i<JSsoss.length(); i++ ) {
                        JSONObject JSsos = JSsoss.getJSONObject(i);
                        sosData sd = new sosData();

                        try {

                            sd.audioUrl = JSsos.getString("audioUrl");
                        } catch (Exception e1){
                            sd.audioUrl = "";
                        }
                        sd.deviceId = JSsos.getString("deviceID");
                        sd.deviceName = JSsos.getString("deviceName");
                        sd.idv = JSsos.getString("id");
                        sd.lat = JSsos.getString("lat");
                        sd.lon = JSsos.getString("long");
                        sd.signalType = JSsos.getString("signalType");
                        sd.signalTypeDescription = JSsos.getString("signalTypeDescription");
                        sd.user = JSsos.getString("user");
                        sd.userDate = JSsos.getString("userDate");
                        sd.userTime = JSsos.getString("userTime");

                        try {
                            JSONArray JSgpss = JSsos.getJSONArray("gpsUpdates");
                            for (int j = 0; j < JSgpss.length(); j++) {
                                JSONObject JSgps = JSgpss.getJSONObject(j);

                                gpsUpdate gp = new gpsUpdate();
                                gp.Lat = JSgps.getString("Lat");
                                gp.Lon = JSgps.getString("Lon");
                                gp.SatNum = JSgps.getString("SatNum");
                                gp.Timestamp = JSgps.getString("Timestamp");
                                gp.UpdateID = JSgps.getString("UpdateID");

                                sd.gpsUpdate.add(gp);
                            }
                        } catch(Exception ex1) {}

                        currentAlarmDetails.sos.add(sd);
                    }


                    JSONArray JSvideos = JSalarmData.getJSONArray("videos");
                    for( int i=0; i<JSvideos.length(); i++ ) {
                        JSONObject JSvideo = JSvideos.getJSONObject(i);
                        videoData vd = new videoData();

                        vd.camName                         =  JSvideo.getString("camName");
                        vd.camNum                          =  JSvideo.getString("camNum");
                        vd.connectionId                    =  JSvideo.getString("connectionId");
                        vd.currentCameraDownloading        =  JSvideo.getString("currentCameraDownloading");
                        vd.currentDeviceConnectionId       =  JSvideo.getString("currentDeviceConnectionId");
                        vd.deviceConnected                 =  JSvideo.getString("deviceConnected");
                        vd.deviceId                        =  JSvideo.getString("deviceId");
                        vd.deviceName                      =  JSvideo.getString("deviceName");
                        vd.fileSource                      =  JSvideo.getString("fileSource");
                        vd.idv                             =  JSvideo.getString("id");
                        vd.percent                         =  JSvideo.getString("percent");
                        vd.userDate                        =  JSvideo.getString("userDate");
                        vd.userTime 	                   =  JSvideo.getString("userTime");


                        currentAlarmDetails.videos.add(vd);
                    }



                    JSONArray JSdevices = JSalarmData.getJSONArray("devices");
                    for( int i=0; i<JSdevices.length(); i++ ) {
                        deviceData dd = new deviceData();

                        JSONObject JSdevice = JSdevices.getJSONObject(i);

                        dd.account = JSdevice.getString("account");
                        dd.connected = JSdevice.getString("connected");
                        dd.connectionId = JSdevice.getString("connectionId");
                        dd.handler = JSdevice.getString("handler");
                        dd.idv = JSdevice.getString("id");
                        dd.name = JSdevice.getString("name");
                        dd.serial = JSdevice.getString("serial");
                        dd.type = JSdevice.getString("type");

                        JSONObject JScan = JSdevice.getJSONObject("can");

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
                        dd.can.add(cd);

                        JSONArray JScameras = JSdevice.getJSONArray("cameras");
                        for( int j=0; j<JScameras.length(); j++ ) {
                            JSONObject JScamera = JScameras.getJSONObject(j);

                            cameraData ca = new cameraData();
                            ca.area        = JScamera.getString("area");
                            ca.downloading = JScamera.getString("downloading");
                            ca.index       = JScamera.getString("index");
                            ca.name        = JScamera.getString("name");
                            ca.noVideo     = JScamera.getString("noVideo");
                            ca.number      = JScamera.getString("number");
                            ca.parentDeviceID = JScamera.getString("parentDeviceID");
                            ca.rtmpConnectionLinkHigh = JScamera.getString("rtmpConnectionLinkHigh");
                            ca.rtspConnectionLinkHigh = JScamera.getString("rtspConnectionLinkHigh");
                            ca.rtspConnectionLinkLow = JScamera.getString("rtspConnectionLinkLow");
                            ca.serial = JScamera.getString("serial");
                            ca.streaming = JScamera.getString("streaming");
                            try {
                                ca.httpJpegImageHigh = JScamera.getString("httpJpegImageHigh");
                                ca.httpJpegImageLow = JScamera.getString("httpJpegImageLow");
                            } catch (Exception e1) {
                                ca.httpJpegImageHigh = "";
                                ca.httpJpegImageLow = "";
                            }


                            dd.cameras.add(ca);
                        }

                        JSONArray JSrelays = JSdevice.getJSONArray("relays");
                        for( int j=0; j<JSrelays.length(); j++ ) {
                            JSONObject JSrelay = JSrelays.getJSONObject(j);

                            relaysData rd = new relaysData();
                            rd.idv          = JSrelay.getString("id");
                            rd.name         = JSrelay.getString("name");
                            rd.state        = JSrelay.getString("state");


                            dd.relays.add(rd);
                        }


                        currentAlarmDetails.devices.add(dd);

                    }


                    boolean watchForChange_vc_new = false;
                    boolean watchForChange_ao_new = false;
                    boolean watchForChange_do_new = false;
                    boolean watchForChange_rc_new = false;
                    boolean watchForChange_d_new = false;

                    for( int l=0; l<currentAlarmDetails.devices.size(); l++ ) {
                        deviceData dd = currentAlarmDetails.devices.get(l);

                        boolean ao = false;
                        boolean _do = false;
                        for( int m=0; m<dd.relays.size(); m++ ) {
                            relaysData rd = dd.relays.get(m);
                            if (rd.state.equals("0")) ao = true;
                            if (rd.state.equals("1")) _do = true;
                        }

                        for( int m=0; m<dd.can.size(); m++ ) {
                            canData cd = dd.can.get(m);
                            if( dd.connected.equals("true") ) {
                                if( cd.voiceCall.equals("true") ) watchForChange_vc_new = true;
                                if( (ao == true) && (cd.activateOutput.equals("true")) ) watchForChange_ao_new = true;
                                if( (_do == true) && (cd.deactivateOutput.equals("true")) ) watchForChange_do_new = true;
                                if( cd.disconnect.equals("true") ) watchForChange_d_new = true;
                                if( cd.refreshConnection.equals("true") ) watchForChange_rc_new = true;
                            }
                        }
                    }


                    boolean shouldChange = false;

                    if( watchForChange_vc != watchForChange_vc_new ) shouldChange = true;
                    if( watchForChange_ao != watchForChange_ao_new ) shouldChange = true;
                    if( watchForChange_do != watchForChange_do_new ) shouldChange = true;
                    if( watchForChange_rc != watchForChange_rc_new ) shouldChange = true;
                    if( watchForChange_d != watchForChange_d_new ) shouldChange = true;


                    if( shouldChange ) {
                        if( getListViewOn() ) showListView( 1 );
                    }



                    try{ALARMDETAILSclient.cancelAllRequests(true);}catch(Exception ex1){}
                    ALARMDETAILSclient = null;




                    if( currentView == 1 ) {
                        // first time: pick the view to open for this alarm
                        hideIbox();


                        int doLive = 0;
                        for( int i=0; i<currentAlarmDetails.devices.size(); i++ ) {
                            deviceData dd = currentAlarmDetails.devices.get(i);
                            for( int j=0; j<dd.can.size(); j++ ) {
                                canData cd = dd.can.get(j);
                                if( cd.liveStream.equals("true") ) doLive = 1;
                            }
                        }

                        //send viewed...
                        getALARMVIEWED(5);


                        if( doLive == 1 ) displayView(2);
                        else
                            if( currentAlarmDetails.sos.size() > 0 )    displayView(3);
                            else                                        {

                                displayVideos = true;
                                if( currentAlarmDetails.videos.size() == 0 ) displayVideos = false;

                                displayView(4);
                            }



                    } else if( currentView == 4 ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        if( displayVideos ) updateVideos();
                        else                updateBlinds();
                    } else if( currentView == 3 ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        updateSOS();

                    } else if( currentView == 2 ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        updatePanels();
                    }


                } catch (Exception ex1) {
                    Log.e("WebeyeCMSmainActivity", "exception on ALARMDETAILS success = "+ex1.getMessage());
                    hideIbox();
                }

            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "ALARMDETAILS retry");

                ALARMDETAILSretries--;

                Runnable pause = new Runnable() {
                    @Override
                    public void run() {
                        // request the alarm details again
                        getALARMDETAILS(ALARMDETAILSretries);
                    }
                };
                new Handler().postDelayed(pause, 50);
            }
        });
    }

}
