package com.ralbelia.ralbelia;

/**
 * Audit entry holder; date and time are separate strings, null until set.
 */
public class auditData
{
    public String userdate;
    public String usertime;
    public String fullname;
    public String username;
    public String idv;
}
