package com.ralbelia.ralbelia;

/**
 * One alarm list row; alarmListAdapter reads site, customer, type, handler, time and date.
 */
public class alarmList
{
    public String siteName;
    public String customerName;
    public String type;
    public String displayedType;
    public String state;
    public String handler;
    public String userTime;
    public String userDate;
    public String wemRead;
    public String idv;
}
