package com.ralbelia.ralbelia;

/**
 * Holder for a delivered file's folder levels and name; fields null until set.
 */
public class deliveredFile
{
    public String userFolder;
    public String siteFolder;
    public String deviceFolder;
    public String areaFolder;
    public String cameraFolder;
    public String date;
    public String fileName;
}
