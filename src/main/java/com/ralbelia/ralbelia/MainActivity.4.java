package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MainActivity extends Activity implements OnMapReadyCallback
{
    private static int BUILD_WEBEYE            = 0;
    private static int BUILD_SECURITAS         = 1;
    private static int BUILD_UAS               = 2;
    private static int BUILD_COMPANY           = BUILD_UAS;

    public static int screenWidth              = 0;
    public static int screenHeight             = 0;

    public static Typeface FontBold            = null;

    private int currentCameraNumber;
    private String currentAlarmName;
    private alarmData currentAlarmDetails;
    private String currentDeviceID;
    private String currentGpsID;
    private String currentSOS;
    private Runnable polling;

    private void updatePanels()
    {
        int numberPanels = 0;
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.PA_scollLayout);
        if(rl!=null)
        {
            rl.removeAllViews();
            int yp = screenWidth * 2/100;
            int he = screenWidth * 288/1080;
            int he2 = screenWidth * 192/1080;
            for (int i=0; i<currentAlarmDetails.devices.size(); i++)
            {
                deviceData dd = currentAlarmDetails.devices.get(i);

                boolean canPerformCommands = false;
                boolean liveStream = false;
                for(int j=0; j<dd.can.size(); j++)
                {
                    canData cd = dd.can.get(j);
                    if(cd.liveStream.equals("true"))
                        liveStream = true;
                    if(cd.performCommands.equals("true"))
                        canPerformCommands = true;
                }

                if(canPerformCommands)
                {
                    numberPanels++;
                    final RelativeLayout vw = getNewPAview(i, he);
                    RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvnlp.topMargin = yp;
                    tvnlp.height = he;
                    tvnlp.width = screenWidth;
                    tvnlp.leftMargin = 0;
                    vw.setLayoutParams(tvnlp);
                    vw.setTag(dd.idv);
                    rl.addView(vw);
                    vw.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
                    });
                    yp += he;

                    if(liveStream)
                    {
                        for(int j=0; j<dd.cameras.size(); j++)
                        {
                            final cameraData data = dd.cameras.get(j);

                            boolean ts = false;
                            boolean bs = false;
                            if(j==0)
                                ts = true;
                            if(j==dd.cameras.size()-1)
                                bs = true;
                            final RelativeLayout vw2 = getNewPAcamera(i, j, he2, ts, bs);
                            RelativeLayout.LayoutParams tvnlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tvnlp2.topMargin = yp;
                            tvnlp2.height = he;
                            tvnlp2.width = screenWidth;
                            tvnlp2.leftMargin = 0;
                            vw2.setLayoutParams(tvnlp2);
                            vw2.setTag(dd.idv);
                            vw2.setId(j);
                            rl.addView(vw2);

                            vw2.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    currentDeviceID = v.getTag().toString();
                                    currentCameraNumber = v.getId();
                                    displayView(5);
                                }
                            });

                            yp += he2;
                        }
                    }
                }
            }
        }

        ImageView iv = (ImageView) findViewById(R.id.PA_noactivity);
        if(iv!=null)
        {
            if(numberPanels==0)
            {
                if(iv.getAlpha()==0.0f)
                {
                    iv.setAlpha(1.0f);
                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    alpha.setDuration(3000);
                    alpha.setFillAfter(false);
                    iv.startAnimation(alpha);
                }
            }
            else
            {
                iv.setAlpha(0.0f);
                iv.clearAnimation();
            }
        }
    }

    RelativeLayout getNewPAview(int index, int lozengeH)
    {
        RelativeLayout rowLayout = new RelativeLayout(this);

        deviceData dd = currentAlarmDetails.devices.get(index);

        int left  = screenWidth * 4/100;
        int left2 = screenWidth * 22/100;
        int left2a= screenWidth * 24/100;
        int right = screenWidth * 96/100;

        ImageView main = new ImageView(this);
        if(main!=null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = lozengeH;
            main.setLayoutParams(lp);
            main.setBackgroundColor(0xFFFFFFFF);
            rowLayout.addView(main);
        }

        ImageView panel = new ImageView(this);
        if(panel!=null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left;
            lp.width = left2-left;
            int phei = (left2-left) * 90/100;
            lp.topMargin = (lozengeH - phei)/2;
            lp.height = phei;
            panel.setLayoutParams(lp);
            panel.setBackgroundResource(R.drawable.panel_panel);
            rowLayout.addView(panel);
        }

        TextView txtTitle = new TextView(this);
        if (txtTitle != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left2a;
            lp.topMargin = 0;
            lp.width = right - left2a;
            lp.height = lozengeH;

            txtTitle.setLayoutParams(lp);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.width * 8 / 100);
            txtTitle.setPadding(0, 0, 0, 0);
            txtTitle.setIncludeFontPadding(false);
            txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtTitle.setText(dd.name);
            txtTitle.setTextColor(Color.DKGRAY);
            txtTitle.setTypeface(FontBold, Typeface.NORMAL);
            txtTitle.setBackgroundColor(0x00000000);
            rowLayout.addView(txtTitle);
        }

        return rowLayout;
    }

    RelativeLayout getNewPAcamera(int index, int camera, int lozengeH, boolean topShadow, boolean botShadow)
    {
        RelativeLayout rowLayout = new RelativeLayout(this);

        cameraData cd = currentAlarmDetails.devices.get(index).cameras.get(camera);

        int left  = screenWidth * 4/100;
        int left2 = screenWidth * 18/100;
        int left2a= screenWidth * 20/100;
        int right = screenWidth * 96/100;
        int butW = lozengeH * 60/100 * 384/244;

        ImageView main = new ImageView(this);
        if(main!=null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = lozengeH;
            main.setLayoutParams(lp);
            main.setBackgroundColor(0xFFFFFFFF);
            rowLayout.addView(main);
        }

        ImageView panel = new ImageView(this);
        if(panel!=null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left;
            lp.width = left2-left;
            int phei = (left2-left) * 90/100;
            lp.topMargin = (lozengeH - phei)/2;
            lp.height = phei;
            panel.setLayoutParams(lp);
            panel.setBackgroundResource(R.drawable.anim_camera1);
            rowLayout.addView(panel);
        }

        TextView txtTitle = new TextView(this);
        if (txtTitle != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left2a;
            lp.topMargin = 0;
            lp.width = right - left2a - butW;
            lp.height = lozengeH;

            txtTitle.setLayoutParams(lp);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.width * 8 / 100);
            txtTitle.setPadding(0, 0, 0, 0);
            txtTitle.setIncludeFontPadding(false);
            txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            txtTitle.setText(cd.name);
            txtTitle.setTextColor(Color.DKGRAY);
            txtTitle.setTypeface(FontBold, Typeface.NORMAL);
            txtTitle.setBackgroundColor(0x00000000);
            rowLayout.addView(txtTitle);
        }

        if(topShadow)
        {
            ImageView topshadow = new ImageView(this);
            if (topshadow != null)
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.topMargin = 0;
                lp.width = screenWidth;
                lp.height = lozengeH * 32/100;
                topshadow.setLayoutParams(lp);
                topshadow.setBackgroundResource(R.drawable.panel_shadow);
                rowLayout.addView(topshadow);
            }
        }

        if(botShadow)
        {
            ImageView botshadow = new ImageView(this);
            if (botshadow != null)
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.width = screenWidth;
                lp.height = lozengeH * 32/100;
                lp.topMargin = lozengeH - lp.height;
                botshadow.setLayoutParams(lp);
                botshadow.setBackgroundResource(R.drawable.panel_shadow2);
                rowLayout.addView(botshadow);
            }
        }
        else
        {
            ImageView divider = new ImageView(this);
            if (divider != null)
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.width = screenWidth;
                lp.height = lozengeH * 16 / 100;
                lp.topMargin = lozengeH - lp.height;
                divider.setLayoutParams(lp);
                divider.setBackgroundResource(R.drawable.panel_dottedline);
                rowLayout.addView(divider);
            }
        }

        ImageView livevideo = new ImageView(this);
        if(livevideo!=null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.height = lozengeH * 60/100;
            lp.width = lp.height * 384/244;
            lp.leftMargin = right - lp.width;
            lp.topMargin = (lozengeH-lp.height)/2;
            livevideo.setLayoutParams(lp);
            livevideo.setBackgroundResource(R.drawable.panel_livevideo);
            rowLayout.addView(livevideo);
        }

        return rowLayout;
    }

    private void displaySOS()
    {
        setContentView(R.layout.layout_sos);

        String handler = "no handler";
        if(currentAlarmDetails.handler!=null && currentAlarmDetails.handler.length()>0)
            handler = "handler: "+currentAlarmDetails.handler;

        int hhei = displayHeader("SOS Alarms", currentAlarmName, handler);
        int nbhei = displayNavbar(1);

        int swid  = screenWidth;
        int sypos = hhei;
        int shei  = screenHeight - (hhei+nbhei);

        ImageView iv = (ImageView) findViewById(R.id.SOS_bkg);
        if(iv!=null)
        {
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.SOS_bkg);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = screenWidth;
            lp.height = screenHeight;
            if(BUILD_COMPANY==BUILD_WEBEYE)
                iv.setBackgroundResource(R.drawable.alarm_background_webeye);
            else if(BUILD_COMPANY==BUILD_SECURITAS)
                iv.setBackgroundResource(R.drawable.alarm_background);
            else if(BUILD_COMPANY==BUILD_UAS)
                iv.setBackgroundResource(R.drawable.alarm_background_uas);
        }

        iv = (ImageView) findViewById(R.id.SOS_noactivity);
        if(iv!=null)
        {
            int wi = screenWidth * 50/100;
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.SOS_noactivity);
            lp.leftMargin = (screenWidth - wi)/2;
            lp.topMargin = (screenHeight - wi)/2;
            lp.width = wi;
            lp.height = wi;
            iv.setAlpha(0.0f);
            if(BUILD_COMPANY==BUILD_WEBEYE || BUILD_COMPANY==BUILD_SECURITAS)
                iv.setBackgroundResource(R.drawable.alarm_noactivity);
            else if(BUILD_COMPANY==BUILD_UAS)
                iv.setBackgroundResource(R.drawable.alarm_noactivity_uas);
        }

        ScrollView sv = (ScrollView) findViewById(R.id.SOS_content);
        if(sv!=null)
        {
            sv.setBackgroundColor(0x00000000);
            RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.SOS_content);
            lp.leftMargin = 0;
            lp.topMargin = sypos;
            lp.width = swid;
            lp.height = shei;
        }

        // activate the update
        final Handler tHandler = new Handler();
        polling = new Runnable()
        {
            public void run()
            {
                updateSOS();
            }
        };
        tHandler.postDelayed(polling, 250);
    }

    private void updateSOSNotif()
    {
        TextView tv = (TextView) findViewById(R.id.NB_sosNotif);
        if(tv!=null)
        {
            if(currentAlarmDetails.sos.size()==0)
                tv.setVisibility(View.INVISIBLE);
            else
            {
                tv.setText(String.valueOf(currentAlarmDetails.sos.size()));
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateSOS()
    {
        int numberSOS = 0;
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.SOS_scrollLayout);
        if(rl!=null)
        {
            rl.removeAllViews();
            int yp = 0;
            int he = screenWidth * 192/1080;
            for (int i=0; i<currentAlarmDetails.sos.size(); i++)
            {
                sosData sos = currentAlarmDetails.sos.get(i);
                boolean shad = false;
                if(i != 0)
                    shad = true;
                boolean audio = false;
                if(sos.audioUrl!=null)
                {
                    Log.e("WebeyeCMSmainActivity", "AUDIO="+sos.audioUrl);
                    if(sos.audioUrl.length()>0 && !sos.audioUrl.equals("null"))
                        audio = true;
                }

                numberSOS++;
                final RelativeLayout vw = getNewSOSview(i, shad, he, audio);
                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvnlp.topMargin = yp;
                tvnlp.height = he;
                tvnlp.width = screenWidth;
                tvnlp.leftMargin = 0;
                vw.setLayoutParams(tvnlp);
                vw.setTag(sos.idv);
                rl.addView(vw);
                vw.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        currentSOS = v.getTag().toString();
                        currentGpsID = currentSOS;
                        for (int i=0; i<currentAlarmDetails.sos.size(); i++)
                        {
                            sosData sd = currentAlarmDetails.sos.get(i);
                            if(sd.idv.equals(currentGpsID))
                                currentDeviceID = sd.deviceId;
                        }
                        displayView(8);
                    }
                });
                yp += he;
            }
        }

        ImageView iv = (ImageView) findViewById(R.id.SOS_noactivity);
        if(iv!=null)
        {
            if(numberSOS==0)
            {
                if(iv.getAlpha()==0.0f)
                {
                    iv.setAlpha(1.0f);
                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    alpha.setDuration(3000);
                    alpha.setFillAfter(false);
                    iv.startAnimation(alpha);
                }
            }
            else
            {
                iv.setAlpha(0.0f);
                iv.clearAnimation();
            }
        }
    }
}
