package com.ralbelia.ralbelia;

/**
 * Site list row; isBlocked is a string, not a boolean, null until set.
 */
public class siteListData
{
    public String headerName;
    public String isBlocked;
    public String idv;
}
