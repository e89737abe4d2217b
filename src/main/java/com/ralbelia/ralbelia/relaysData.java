package com.ralbelia.ralbelia;

/**
 * Relay holder; state is a string, so any check compares text. Null until set.
 */
public class relaysData
{
    public String idv;
    public String name;
    public String state;
}
