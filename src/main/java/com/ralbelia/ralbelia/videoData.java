package com.ralbelia.ralbelia;

/**
 * Video entry holder; percent and the flags are strings, each null until assigned.
 */
public class videoData
{
    public String camName;
    public String deviceName;
    public String deviceId;
    public String fileSource;
    public String userDate;
    public String userTime;
    public String percent;
    public String camNum;
    public String connectionId;
    public String currentCameraDownloading;
    public String currentDeviceConnectionId;
    public String deviceConnected;
    public String idv;
}
