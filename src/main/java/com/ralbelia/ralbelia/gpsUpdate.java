package com.ralbelia.ralbelia;

/**
 * Coordinates, timestamp and satellite count stored as strings; unset fields are null.
 */
public class gpsUpdate
{
    public String Timestamp;
    public String Lat;
    public String UpdateID;
    public String Lon;
    public String SatNum;
}
