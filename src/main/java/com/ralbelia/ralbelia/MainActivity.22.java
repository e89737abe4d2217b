package com.ralbelia.ralbelia;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback
{

    private String currentDeviceID;
    private String currentAlarmID;
    private String devicePassword;
    private String selectedID;
    private int iboxType;
    private AsyncHttpClient MISCclient;
    private int MISCretries;
    private int numberSnapshots;
    private String livelinkStatus;
    private String currentArea;
    private String currentCamera;
    private String SignOnToken;

    /**
     * section to deal with the LIVE-LINK requests
     */
    private void getLIVELINKdisarm(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {;};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/disarm/" + this.currentDeviceID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;
               extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "DISARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); }
                    catch (Exception xe) {};
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK DISARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        if (iboxType!=10)
                        {
                            showDialogueBox("LIVE-LINK","Disarm request sent");
                            displayIbox(10);
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK DISARM","An error (" + error + ") occurred with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK DISARM","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKdisarm(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getLIVELINKpartarm(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/arm/" + this.currentDeviceID + "?zoneOrArea=" + this.currentArea;
        String extraParams  = "SignOnToken=" + this.SignOnToken;
        extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "PARTARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); }
                    catch (Exception xe) {};
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK PART ARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        if (iboxType!=10)
                        {
                            showDialogueBox("LIVE-LINK","Part arm request sent");
                            displayIbox(10);
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK PART ARM","An error (" + error + ") occurred with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK PART ARM","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKpartarm(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getLIVELINKsnapshot(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/snapshot/" + this.currentDeviceID + "?cameraNumber=" + this.currentCamera;

        String extraParams  = "SignOnToken=" + this.SignOnToken;
        extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(100000);
        this.MISCclient.setResponseTimeout(100000);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                boolean found = false;

                try
                {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    // error 67: no permission for snapshots, so no retry
                    if (error.equals("67"))
                    {
                        found = true;
                        hideIbox();
                        livelinkStatus = "";

                        showDialogueBox("LIVE-LINK","You do not have permission to take a snapshot. Please re-link to try again");
                    }
                }
                catch (Exception e)
                {

                }

                if (found==false)
                {
                    if (MISCretries != 0) {
                        onRetry();
                    } else {
                        Log.e("WebeyeCMSmainActivity", "SNAPSHOT failed " + errorResponse);
                        try {
                            MISCclient.cancelAllRequests(true);
                        } catch (Exception xe) {};
                        MISCclient = null;
                        hideIbox();
                        livelinkStatus = "";
                        showDialogueBox("LIVE-LINK SNAPSHOT", "There was an error, please re-link and try again! " + errorResponse);
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT success = " + response);
                    String errorString = response.getString("error");
                    if (errorString.equals("0"))
                    {
                        if (iboxType!=10)
                        {
                            hideIbox();
                            showDialogueBox("LIVE-LINK","Snapshot request sent");
                            displayIbox(10);

                            numberSnapshots++;
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        displayIbox(10);
                        showDialogueBox("LIVE-LINK SNAPSHOT", "There was an error (" + errorString + ") with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK SNAPSHOT","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKsnapshot(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });

    }

    /**
     * reverse command section
     */
    private void getREVERSErefresh(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/refreshConnection/" + this.selectedID + "?alarmID=" + this.currentAlarmID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("REFRESH","You do not have permission to refresh");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH failed " + errorResponse);
                    try {MISCclient.cancelAllRequests(true);} catch (Exception xe) {}
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - REFRESH","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH  success = " + response);
                    response.getString("error");

                    if (iboxType != 10) {
                        showDialogueBox("REVERSE COMMAND - REFRESH", "Refresh request sent");
                        hideIbox();
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - REFRESH","There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSErefresh(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getREVERSEdisconnect(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/disconnect/" + this.selectedID + "?alarmID=" + this.currentAlarmID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("DISCONNECT","You do not have permission to disconnect");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception xe) {}
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - DISCONNECT","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT  success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        showDialogueBox("REVERSE COMMAND - DISCONNECT","Disconnect request sent");
                        hideIbox();
                    }
                    else
                    {
                        String message = response.getString("message");
                        hideIbox();
                        showDialogueBox("REVERSE COMMAND - DISCONNECT", "Disconnect encountered an error (" + error + ") with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - DISCONNECT", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSEdisconnect(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getREVERSEvoicecall(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/voicecall/" + this.selectedID + "?alarmID=" + this.currentAlarmID + "&number=" + this.devicePassword;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {MISCclient.cancelAllRequests(true);} catch (Exception xe) {}
                MISCclient = null;
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("REFRESH","You do not have permission to voicecall");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity","REVERSEVOICECALL failed " + errorResponse);
                    MISCclient.cancelAllRequests(true);
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - VOICECALL","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 code" ...
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL  success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        showDialogueBox("REVERSE COMMAND - VOICECALL","Voicecall request sent");
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - VOICECALL","Voicecall failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - VOICECALL","There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSEvoicecall(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = (int) 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }
}
