package com.ralbelia.ralbelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = BUILD_UAS;
    private static int RUN_ON_DEV1 = 0;                     // point to the demo server
    private static int REQUEST_PASSWORD_ON_LOGOUT = 0;

    static public int screenWidth = 0;

    private String livelinkStatus = "";
    public  int  currentView = 0;
    private  boolean isLOGGEDin = false;
    private int numberSnapshots = 0;

    private int iboxType = -1;

    private AsyncHttpClient ALARMLISTclient;
    private AsyncHttpClient GROUPSclient;
    private AsyncHttpClient MISCclient;
    private AsyncHttpClient CLOSEALARMclient;
    private AsyncHttpClient LIVELINKSTATUSclient;

    private int ALARMLISTretries = 0;
    private int MISCretries = 0;

    private String SignOnToken = "";
    private String currentDeviceID = "";
    private String currentAlarmID = "";
    private ArrayList<alarmList> currentAlarmList = new ArrayList<alarmList>();
    private ArrayList<alarmList> lastAlarmList = new ArrayList<alarmList>();
    private ArrayList<deviceData> currentDevices = new ArrayList<deviceData>();
    private ArrayList<areasData> currentAreas = new ArrayList<areasData>();
    private ArrayList<cameraData> currentCameras = new ArrayList<cameraData>();
    private ArrayList<canData> currentCans = new ArrayList<canData>();
    private alarmData currentAlarmDetails = new alarmData();
    private String selectedID = "";
    private String sirensType = "";
    private boolean showingDialog = false;

    private int addActionButton(RelativeLayout rl, int nyp, String title, String tag, int wid, int hei)
    {
        Button btn=new Button(this);
        android.widget.RelativeLayout.LayoutParams tvnlp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvnlp.topMargin = nyp;
        tvnlp.height = hei;
        tvnlp.width = wid;
        tvnlp.leftMargin = 0;
        btn.setLayoutParams(tvnlp);
        btn.setTag(tag);

        if (BUILD_COMPANY == BUILD_UAS) {
            btn.setBackgroundResource(R.drawable.bar_block_lightgrey_uas);
        } else {
            btn.setBackgroundResource(R.drawable.bar_block_lightgrey);
        }
        btn.setTextColor(0xFFFFFFFF);

        btn.setText(title);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/18));
        btn.setPadding(0, 0, 0, 0);
        btn.setIncludeFontPadding(false);
        btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        rl.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iboxType == 10)
                {
                    String tag = v.getTag().toString();
                    if (tag.equals("-1"))       doARM();
                    else if (tag.equals("-2"))  doDISARM();
                    else if (tag.equals("-3"))  doPARTARM();
                    else if (tag.equals("-4"))  doSNAPSHOT();
                    else if (tag.equals("-5"))  doDISCONNECT();
                }
                else {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_scrollLayout);
                    for (int i = 0; i < rl.getChildCount(); i++) {
                        View vw = rl.getChildAt(i);
                        if (vw != v) {
                            if (BUILD_COMPANY == BUILD_UAS) {
                                vw.setBackgroundResource(R.drawable.bar_block_lightgrey_uas);
                            } else {
                                vw.setBackgroundResource(R.drawable.bar_block_lightgrey);
                            }
                        } else {
                            if (BUILD_COMPANY == BUILD_UAS) {
                                v.setBackgroundResource(R.drawable.bar_block_purple_uas);
                            } else {
                                v.setBackgroundResource(R.drawable.bar_block_purple);
                            }

                            selectedID = v.getTag().toString();
                        }
                    }
                }
            }
        });
        return nyp + hei + 1;
    }

    private void updateReverseCommands()
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_scrollLayout);
        rl.removeAllViewsInLayout();

        int boxW = screenWidth * 80 / 100;
        int boxD = boxW * 4/100;
        int boxX = (screenWidth - boxW) / 2;

        int nyp = 0;
        int btnW = (boxW - (boxD * 2));
        int btnH = (btnW * 16/100);

        nyp=updateReverseCommands(rl, nyp, btnW, btnH);

        int scrW = (boxW - (boxD * 2));
        int scrH = scrW * 75/100;
        if (nyp < scrH)
        {
            scrH = nyp;
        }

        RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.IB_scroll);
        lp.leftMargin = boxX + boxD;
        lp.width = scrW;
        int oldH = lp.height;
        lp.height = scrH;
        int diffH = lp.height - oldH;

        RelativeLayout.LayoutParams lp1 = getLayoutImageView(R.id.IB_box);
        lp1.height += diffH;

        RelativeLayout.LayoutParams lp2 = getLayoutImageView(R.id.IB_tail);
        lp2.topMargin += diffH;
    }

    private int updateReverseCommands(RelativeLayout rl, int nyp, int btnW, int btnH)
    {
        if (iboxType == 10)
        {
            int arm=0; int disarm=0; int partarm=0; int snapshot=0; int disconnect=0;
            for (int i = 0; i < currentCans.size(); i++) {
                canData cd = currentCans.get(i);
                if (cd.performCommands.equals("true")) {
                    if (cd.arm.equals("true")) arm=1;
                    if (cd.disarm.equals("true")) disarm=1;
                    if (cd.partArm.equals("true")) partarm=1;
                    if (cd.takeSnapshot.equals("true")) snapshot=1;
                    if (cd.disconnect.equals("true")) disconnect=1;
                }
            }
            if (arm == 1)   nyp = addActionButton(rl, nyp, "arm", "-1", btnW, btnH);
            if (disarm == 1) nyp = addActionButton(rl, nyp, "disarm", "-2", btnW, btnH);
            if (partarm == 1) nyp = addActionButton(rl, nyp, "part arm", "-3", btnW, btnH);
            if (snapshot == 1) nyp = addActionButton(rl, nyp, "snapshot", "-4", btnW, btnH);
            if (disconnect == 1) nyp = addActionButton(rl, nyp, "disconnect", "-5", btnW, btnH);
        }
        else if (iboxType == 61) // areas
        {
            selectedID = "";

            for (int i=0;i<currentAreas.size();i++)
            {
                areasData ad = currentAreas.get(i);
                nyp=addActionButton(rl, nyp, ad.name, ad.armingId, btnW, btnH);
            }
        }
        else if (iboxType == 60) // cameras
        {
            selectedID = "";

            for (int i=0;i<currentCameras.size();i++)
            {
                cameraData cd = currentCameras.get(i);
                nyp=addActionButton(rl, nyp, cd.name, cd.number, btnW, btnH);
            }
        }

        else if ((iboxType == 134) || (iboxType == 132) || (iboxType == 136) ||
                 (iboxType == 138) || (iboxType == 140))
        {
            // devices of the current alarm
            selectedID = "";

            for (int i=0;i<currentAlarmDetails.devices.size();i++)
            {
                deviceData dd = currentAlarmDetails.devices.get(i);
                    nyp=addActionButton(rl, nyp, dd.name, dd.idv, btnW, btnH);
            }
        }

        else if (iboxType == 141)
        {
            currentDeviceID = selectedID;
            selectedID = "";

            for (int i=0;i<currentAlarmDetails.devices.size();i++)
            {
                deviceData dd = currentAlarmDetails.devices.get(i);
                if (dd.idv.equals(currentDeviceID))
                {
                    for (int j=0;j<dd.relays.size();j++)
                    {
                        relaysData rd = dd.relays.get(j);
                        if (rd.state.equals(sirensType))
                        {
                            nyp=addActionButton(rl, nyp, rd.name, rd.idv, btnW, btnH);
                        }
                    }
                }
            }
        }

        else
        {
            selectedID = "";

            for (int i=0;i<currentDevices.size();i++)
            {
                deviceData dd = currentDevices.get(i);
                nyp=addActionButton(rl, nyp, dd.name, dd.idv, btnW, btnH);
            }
        }
        return nyp;
    }

    private void hideIbox()
    {
        RelativeLayout rlv = (RelativeLayout) findViewById(R.id.IB_mainlayout);
        if (rlv != null)
        {
            rlv.setVisibility(View.INVISIBLE);
            iboxType = -1;
        }
        RelativeLayout slv = (RelativeLayout) findViewById(R.id.IB_sublayout);
        if (slv != null)
        {
            slv.setVisibility(View.INVISIBLE);
        }
    }

    public void saveString(String key, String value)
    {
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);

        editor.commit();
    }

    public String loadString(String key, String def)
    {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        String value =  settings.getString(key, def);
        return value;
    }

    private void doLOGOUT()
    {
        if (REQUEST_PASSWORD_ON_LOGOUT != 0)
        {
            displayIbox(142);
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("LOGOUT");
            showingDialog = true;
            // set dialog message
            alertDialogBuilder.setMessage("Are you sure that you would like to logout?").setCancelable(true).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            hideListView();
                            displayIbox(126);
                            getLOGOUT(5);
                            showingDialog = false;
                        }
                    })

                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            hideIbox();
                            showingDialog = false;
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    private void doLOGOUT2()
    {
        hideListView();
        displayIbox(126);
        getLOGOUTLOGIN(5);
    }

    private void doCLOSEALARM()
    {
        displayIbox(130);
    }

    private void doCLOSEALARM2()
    {
        if (CLOSEALARMclient != null) {
            displayIbox(128);
            getCLOSEALARM(1);
        }
    }

    private void doGROUPSHOME()
    {
        hideListView();
        displayIbox(4);
        getGROUPS(5, "", 0);
    }

    void doUNBLOCKALLSITES()
    {
        hideListView();
        displayIbox(4);
        getUNBLOCKALL(5);
    }

    private void doSITEDETAILS()
    {
        displayIbox(120);
        getSITEDETAILS(5);
    }

    private void doAUDIT()
    {
        // show page 1
        displayIbox(123);
        getAUDIT(5, 0);
    }

    private void doARM()
    {
        displayIbox(52);
        getLIVELINKarm(5);
    }

    private void doDISARM()
    {
        displayIbox(54);
        getLIVELINKdisarm(5);
    }

    private void doPARTARM()
    {
        displayIbox(61); // areas
    }

    private void doPARTARM2()
    {
        displayIbox(56);
        getLIVELINKpartarm(5);
    }

    private void doSNAPSHOT()
    {
        displayIbox(60); // cameras
    }

    private void doSNAPSHOT2()
    {
        // request snapshot
        displayIbox(58);
        getLIVELINKsnapshot(5);
    }

    private void doDISCONNECT()
    {
        if (numberSnapshots > 0)
        {
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("LIVE-LINK DISCONNECT");
            alertDialogBuilder.setMessage("Snapshot requests are still outstanding, do you want to disconnect and cancel these").setCancelable(false).setNegativeButton("cancel",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // cancel
                }
            }).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    doDISCONNECT2();
                }
            });

            AlertDialog alertDialog=alertDialogBuilder.create();

            alertDialog.show();
        }
        else doDISCONNECT2();
    }

    private void doDISCONNECT2()
    {
        resetLIVELINKclients();

        if (livelinkStatus.length() != 0)
        {
            livelinkStatus = "";
            getLIVELINKdisconnect(5);
        }

        hideIbox();
        showDialogueBox("LIVE-LINK", "Live-Link has been disconnected!");
    }

    private void resetLIVELINKclients()
    {
        try {
            if (LIVELINKSTATUSclient != null) {
                try {
                    LIVELINKSTATUSclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                LIVELINKSTATUSclient = null;
            }
            if (GROUPSclient != null) {
                try {
                    GROUPSclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                GROUPSclient = null;
            }
            if (MISCclient != null) {
                try {
                    MISCclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                MISCclient = null;
            }
        }
        catch (Exception e)
        {
            Log.e("AlarmAppMainActivity", "disconnect 2 exception");
        }
    }

    private String getWebeyeURL()
    {
        if (RUN_ON_DEV1!=0) {
            return "http://demoapi.monitoring-service.example";
        }
        return "https://apiv2.monitoring-service.example";
    }

    private void getALARMVIEWED(int retries)
    {
        Log.e("AlarmAppMainActivity", "ALARM VIEWED (" + retries + ")");

        MISCretries = retries;
        if (MISCclient != null)
        {
            try { MISCclient.cancelAllRequests(true); } catch(Exception e) {}
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address =  getWebeyeURL() + "/security/alarm/data/markViewed/" + currentAlarmID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("AlarmAppMainActivity", "ALARM VIEWED failed " + errorResponse);
                        try {
                            MISCclient.cancelAllRequests(true);
                        } catch (Exception e) {}
                        MISCclient = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("AlarmAppMainActivity", "ALARM VIEWED successful = " + response.toString());
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient = null;
                } catch (Exception e) {
                    Log.e("AlarmAppMainActivity", "exception on ALARM VIEWED success");
                }
            }

            public void onRetry() {
                Log.e("AlarmAppMainActivity", "ALARM VIEWED retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getALARMVIEWED(MISCretries);
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getALARMLIST(int retries)
    {
        Log.e("AlarmAppMainActivity", "ALARMLIST (" + retries + ")");

        ALARMLISTretries = retries;
        if (ALARMLISTclient != null)
        {
            try { ALARMLISTclient.cancelAllRequests(true); } catch(Exception e) {}
            ALARMLISTclient = null;
        }
        ALARMLISTclient = new AsyncHttpClient();

        String address =  getWebeyeURL() + "/security/alarm/list?start=0&amount=100";
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ALARMLISTclient.setConnectTimeout(1000);
        ALARMLISTclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (statusCode == 403) {
                    if (currentView == 1) {
                        currentAlarmList.clear();
                        lastAlarmList.clear();
                        updateAlarmList();
                        showInfoPermissions();
                        ImageView iv = (ImageView)findViewById(R.id.AL_noactivity);
                        if (iv != null) {
                            iv.setAlpha(0f);
                            iv.clearAnimation();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("AlarmAppMainActivity", "on failure");
                if (statusCode == 403) {
                    showInfoPermissions();
                }
                else {
                    if (ALARMLISTretries != 0) {
                        onRetry();
                    } else {
                        Log.e("AlarmAppMainActivity", "ALARMLIST failed " + errorResponse);
                        try {
                            String error = errorResponse.getString("error");
                            errorResponse.getString("message");
                            if (error.equals("1")) {
                                if (!showingDialog) {
                                    showDialogueBox("LATEST ALARMS", "A problem has occurred, you will be required to log back in.");
                                    isLOGGEDin = false;
                                    saveString("appLoggedIn", "false");
                                    displayView(0);
                                }
                            }
                        } catch (Exception e) {
                        }

                        if (currentView == 1) {
                            Log.e("AlarmAppMainActivity", "status code = " + statusCode + ", response = " + errorResponse);
                            if (currentAlarmList.size() == 0) {
                                showInfoInternet();
                            }
                        }

                        try {
                            ALARMLISTclient.cancelAllRequests(true);
                        } catch (Exception e) {}
                        ALARMLISTclient = null;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    currentAlarmList.clear();
                    JSONArray JSalarmList = response.getJSONArray("alarmList");
                    response.getJSONObject("pagination");

                    for (int i = 0; i < JSalarmList.length(); i++) {
                        JSONObject item = JSalarmList.getJSONObject(i);
                        alarmList al = new alarmList();
                        al.customerName = item.getString("customerName");
                        al.handler = item.getString("handler");
                        al.idv = item.getString("id");
                        al.siteName = item.getString("siteName");
                        al.state = item.getString("state");
                        al.type = item.getString("type");
                        al.userDate = item.getString("userDate");
                        al.userTime = item.getString("userTime");
                        al.wemRead = item.getString("wemRead");
                        currentAlarmList.add(al);
                    }
                    try {
                        ALARMLISTclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    ALARMLISTclient = null;

                    updateAlarmList();
                } catch (Exception e) {
                    Log.e("AlarmAppMainActivity", "exception on ALARMLIST success = " + e.toString());
                }

                hideInfo();
            }

            public void onRetry() {
                Log.e("AlarmAppMainActivity", "ALARMLIST retry");
                ALARMLISTretries--;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getALARMLIST(ALARMLISTretries);
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1*1000);
            }
        });
    }

}
