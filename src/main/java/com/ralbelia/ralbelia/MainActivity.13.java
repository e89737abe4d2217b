package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnMapReadyCallback {

    public static int screenHeight = 0;
    public static int screenWidth = 0;

    private ArrayList<deliveredFile> currentFiles;
    private alarmData currentAlarmDetails;
    public int currentView;

    private static int headerHeight;
    private static int buttonScrollHeight;
    private static int videoOrientation = 0;

    void showListView (int fade) {
        // fade = 0 fades the list view in
        // any other value shows it without fading in

        int i;
        int id;
        RelativeLayout.LayoutParams rlayout = null;
        ImageView iv;
        RelativeLayout rlv;
        int hei = screenWidth * 18 / 100; // top spare sliver

        rlv = (RelativeLayout) findViewById(R.id.HE_listview);
        if (rlv != null) {
            rlayout = (RelativeLayout.LayoutParams)rlv.getLayoutParams();
            rlayout.leftMargin = 0;
            rlayout.topMargin = 0;
            rlayout.width = screenWidth;
            rlayout.height = screenHeight + 128;
            rlv.setAlpha(1.0f);
            rlv.setVisibility(View.VISIBLE);

            if (fade == 0) {
                AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                alpha.setDuration(300);
                alpha.setFillAfter(false);
                rlv.startAnimation(alpha);
            }
        } // end if have relative layout

        // grey out background and put on listerner to fade out the list view
        iv = (ImageView) findViewById(R.id.HE_fade);
        if (iv != null) {
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_fade);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = screenHeight + 128;
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideListView();
                }});
        } // end fade layout

        int boxW = screenWidth * 80 / 100;
        int boxX = (screenWidth - boxW) / 2;
        int boxY = hei;
        int boxH = screenHeight - (boxY * 2);

        ImageView iv6 = (ImageView) findViewById(R.id.HE_box);
        RelativeLayout.LayoutParams lpb = null;
        if (iv6 != null) {
            lpb = getLayoutImageView(R.id.HE_box);
            lpb.leftMargin = boxX;
            lpb.topMargin = boxY;
            lpb.width = boxW;
            lpb.height = boxH;
            iv6.setVisibility(View.VISIBLE);
            iv6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e ("WebeyeCMSmainActivity", "box pressed");
                }});
        } // end iv6

        ImageView iv10 = (ImageView) findViewById(R.id.HE_tail);
        if (iv6 != null) {
            int tailW = boxW / 4;
            int tailY = boxY / 2;
            int tailH = (boxY / 2) + 2;
            int tailX = boxX + boxW - tailW;
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_tail);
            lp.leftMargin = tailX;
            lp.topMargin = tailY;
            lp.width = tailW;
            lp.height = tailH;
            iv10.setVisibility(View.VISIBLE);
        }

        int boxD = boxW* 4/100; // 4% of boxW
        int yp = boxY+ boxD;

        int listW = boxW -(2*boxD);
        int topH = boxW * 9 / 100; // top of buttons
        int middleH = boxW * 40 / 100; // initial middle height
        int bottomH = boxW * 3 / 100; // bottom of buttons

        TextView tv = (TextView) findViewById(R.id.HE_username);
        if (tv != null) {
            int textH = boxW * 8 / 100;
            RelativeLayout.LayoutParams lp = getLayoutTextView(R.id.HE_username);
            lp.leftMargin = boxX+boxD;
            lp.topMargin = yp;
            lp.width = listW;
            lp.height = textH;

            String un = loadString("userName", "broken");
            un = un.replace("@", " @");
            tv.setText("User: " + un);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height * 65 / 100);
            tv.setTextColor(Color.argb(255, 126, 126, 126));
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            tv.setVisibility(View.VISIBLE);
            tv.setPadding(0,0,0,0);
            tv.setIncludeFontPadding(false);
            tv.setLines(1);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            yp += textH;
        } // end tv username

        boolean redAreaOn = false;
        boolean blueAreaOn = false;
        boolean greyAreaOn = true;

        ArrayList<String> redItems = new ArrayList<>();
        ArrayList<String> blueItems = new ArrayList<>();
        ArrayList<String> greyItems = new ArrayList<>();


        // encode of 'tag' string is <button label>,<numeric id>

        if (currentView != 1)
            greyItems.add("Latest alarms,0");

        if (currentView != 9)
            greyItems.add("Snapshot gallery,1");

        if (currentView != 10)
            greyItems.add("Groups and sites,2");

        greyItems.add("Logout,3");



        switch (currentView) {

            case 5:
            case 6:
                // live video views also get the alarm items below
                blueAreaOn = true;
                if (videoOrientation == 0)
                    blueItems.add("Video landscape,51");
                else
                    blueItems.add("Video portrait,50");
                // fall through
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
                redAreaOn = true;

                boolean foundRelayOn = false;
                boolean foundRelayOff = false;

                boolean voicecall = false;
                boolean activate = false;
                boolean deactivate = false;
                boolean disconnect = false;
                boolean refresh = false;

                for (int i1 = 0; i1 < currentAlarmDetails.devices.size(); i1++) {

                    deviceData dd = currentAlarmDetails.devices.get(i1);

                    // check relay states of this device
                    foundRelayOn = false;
                    foundRelayOff = false;
                    for (int k=0; k < dd.relays.size(); k++) {
                        relaysData rd = dd.relays.get(k);
                        if (rd.state.equals("0")) {
                            foundRelayOn = true;
                        }
                        if (rd.state.equals("1")) {
                            foundRelayOff = true;
                        }
                        Log.e ("WebeyeCMSmainActivity", "rd=" + rd.state);
                    }

                    for (int m=0; m < dd.can.size(); m++) {
                        canData cd = dd.can.get(m);

                        if (dd.connected.equals("true") && cd.voiceCall.equals("true")) {
                            voicecall = true;
                        }
                        if (foundRelayOn && dd.connected.equals("true") && cd.activateOutput.equals("true")) {
                            activate = true;
                        }
                        if (foundRelayOff && dd.connected.equals("true") && cd.deactivateOutput.equals("true")) {
                            deactivate = true;
                        }
                        if (dd.connected.equals("true") && cd.disconnect.equals("true")) {
                            disconnect = true;
                        }
                        if (dd.connected.equals("true") && cd.refreshConnection.equals("true")) {
                            refresh = true;
                        }
                    } // end for all the can data

                } // end for every device

                if (!currentAlarmDetails.state.equals("wem"))
                    redItems.add("Close alarm,10");
                if (disconnect)
                    redItems.add("Disconnect,17");
                if (refresh)
                    redItems.add("Refresh,16");
                if (activate)
                    redItems.add("Activate outputs,13");
                if (deactivate)
                    redItems.add("Deactivate outputs,14");
                if (voicecall)
                    redItems.add("Voice call,15");
                redItems.add("Site details,11");
                redItems.add("Auditing,12");

                break; // end of alarm views

            case 10:
                blueAreaOn = true;
                blueItems.add("Groups home,20");
                blueItems.add("Unblock all sites,21");
                break;
        } // end switch for which add red button

        // remove all previously added items from the list
        List<Integer> myList = new ArrayList<Integer>();
        for (i = 0; i < rlv.getChildCount(); i++) {
            View vw = rlv.getChildAt(i);
            id = vw.getId();
            if (id == R.id.customId1) {
                myList.add(i);
            }
        }

        int ii = 0;
        for (i = 0; i < myList.size(); i++) {
            int index = myList.get(i);

            Log.e("WebeyeCMSmainActivity", "remove index = " + index);
            rlv.removeViewAt(index+ii);
            ii--;
        }

        if (redAreaOn) {
            TextView tv1 = (TextView) findViewById(R.id.HE_redheader);
            if (tv1 != null) {
                int tHei = topH * 90 / 100;
                RelativeLayout.LayoutParams lp = getLayoutTextView(R.id.HE_redheader);
                lp.leftMargin = boxX + boxD + bottomH;
                lp.topMargin = topH - tHei + yp;
                lp.width = listW;
                lp.height = tHei;
                tv1.setText("This alarm");
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height * 75 / 100);
                tv1.setTextColor(Color.WHITE);
                tv1.setGravity(Gravity.LEFT);
                tv1.setIncludeFontPadding(false);
                tv1.setVisibility(View.VISIBLE);
            }

            ImageView iv7 = (ImageView) findViewById(R.id.HE_redtop);
            if (iv7 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_redtop);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = topH;
                iv7.setVisibility(View.VISIBLE);
                yp += topH;
            }

            ImageView iv8 = (ImageView) findViewById(R.id.HE_redmiddle);
            if (iv8 != null) {
                RelativeLayout.LayoutParams lpg = getLayoutImageView(R.id.HE_redmiddle);
                lpg.leftMargin = boxX + boxD;
                lpg.topMargin = yp;
                lpg.width = listW;
                lpg.height = middleH;
                iv8.setVisibility(View.VISIBLE);

                // calculate Y start of middle
                int nyp = yp;

                // if currentAlarm got items add them to bottom of middle of red area
                for (i = 0; i < redItems.size(); i++) {

                    String[] separated = redItems.get(i).split("[,]");

                    RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    nlp.leftMargin = boxX + boxD + bottomH + 1;
                    nlp.topMargin = nyp;
                    nlp.width = listW - (bottomH*2) - 2;
                    nlp.height = topH * 130/100;

                    Button btn = new Button(this);
                    btn.setLayoutParams(nlp);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, nlp.width * 9 / 100);
                    btn.setBackgroundColor(Color.WHITE);
                    btn.setText(separated[0]);
                    btn.setTextColor(Color.DKGRAY);
                    btn.setIncludeFontPadding(false);
                    btn.setGravity(Gravity.CENTER);
                    btn.setPadding(0, 0, 0, 0);
                    btn.setTag( separated[1]);// tag is number id of button press
                    btn.setId(R.id.customId1);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            int tagn = Integer.valueOf(tag);
                            switch(tagn) {
                                case 10: // close alarm
                                    doCLOSEALARM();
                                    break;
                                case 11: // site details
                                    doSITEDETAILS();
                                    break;
                                case 12: // auditing
                                    doAUDIT();
                                    break;
                                case 13: // Activate relays
                                    displayIbox(138);
                                    break;
                                case 14: // Deactivate relays
                                    displayIbox(140);
                                    break;
                                case 15: // voice call
                                    displayIbox(136);
                                    break;
                                case 16: // refresh connection
                                    displayIbox(134);
                                    break;
                                case 17: // disconnect
                                    displayIbox(132);
                                    break;
                            }
                        }
                    } );
                    rlv.addView(btn);
                    nyp += nlp.height+1;

                } // end for all red items in list

                lpg.height = nyp - yp; // nyp is new y point just after latest item added
                yp = nyp;
            }

            ImageView iv9 = (ImageView) findViewById(R.id.HE_redbottom);
            if (iv9 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_redbottom);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = bottomH;
                iv9.setVisibility(View.VISIBLE);
                yp += bottomH;
            }

            yp += boxD; // yp should be ready for first item in next section

        } // end if redAreaOn


        if (blueAreaOn) {

            TextView tv1 = (TextView) findViewById(R.id.HE_blueheader);
            if (tv1 != null) {
                int tHei = topH * 90 / 100;
                RelativeLayout.LayoutParams lp = getLayoutTextView(R.id.HE_blueheader);
                lp.leftMargin = boxX + boxD + bottomH;
                lp.topMargin = topH - tHei + yp;
                lp.width = listW;
                lp.height = tHei;
                tv1.setText("This group");
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height * 75 / 100);
                tv1.setTextColor(Color.WHITE);
                tv1.setGravity(Gravity.LEFT);
                tv1.setIncludeFontPadding(false);
                tv1.setVisibility(View.VISIBLE);
            }

            ImageView iv7 = (ImageView) findViewById(R.id.HE_bluetop);
            if (iv7 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_bluetop);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = topH;
                iv7.setVisibility(View.VISIBLE);
                yp += topH;
            }

            ImageView iv8 = (ImageView) findViewById(R.id.HE_bluemiddle);
            if (iv8 != null) {
                RelativeLayout.LayoutParams lpg = getLayoutImageView(R.id.HE_bluemiddle);
                lpg.leftMargin = boxX + boxD;
                lpg.topMargin = yp;
                lpg.width = listW;
                lpg.height = middleH;
                iv8.setVisibility(View.VISIBLE);

                // calculate Y start of middle
                int nyp = yp; // start at top of blue middle edge

                // add the blue items to the middle of the blue area
                for (i = 0; i < blueItems.size(); i++) {

                    String[] separated = blueItems.get(i).split("[,]");

                    RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    nlp.leftMargin = boxX+boxD+bottomH+1;
                    nlp.topMargin = nyp;
                    nlp.width = listW - (bottomH*2) - 2;
                    nlp.height = topH * 130/100;

                    Button btn = new Button(this);
                    btn.setLayoutParams(nlp);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, nlp.width * 9 / 100);
                    btn.setBackgroundColor(Color.WHITE);
                    btn.setText(separated[0]);
                    btn.setTextColor(Color.DKGRAY);
                    btn.setIncludeFontPadding(false);
                    btn.setGravity(Gravity.CENTER);
                    btn.setPadding(0, 0, 0, 0);
                    btn.setTag( separated[1]);// tag is number id of button press
                    btn.setId(R.id.customId1);
                    rlv.addView(btn);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            int tagn = Integer.valueOf(tag);

                            switch(tagn){
                                case 20: // groups home
                                    doGROUPSHOME();
                                    break;
                                case 21: // unblock all sites
                                    doUNBLOCKALLSITES();
                                    break;
                                case 50: // live video select portrait orientation
                                    hideListView();
                                    videoOrientation = 0;
                                    if (currentView == 6)
                                        displayView(6);
                                    if (currentView == 5)
                                        doLiveOriLayout(headerHeight, buttonScrollHeight);
                                    break;
                                case 51: // live video select landscape orientation
                                    hideListView();
                                    videoOrientation = 1;
                                    if (currentView == 6)
                                        displayView(6);
                                    if (currentView == 5)
                                        doLiveOriLayout(headerHeight, buttonScrollHeight);
                                    break;
                            } // End for switch

                        } }); // end of onClick for the button

                    nyp += nlp.height+1;
                } // end for all blue items in list

                lpg.height = nyp - yp; // nyp is new y point just after latest item added
                yp = nyp;
            }

            ImageView iv9 = (ImageView) findViewById(R.id.HE_bluebottom);
            if (iv9 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_bluebottom);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = bottomH;
                iv9.setVisibility(View.VISIBLE);
                yp += bottomH;
            }

            yp += boxD; // yp should be ready for first item in next section

        } // end if blueAreaOn

        // add grey stuff ready for logout
        if (greyAreaOn) {
            TextView tv1 = (TextView) findViewById(R.id.HE_greyheader);
            if (tv1 != null) {
                int tHei = topH * 90 / 100;
                RelativeLayout.LayoutParams lp = getLayoutTextView(R.id.HE_greyheader);
                lp.leftMargin = boxX + boxD + bottomH;
                lp.topMargin = topH - tHei + yp;
                lp.width = listW;
                lp.height = tHei;
                tv1.setText("General");
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height * 75 / 100);
                tv1.setTextColor(Color.WHITE);
                tv1.setGravity(Gravity.LEFT);
                tv1.setIncludeFontPadding(false);
                tv1.setVisibility(View.VISIBLE);
            }

            ImageView iv7 = (ImageView) findViewById(R.id.HE_greytop);
            if (iv7 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_greytop);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = topH;
                iv7.setVisibility(View.VISIBLE);
                yp += topH;
            }

            ImageView iv8 = (ImageView) findViewById(R.id.HE_greymiddle);
            if (iv8 != null) {
                RelativeLayout.LayoutParams lpg = getLayoutImageView(R.id.HE_greymiddle);
                lpg.leftMargin = boxX + boxD;
                lpg.topMargin = yp;
                lpg.width = listW;
                lpg.height = middleH;
                iv8.setVisibility(View.VISIBLE);

                // calculate Y start of middle
                int nyp = yp;

                for (i = 0; i < greyItems.size(); i++) {

                    String[] separated = greyItems.get(i).split("[,]");

                    RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    nlp.leftMargin = boxX + boxD + bottomH + 1;
                    nlp.topMargin = nyp;
                    nlp.width = listW - (bottomH*2) - 2;
                    nlp.height = topH * 130/100;

                    Button btn = new Button(this);
                    btn.setLayoutParams(nlp);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, nlp.width * 9 / 100);
                    btn.setBackgroundColor(Color.WHITE);
                    btn.setText(separated[0]);
                    btn.setTextColor(Color.DKGRAY);
                    btn.setIncludeFontPadding(false);
                    btn.setGravity(Gravity.CENTER);
                    btn.setPadding(0, 0, 0, 0);
                    btn.setTag( separated[1]);// tag is number id of button press
                    btn.setId(R.id.customId1);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = String.valueOf(v.getTag());
                            int tagn = Integer.valueOf(tag);

                            switch(tagn){
                                case 0: // latest alarms button
                                    displayView(1);
                                    break;
                                case 1: // snapshot gallery button
                                    getCLEANUP(5);
                                    displayView(9);
                                    break;
                                case 2: // groups and sites button
                                    getCLEANUP(5);
                                    displayView(10);
                                    break;
                                case 3: // logout button
                                    doLOGOUT();
                                    break;
                                default:
                                    break;
                                } // end switch
                            } // end onClick
                    } );

                    rlv.addView(btn);

                    // add circle with number in if is snap shot gallery
                    if (separated[0].equals("Snapshot gallery") && currentFiles.size() > 0) {
                        RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        tvnlp.topMargin = nyp;
                        tvnlp.height = topH * 130 / 100;
                        tvnlp.width = tvnlp.height;
                        tvnlp.leftMargin = nlp.leftMargin + nlp.width - tvnlp.width;

                        TextView tvn = new TextView(this);
                        tvn.setLayoutParams(tvnlp);

                        String cfs = String.valueOf(currentFiles.size());
                        tvn.setText(cfs);
                        tvn.setBackgroundResource(R.drawable.red_notif_circle);
                        tvn.setTextColor(Color.WHITE);
                        tvn.setIncludeFontPadding(false);
                        tvn.setGravity(Gravity.CENTER);
                        tvn.setPadding(0, 0, 0, 0);

                        if (cfs.length() < 3)
                            tvn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvnlp.height * 70 / 100);
                        else
                            tvn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvnlp.height * 44 / 100);

                        rlv.addView(tvn);
                    } // end if snap shot button

                    nyp += nlp.height+1;

                } // end for all grey items in list


                lpg.height = nyp - yp; // nyp is new y point just after latest item added
                yp = nyp;

            } // end if iv8 was found for grey middle

            ImageView iv9 = (ImageView) findViewById(R.id.HE_greybottom);
            if (iv9 != null) {
                RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.HE_greybottom);
                lp.leftMargin = boxX + boxD;
                lp.topMargin = yp;
                lp.width = listW;
                lp.height = bottomH;
                iv9.setVisibility(View.VISIBLE);
                yp += bottomH;
            } // end iv9

            yp += boxD; // yp should be ready for first item in next section

        } // end if greyAreaOn

        // set final height of background image box for list
        if (lpb != null)
            lpb.height = (yp - boxY);

        if ( (yp+boxY) > screenHeight) {

            int diff = (yp+boxY) - screenHeight; // position of the bottom of grey rect
            if (rlayout != null) {
                rlayout.topMargin = -(diff / 2);
                rlayout.height = screenHeight + diff / 2;
            }
        }

    } // end of showListView




    public RelativeLayout.LayoutParams getLayoutImageView(int id)
    {
        ImageView iv = (ImageView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        return lp;
    }
    public RelativeLayout.LayoutParams getLayoutTextView(int id)
    {
        TextView tv = (TextView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        return lp;
    }
    public RelativeLayout.LayoutParams getLayoutImageButton(int id)
    {
        ImageButton et = (ImageButton) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }
    public RelativeLayout.LayoutParams getLayoutScrollView(int id)
    {
        ScrollView et = (ScrollView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }




}
