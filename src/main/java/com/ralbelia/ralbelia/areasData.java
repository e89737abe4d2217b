package com.ralbelia.ralbelia;

/**
 * Area holder; partition and armingId are kept as strings, null until set.
 */
public class areasData
{
    public String partition;
    public String armingId;
    public String name;
}
