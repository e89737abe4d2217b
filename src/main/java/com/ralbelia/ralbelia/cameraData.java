package com.ralbelia.ralbelia;

/**
 * Camera holder; every stream and image link is a string, null until assigned.
 */
public class cameraData
{
    public String parentDeviceID;
    public String index;
    public String number;
    public String rtspConnectionLinkHigh;
    public String rtspConnectionLinkLow;
    public String httpJpegImageHigh;
    public String httpJpegImageLow;
    public String rtmpConnectionLinkHigh;
    public String serial;
    public String name;
    public String area;
    public String noVideo;
    public String streaming;
    public String downloading;
}
