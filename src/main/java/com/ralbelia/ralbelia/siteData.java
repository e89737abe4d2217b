package com.ralbelia.ralbelia;

/**
 * Site holder; blocked is a string, not a boolean, and starts null.
 */
public class siteData
{
    public String blocked;
    public String idv;
    public String name;
}
