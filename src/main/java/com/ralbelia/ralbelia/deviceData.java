package com.ralbelia.ralbelia;

import java.util.ArrayList;

/**
 * Device holder; the cameras, can and relays lists start empty, while every string field starts
 * null.
 */
public class deviceData
{
    public String idv;
    public ArrayList<cameraData> cameras    = new ArrayList<>();
    public ArrayList<canData> can           = new ArrayList<>();
    public ArrayList<relaysData> relays     = new ArrayList<>();
    public String serial;
    public String type;
    public String name;
    public String handler;
    public String hasLiveVideo;
    public String connectionId;
    public String connected;
    public String canVoiceCall;
    public String account;
    public String isLive;
    public String isArmed;
}
