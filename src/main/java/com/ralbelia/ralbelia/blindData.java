package com.ralbelia.ralbelia;

/**
 * Holder for one event entry; all eight fields are strings, null until set.
 */
public class blindData
{
    public String data;
    public String deviceName;
    public String deviceID;
    public String eventTypeName;
    public String userDate;
    public String userTime;
    public String eventDeviceNum;
    public String idv;
}
