package com.ralbelia.ralbelia;

/**
 * Holder for one deliverable's origin and media file location; fields null until set.
 */
public class deliverablesData
{
    public String fromCamera;
    public String fromSite;
    public String fromDevice;
    public String fromArea;
    public String mediaFileLocation;
}
