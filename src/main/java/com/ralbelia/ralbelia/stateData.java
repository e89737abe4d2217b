package com.ralbelia.ralbelia;

import java.util.ArrayList;

/**
 * can starts null, unlike the three lists, which start empty.
 */
public class stateData
{
    public String armState;
    public canData can;
    public String message;
    public String error;
    public ArrayList<areasData> areas        = new ArrayList<>();
    public ArrayList<cameraData> cameras     = new ArrayList<>();
    public ArrayList<deliverablesData> deliverables = new ArrayList<>();
}
