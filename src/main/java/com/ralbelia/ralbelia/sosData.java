package com.ralbelia.ralbelia;

import java.util.ArrayList;

/**
 * SOS event holder; lat and lon are strings, and gpsUpdate starts as an empty list.
 */
public class sosData
{
    public String signalType;
    public String signalTypeDescription;
    public String deviceName;
    public String deviceId;
    public String userDate;
    public String userTime;
    public String user;
    public String lat;
    public String lon;
    public String audioUrl;
    public String trackingExpire;
    public ArrayList<gpsUpdate> gpsUpdate   = new ArrayList<>();
    public String idv;
}
