package com.ralbelia.ralbelia;

import java.util.ArrayList;

/**
 * Alarm detail holder; the four lists start empty, while state and handler start null.
 */
public class alarmData
{
   public String state;
   public String handler;
   public ArrayList<sosData> sos                = new ArrayList<>();
   public ArrayList<blindData> blind            = new ArrayList<>();
   public ArrayList<videoData> videos           = new ArrayList<>();
   public ArrayList<deviceData> devices         = new ArrayList<>();
}
