package com.ralbelia.ralbelia;

/**
 * Plain holder of three strings; each field stays null until assigned.
 */
public class alarmUpdaters
{
    public String wem;
    public String handler;
    public String idv;
}
