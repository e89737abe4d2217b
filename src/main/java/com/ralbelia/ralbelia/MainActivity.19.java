package com.ralbelia.ralbelia;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

    private AsyncHttpClient MISCclient;
    private int MISCretries;

    private AsyncHttpClient CLOSEALARMclient;
    private int CLOSEALARMretries;

    private AsyncHttpClient GROUPSclient;
    private int GROUPSretries;

    private String GROUPStype;
    private int GROUPSaction;

    private String SignOnToken;
    private String currentAlarmID;
    private String currentDeviceID;
    private int currentCameraNumber;
    private String currentCameraName;
    public int currentView;

    private String currentReason;
    private String currentSiteID;

    private ArrayList<siteData> currentSites;
    private ArrayList<groupData> currentGroups;

    private ArrayList<groupData> groupHistory;
    private groupData thisGroup;

    private String lastUpdatedGroups;

    private void getCLOSEALARM(int retries) {
        Log.e("WebeyeCMSmainActivity","CLOSE ALARM ("+retries+")");
        CLOSEALARMretries = retries;
        if (CLOSEALARMclient != null) {
            try {
                CLOSEALARMclient.cancelAllRequests(true);
            } catch (Exception e) {
            }
            CLOSEALARMclient = null;
        }
        CLOSEALARMclient = new AsyncHttpClient();
        final String address = getWebeyeURL() + "/security/alarm/live/close/" + currentAlarmID;
        String params = "SignOnToken=" + SignOnToken;
        // the reason is free text, so it is form-encoded before it goes into the body
        String comments = String.valueOf(currentReason);
        try {
            comments = URLEncoder.encode(comments, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params = params + "&comments=" + comments;
        HttpEntity entity = null;
        Log.e("WebeyeCMSmainActivity", "comments=" + comments);
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CLOSEALARMclient.setConnectTimeout(5000);
        CLOSEALARMclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    CLOSEALARMclient.cancelAllRequests(true);
                    CLOSEALARMclient=null;
                } catch (Exception e){}
                if (statusCode==403) {
                    hideIbox();
                    showDialogueBox("CLOSE ALARM", "You do not have permission to close alarms");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (CLOSEALARMretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "CLOSE ALARM failed " + errorResponse);
                    try {
                        CLOSEALARMclient.cancelAllRequests(true);
                    } catch (Exception e) {
                    }
                    CLOSEALARMclient = null;
                    hideIbox();
                    try {
                        String error = errorResponse.getString("error");
                        String message = errorResponse.getString("message");
                        showDialogueBox("CLOSE ALARM", "We have experienced an error (" + error + ") with the message '" + message + "'");
                    } catch (Exception e) {
                        showDialogueBox("CLOSE ALARM", "Alarm could not be closed, please try again!");
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    CLOSEALARMclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                try {
                    CLOSEALARMclient = null;
                    String error = response.getString("error");
                    String message = response.getString("message");
                    Log.e("WebeyeCMSmainActivity", "CLOSE ALARM error=" + error + ", message=" + message);
                    if (error.equals("0")) {
                        Log.e("WebeyeCMSmainActivity","GOTO VIEW ALARMS");
                        hideIbox();
                        displayView(1);
                    } else {
                        showDialogueBox("CLOSE ALARM", "An error occurred with code " + error + " and with the message " + message);
                    }
                } catch (Exception e) {
                    hideIbox();
                    showDialogueBox("CLOSE ALARM", "We could not process this command due to an exception (" + e.toString() + ")");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "CLOSE ALARM retry");
                CLOSEALARMretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getCLOSEALARM(CLOSEALARMretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getGROUPS(int retries, String nextGroupID,int action) {
        Log.e("WebeyeCMSmainActivity","GROUPS ("+retries+")");
        GROUPSretries=retries;
        GROUPStype=nextGroupID;
        GROUPSaction=action;
        if (GROUPSclient!=null) {
            try {
                GROUPSclient.cancelAllRequests(true);
            } catch (Exception e) {}
            GROUPSclient=null;
        }
        GROUPSclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/hierarchy/groups?start=0&fetchAllSites=1";
        if (nextGroupID.length()>0) address=getWebeyeURL()+"/hierarchy/groups?groupID="+nextGroupID+"&start=0&fetchAllSites=1";
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GROUPSclient.setConnectTimeout(1);
        GROUPSclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (GROUPSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "GROUPS failed " + errorResponse);
                    try {
                        GROUPSclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    GROUPSclient=null;
                    hideIbox();
                    showDialogueBox("GROUPS","There was a problem retrieving information, this could be an internet issue. Please try again!");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    GROUPSclient.cancelAllRequests(true);
                } catch (Exception e) {}
                try {
                    GROUPSclient=null;
                    currentGroups.clear();
                    currentSites.clear();
                    thisGroup.idv="";
                    thisGroup.name="";
                    thisGroup.type="";
                    JSONArray groups = response.getJSONArray("groups");
                    int i;
                    for (i = 0; i < groups.length(); i++) {
                        JSONObject group = groups.getJSONObject(i);
                        groupData gd=new groupData();
                        gd.idv=group.getString("id");
                        gd.name=group.getString("name");
                        gd.type=group.getString("type");
                        currentGroups.add(gd);
                    }

                    try {
                        JSONArray sites = response.getJSONArray("sites");
                        if (sites!=null) {
                            for (i = 0; i < sites.length(); i++) {
                                JSONObject site = sites.getJSONObject(i);
                                siteData sd = new siteData();
                                sd.idv = site.getString("id");
                                sd.name = site.getString("name");
                                sd.blocked = site.getString("blocked");
                                currentSites.add(sd);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WebeyeCMSmainActivity", "exception - SITES COULD NOT BE PROCESSED");
                    }

                    JSONObject tg = response.getJSONObject("thisGroup");
                    thisGroup.idv=tg.getString("id");
                    thisGroup.name=tg.getString("name");
                    thisGroup.type=tg.getString("type");

                    if (GROUPStype.equals("")) {
                        if (currentGroups.size()>0) {
                            //if there are groups, then we need to start from scratch!
                            groupHistory.clear();
                            groupData gpd = new groupData();
                            gpd.idv = "";
                            gpd.type = thisGroup.type;
                            gpd.name = thisGroup.name;
                            groupHistory.add(gpd);
                        }
                    } else {

                        if (currentGroups.size()>0) {
                            if (GROUPSaction == 0) {
                            //history should be extended
                            groupData gpd = new groupData();
                            gpd.idv = thisGroup.idv;
                            gpd.type = thisGroup.type;
                            gpd.name = thisGroup.name;
                            groupHistory.add(gpd);
                            } else if (GROUPSaction == 1) {
                                //history should have a record removed
                                groupHistory.remove(groupHistory.size()-1);
                            }
                        }
                    }

                    hideIbox();
                    if (currentView==10) {
                        if (currentGroups.size()!=0) {
                            updateGroups();
                        } else if (currentSites.size()!=0) {
                            updateSites();
                        } else {
                            showDialogueBox("GROUPS","No more groups available!");
                        }
                    }
                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on GROUPS success");
                    showDialogueBox("GROUPS","There was an exception, please try again! "+e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "GROUPS retry");
                GROUPSretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getGROUPS(GROUPSretries,GROUPStype, GROUPSaction);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getUNBLOCKALL(int retries) {
        Log.e("WebeyeCMSmainActivity","UNBLOCKALL ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/unblockAll";
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "UNBLOCKALL failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "UNBLOCKALL successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                    if (currentView==10) {
                        //now update all the sites
                        for (int i=0;i<currentSites.size();i++) {
                            currentSites.get(i).blocked="0";
                        }
                        if (lastUpdatedGroups.equals("sites")) {
                            updateSites();
                        } else {
                            updateGroups();
                        }
                    }

                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on UNBLOCKALL success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "UNBLOCKALL retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getUNBLOCKALL(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getBLOCK(int retries) {
        Log.e("WebeyeCMSmainActivity","BLOCK ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/block?siteID="+currentSiteID;
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "BLOCK failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "BLOCK successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on BLOCK success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "BLOCK retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getBLOCK(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }


    private void getUNBLOCK(int retries) {
        Log.e("WebeyeCMSmainActivity","UNBLOCK ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/unblock?siteID="+currentSiteID;
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "UNBLOCK failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "UNBLOCK successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on UNBLOCK success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "UNBLOCK retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getUNBLOCK(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getCRASH(int retries) {
        Log.e("WebeyeCMSmainActivity","CRASH ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/crash/report";
        String params = "SignOnToken=" + SignOnToken;
        params = params + "&Message=Oh No, It's Crashed";

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "CRASH failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "CRASH successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on CRASH success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "CRASH retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getCRASH(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getLIVESTREAM(int retries) {
        Log.e("WebeyeCMSmainActivity","LIVESTREAM ("+retries+")");

        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/device/command/livestream/"+currentDeviceID +"?alarmID="+currentAlarmID +"&cameraNumber="+currentCameraNumber +"&cameraName="+currentCameraName;
        address = address.replace(" ", "%20");
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVESTREAM failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "LIVESTREAM successful = " + response.toString());
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on LIVESTREAM success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LIVESTREAM retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getLIVESTREAM(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

}
