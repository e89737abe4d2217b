package com.ralbelia.ralbelia;

/**
 * Per-action flags kept as strings rather than booleans, so checks compare text; unset ones are
 * null.
 */
public class canData
{
    public String arm;
    public String disarm;
    public String partArm;
    public String takeSnapshot;
    public String getConfig;
    public String setConfig;
    public String startVideoDownload;
    public String stopVideoDownload;
    public String activateOutput;
    public String deactivateOutput;
    public String performCommands;
    public String refreshConnection;
    public String connect;
    public String disconnect;
    public String voiceCall;
    public String liveStream;
    public String liveLink;

}
