package com.ralbelia.ralbelia;

/**
 * Group holder of name, idv and type strings, each null until assigned.
 */
public class groupData
{
    public String name;
    public String idv;
    public String type;
}
