package com.ralbelia.ralbelia;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

    //set which target build this is
    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = BUILD_UAS;

    //the view currently shown
    public int currentView;
    private boolean isLOGGEDin;
    private int loginConnecting;
    private int spinnerRotation;
    private int iboxType;

    //clients
    private AsyncHttpClient LOGINclient;
    private AsyncHttpClient LOGOUTclient;
    private AsyncHttpClient SITEDETAILSclient;
    private int LOGINretries;
    private int LOGOUTretries;
    private int SITEDETAILSretries;

    //login variables
    private String Username;
    private String Password;
    private String PnsToken;
    private String SignOnToken;

    //site details variables
    private String currentAlarmID;

    private String SD_timeZone;
    private String SD_phone;
    private String SD_fax;
    private String SD_notes;
    private String SD_postcode;
    private String SD_address;
    private String SD_name;

    //scroller variables
    private String AUDITtext;
    private int auditStart;

    private void getLOGIN(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGIN (" + retries + ")");
        LOGINretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGINclient != null) {try {LOGINclient.cancelAllRequests(true);} catch(Exception e){}LOGINclient = null;}
        //CREATE THE NEW CLIENT
        LOGINclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/login";
        //COMPOSE THIS CALLS PARAMAETERS
        String version = "0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String params = "Username=" + Username;
        params = params + "&Password=" + Password;
        params = params + "&PnsToken=" + PnsToken;
        params = params + "&DeviceType=AndroidV2";
        if (BUILD_COMPANY == BUILD_WEBEYE) {
            params = params + "&AppID=ralbelia.v" + version;
        }
        if (BUILD_COMPANY == BUILD_SECURITAS) {
            params = params + "&AppID=securitasalarmcontrol.v" + version;
        }
        if (BUILD_COMPANY == BUILD_UAS) {
            params = params + "&AppID=uasvideoverified.v" + version;
        }
        //the password is masked in the log
        Log.e("WebeyeCMSmainActivity","parmas=" + params.replace("&Password=" + Password, "&Password=***"));
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e1) {e1.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGINclient.setConnectTimeout(3000);
        //ON THE FIRST ATTEMPT START THE SPINNER
        if(retries == 5) {
            spinnerRotation = 0;
            loginConnecting = 1;
            final Runnable spinnerRunnable = new Runnable() {
                @Override
                public void run() {
                    //find the spinner resources
                    if (currentView == 0) {
                        ImageView iv = (ImageView) findViewById(R.id.LOG_spinner5);
                        ImageView iv1 = (ImageView) findViewById(R.id.LOG_spinner1);
                        ImageView iv2 = (ImageView) findViewById(R.id.LOG_spinner2);
                        ImageView iv3 = (ImageView) findViewById(R.id.LOG_spinner3);
                        ImageView iv4 = (ImageView) findViewById(R.id.LOG_spinner4);
                        ImageView iv5 = (ImageView) findViewById(R.id.LOG_spinner6);
                        //do the spin
                        if (iv != null) {
                            //if we are connecting rotate the spinner
                            if (loginConnecting == 1) {
                                spinnerRotation++;
                                if (spinnerRotation >= 360) {spinnerRotation = 360;}
                            }
                            //if we are drawing the web rotate the spinner
                            else if (loginConnecting == 2) {
                                spinnerRotation = spinnerRotation + 16;
                            }
                            //ON START set the pivot etc
                            iv.setPivotX(0);
                            iv.setPivotY(iv.getHeight());
                            iv.setRotation(spinnerRotation / 2);
                            iv.setVisibility(View.VISIBLE);
                            if (iv2 != null) {
                                iv2.setVisibility(View.VISIBLE);
                            }
                            if (iv4 != null) {
                                if (spinnerRotation < 180) {
                                    iv4.setVisibility(View.INVISIBLE);
                                } else {
                                    iv4.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv3 != null) {
                                if (spinnerRotation < 360) {
                                    iv3.setVisibility(View.INVISIBLE);
                                } else {
                                    iv3.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv1 != null) {
                                if (spinnerRotation < 540) {
                                    iv1.setVisibility(View.INVISIBLE);
                                } else {
                                    iv1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv5 != null) {
                                if (spinnerRotation < 540) {
                                    iv5.setVisibility(View.INVISIBLE);
                                } else {iv5.setVisibility(View.VISIBLE);}
                            }
                            if (spinnerRotation >= 720) {
                                spinnerRotation = 0;
                                loginConnecting = 0;
                                isLOGGEDin = true;
                                //SAVE A FLAG IN THIS APPS SHARED PREFERENCES TO INDICATE THAT THIS APP IS LOGGED IN
                                saveString("appLoggedIn", "true");
                                //REPORT
                                Toast.makeText(getApplicationContext(), "LOG IN - complete.", Toast.LENGTH_SHORT).show();
                                //THEN DROP BACK TO THE DEFAULT SITE
                                displayView(1);
                                return;
                            }
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(this, 16);
                    }
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(spinnerRunnable, 1000); // <-- the "1000" is the delay time in miliseconds.
        }
        //MAKE THE CALL
        LOGINclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGINretries != 0){onRetry();}
                else {
                    loginButtons(1, 0);
                    loginConnecting = 0;
                    Log.e("WebeyeCMSmainActivity","LOG IN failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    Toast.makeText(getApplicationContext(), "LOG IN - failed.", Toast.LENGTH_SHORT).show();
                }

            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    //the response holds the sign on token, so it is not logged
                    Log.e("WebeyeCMSmainActivity", "LOGIN successful");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //ANALYSE THE RESPONSE
                    String error = response.getString("error");
                    String message = response.getString("message");
                    if(error.equals("0")) {
                        loginButtons(0, 0);
                        loginConnecting = 2;
                        //GET THE SIGN ON TOKEN
                        SignOnToken = response.getString("signOnToken");
                        saveString("signOnToken",SignOnToken);
                        saveString("pnsToken",PnsToken);
                        saveString("userName",Username);
                    }
                    else {
                        loginButtons(1, 0);
                        loginConnecting = 0;
                        //REPORT THE ERROR
                        Log.e("WebeyeCMSmainActivity","LOG IN failed " + message);
                        Toast.makeText(getApplicationContext(), "LOG IN - failed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGIN success");
                }
                scanForFiles();
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGIN retry");
                LOGINretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGIN(LOGINretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }
    private void getLOGOUTLOGIN(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGIN (" + retries + ")");
        LOGINretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGINclient != null) {try {LOGINclient.cancelAllRequests(true);} catch(Exception e){}LOGINclient = null;}
        //CREATE THE NEW CLIENT
        LOGINclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/login";
        //COMPOSE THIS CALLS PARAMAETERS
        String version = "0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String params = "Username=" + Username;
        params = params + "&Password=" + Password;
        params = params + "&PnsToken=" + PnsToken;
        params = params + "&DeviceType=AndroidV2";
        params = params + "&AppID=ralbelia.v" + version;
        //the password is masked in the log
        Log.e("WebeyeCMSmainActivity","parmas=" + params.replace("&Password=" + Password, "&Password=***"));
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGINclient.setConnectTimeout(3000);
        //MAKE THE CALL
        LOGINclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGINretries != 0){onRetry();}
                else {
                    Log.e("WebeyeCMSmainActivity","LOGIN failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //REPORT
                    displayIbox(127);
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String error;
                String message;
                try {
                    //the response holds the sign on token, so it is not logged
                    Log.e("WebeyeCMSmainActivity", "LOGIN successful");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //ANALYSE THE RESPONSE
                    error = response.getString("error");
                    message = response.getString("message");
                    if(error.equals("0")) {
                        //GET THE SIGN ON TOKEN
                        SignOnToken = response.getString("signOnToken");
                        saveString("signOnToken",SignOnToken);
                        Runnable runnable = new Runnable() {
                            public void run() {getLOGOUT(5);}
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 50);
                    }
                    else {
                        Log.e("WebeyeCMSmainActivity","LOGIN failed " + message);
                        //REPORT
                        displayIbox(127);
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGIN success");
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGIN retry");
                LOGINretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGOUTLOGIN(LOGINretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }
    private void getLOGOUT(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGOUT (" + retries + ")");
        LOGOUTretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGOUTclient != null) {try {LOGOUTclient.cancelAllRequests(true);} catch(Exception e){}LOGOUTclient = null;}
        //CREATE THE NEW CLIENT
        LOGOUTclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/logout";
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGOUTclient.setConnectTimeout(5000);
        //MAKE THE CALL
        LOGOUTclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGOUTretries != 0){onRetry();}
                else {
                    //CLOSE THE IBOX
                    hideIbox();
                    //ANALYSE THE RESPONSE
                    try {
                        String error = errorResponse.getString("error");
                        errorResponse.getString("message");
                        if(error.equals("1")) {
                            //update the flag
                            isLOGGEDin = false;
                            saveString("appLoggedIn","false");
                            //go back to log in page
                            displayView(0);
                        }
                    }catch(Exception e) {}
                    //REPORT
                    showDialogueBox("LOGOUT", "An attempt to log out has failed, this could be an internet issue. Please try again!");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGOUTclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGOUTclient = null;
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "LOGOUT successful = " + response.toString());
                    //ANALYSE THE RESPONSE
                    response.getString("error");
                    response.getString("message");
                    //CLOSE THE IBOX
                    hideIbox();
                    //update the flag
                    isLOGGEDin = false;
                    saveString("appLoggedIn","false");
                    //go back to log in page
                    displayView(0);
                    try {LOGOUTclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGOUTclient = null;
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGOUT success");
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGOUT retry");
                LOGOUTretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGOUT(LOGOUTretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getSITEDETAILS(int retries) {
        Log.e("WebeyeCMSmainActivity", "SITE DETAILS (" + retries + ")");
        SITEDETAILSretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (SITEDETAILSclient != null) {try {SITEDETAILSclient.cancelAllRequests(true);} catch(Exception e){}SITEDETAILSclient = null;}
        //CREATE THE NEW CLIENT
        SITEDETAILSclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/security/alarm/data/siteDetails/" + currentAlarmID;
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        SITEDETAILSclient.setConnectTimeout(1);
        //MAKE THE CALL
        SITEDETAILSclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(SITEDETAILSretries != 0){onRetry();}
                else {
                    //REPORT
                    Log.e("WebeyeCMSmainActivity","SITE DETAILS failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    //THEN REPORT THE ERROR
                    showDialogueBox("SITE DETAILS","An error occurred, please try again!");
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String error;
                try {
                    Log.e("WebeyeCMSmainActivity","SITE DETAILS successful = " + response.toString());
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                    SITEDETAILSclient = null;
                    //ANALYSE THE RESPONSE
                    error = "0";
                    //PLAY SAFE
                    try {
                        error = response.getString("error");
                        response.getString("message");
                    }catch(Exception e){}
                    if(error.equals("0")) {
                        //COLLECT THE DETAILS
                        SD_timeZone = response.getString("timeZone");
                        SD_phone = response.getString("phone");
                        SD_fax = response.getString("fax");
                        SD_notes = response.getString("notes");
                        SD_postcode = response.getString("postcode");
                        SD_address = response.getString("address");
                        SD_name = response.getString("name");
                        displayIbox(122);
                    }
                    else {
                        hideIbox();
                        //REPORT THE ERROR
                        showDialogueBox("SITE DETAILS","An error occurred, please try again!");
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on SITE DETAILS success");
                    hideIbox();
                    showDialogueBox("SITE DETAILS","An exception occurred, please try again! " + e.toString());
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "SITE DETAILS retry");
                SITEDETAILSretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getSITEDETAILS(SITEDETAILSretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getAUDIT(int retries, int start) {
        Log.e("WebeyeCMSmainActivity", "AUDIT (" + retries + ")");
        auditStart = start;
        SITEDETAILSretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (SITEDETAILSclient != null) {try {SITEDETAILSclient.cancelAllRequests(true);} catch(Exception e){}SITEDETAILSclient = null;}
        //CREATE THE NEW CLIENT
        SITEDETAILSclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/security/alarm/data/auditEntries/" + currentAlarmID + "?start=" + start;
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        SITEDETAILSclient.setConnectTimeout(1);
        //CLEAN IF 0
        if(auditStart == 0) {
            AUDITtext = "";
        }
        //MAKE THE CALL
        SITEDETAILSclient.post(this, address, entity,"application/x-www-form-urlencoded",new TextHttpResponseHandler() {
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                //REPORT
                Log.e("WebeyeCMSmainActivity","FAILURE");
                //CANCEL ANY OTHER REQUESTS ETC
                try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                SITEDETAILSclient = null;
                hideIbox();
                //THEN REPORT THE ERROR
                showDialogueBox("AUDIT","An error has occurred, please try again");
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    //WRAP THE ARRAY IN AN OBJECT SO IT CAN BE PARSED
                    String fnl = "{\n\"audit\":" + response + "\n}";
                    //PARSE AS JSON ARRAY OF MESSAGE OBJECTS
                    JSONObject obj = new JSONObject(fnl);
                    JSONArray JSaudit = obj.getJSONArray("audit");
                    //COLLECT THE DETAILS
                    for(int i = 0; i < JSaudit.length(); i++) {
                        JSONObject sub = JSaudit.getJSONObject(i);
                        String idv = sub.getString("id");
                        String username = sub.getString("username");
                        String fullname = sub.getString("fullName");
                        String message = sub.getString("message");
                        String userTime = sub.getString("userTime");
                        String userDate = sub.getString("userDate");
                        //build up the message
                        String layout = "";
                        layout = layout + fullname + "(" + username + ")\n";
                        layout = layout + userTime + " on " + userDate + "\n";
                        layout = layout + "(" + idv + ") " + message + "\n\n";
                        //finally add this message to the text so far
                        String dos = AUDITtext + layout;
                        AUDITtext = dos;
                    }
                    //open the ibox on the first page
                    if(auditStart == 0) {
                        displayIbox(125);
                    }
                    //IF WE HAVE 5 MESSAGES TRY AGAIN AFTER APPENDING TEXT
                    if(JSaudit.length() == 5 && iboxType == 125) {
                        auditStart = auditStart + 5;
                        //append to containing ibox
                        TextView tv = (TextView)findViewById(R.id.IB_scrollText);
                        if (tv != null) {
                            tv.setText(AUDITtext);
                        }
                        //next get request
                        getAUDIT(5, auditStart);
                    }
                } catch (Exception e) {
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception ex) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    showDialogueBox("AUDIT","An error has occurred, please try again! " + e.toString());
                }catch(Throwable t) {
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception ex) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    showDialogueBox("AUDIT","An error has occurred, please try again! " + t.toString());
                }
            }
        });
    }
}
