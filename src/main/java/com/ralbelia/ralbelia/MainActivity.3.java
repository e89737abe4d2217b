package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback  {

    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = MainActivity.BUILD_UAS;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Typeface FontThin = null;
    public static Typeface FontBold = null;

    private int pollingCounter;
    private Runnable polling;
    private String currentAlarmName;
    private String currentAlarmID;
    private alarmData  currentAlarmDetails;
    private ArrayList<alarmList> currentAlarmList;
    private ArrayList<alarmList> lastAlarmList;

    private void displayAlarms() {
        setContentView(R.layout.layout_alarmlist);
        lastAlarmList.clear();

        String tit = "Alarm Control";
        if(BUILD_COMPANY == BUILD_WEBEYE)         tit = "Latest Alarms";
        if(BUILD_COMPANY == BUILD_UAS) tit = "Video Verified";
        int hhei = displayHeader( tit,"", "" );

        int swid = screenWidth;
        int sypos = hhei;
        int shei = screenHeight - hhei;

        ImageView iv = (ImageView)findViewById(R.id.AL_bkg);
        if (iv != null) {
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.AL_bkg);
            lp.leftMargin=0; lp.topMargin=0;
            lp.width = screenWidth; lp.height = screenHeight;
            if(BUILD_COMPANY == BUILD_WEBEYE) iv.setBackgroundResource(R.drawable.alarm_background_webeye);
            else if(BUILD_COMPANY == BUILD_WEBEYE) iv.setBackgroundResource(R.drawable.alarm_background);
            else if(BUILD_COMPANY == BUILD_UAS) iv.setBackgroundResource(R.drawable.alarm_background_uas);
        }

        iv = (ImageView)findViewById(R.id.AL_noactivity);
        if (iv != null) {
            int wi = screenWidth *50/100;
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.AL_noactivity);
            lp.leftMargin = (screenWidth-wi)/2;
            lp.topMargin = (screenHeight-wi)/2;
            lp.width = wi; lp.height = wi;
            iv.setAlpha(0.0F);
            if(BUILD_COMPANY == BUILD_WEBEYE || BUILD_COMPANY == BUILD_SECURITAS) iv.setBackgroundResource(R.drawable.alarm_noactivity);
            else if(BUILD_COMPANY == BUILD_UAS) iv.setBackgroundResource(R.drawable.alarm_noactivity_uas);
        }
        TextView tv = (TextView)findViewById(R.id.AL_info);
        if (tv != null) {
            int wi = screenWidth *50/100;
            RelativeLayout.LayoutParams lp = getLayoutTextView(R.id.AL_info);
            lp.leftMargin = (screenWidth-wi)/2;
            lp.topMargin = (screenHeight-wi)/2;
            lp.width = wi; lp.height = wi;
            tv.setTextColor(0xffffffff);
            tv.setGravity(Gravity.CENTER);
            tv.setAlpha(1.0F);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.width * 9/100);
            tv.setPadding(0,0,0,0);
            tv.setIncludeFontPadding(false);
            tv.setLines( 10 );
            tv.setMaxLines(10);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            hideInfo();
        }
        ScrollView lv = (ScrollView) findViewById(R.id.AL_scrollView);
        if ( lv != null ) {
            RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.AL_scrollView);
            lp.leftMargin=0; lp.topMargin=sypos;
            lp.width = swid; lp.height = shei;
        }
        pollingCounter=10;
    }

    private void showInfoPermissions() {
        showInfo("You don\u2019t have permission to receive or view alarms. If you think this is incorrect then please contact your administrator");
    }
    private void showInfoInternet() {
        showInfo("Please check that an internet connection is available.");
    }
    private void showInfo(String text) {
        TextView tv = (TextView)findViewById(R.id.AL_info);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }
    private void hideInfo() {
        TextView tv = (TextView)findViewById(R.id.AL_info);
        if (tv != null) {
            tv.setText("");
            tv.setVisibility(View.INVISIBLE);
        }
    }

    private  void updateAlarmList() {
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.AL_scrollLayout);
        if (rl != null) {

            int[] test = new int[2];
            rl.getLocationOnScreen(test);
            ArrayList<String> tList = new ArrayList<>();
            for (int i = 0; i < rl.getChildCount(); i++) {
                View v = rl.getChildAt(i);
                String tag=v.getTag().toString();
                tList.add(tag);
            }
            int yp = screenWidth * 2/100;
            int he = screenWidth * 192/1080;
            for (int i = 0; i < currentAlarmList.size(); i++) {
                alarmList al = currentAlarmList.get(i);
                // 0 = new alarm, 1 = already shown, 2 = shown but handler or read state changed
                int already = 0;
                for (int j = 0; j < lastAlarmList.size(); j++) {
                    alarmList al2 = lastAlarmList.get(j);
                    if(al2.idv.equals(al.idv)) {
                        already=1;
                        if(!al.handler.equals(al2.handler)) { already=2;  al2.handler=al.handler; }
                        if(!al.wemRead.equals(al2.wemRead)) { already=2; al2.handler=al.handler; al2.wemRead = al.wemRead; }
                    }
                }
                if(already==0) {
                    alarmList nal = new alarmList();
                    nal.customerName = al.customerName;
                    nal.handler = al.handler;
                    nal.idv = al.idv;
                    nal.siteName = al.siteName;
                    nal.state = al.state;
                    nal.type = al.type;
                    nal.userDate = al.userDate;
                    nal.userTime = al.userTime;
                    nal.wemRead = al.wemRead;
                    nal.displayedType = al.displayedType;
                    lastAlarmList.add( nal );
                }
                String tg = al.idv;
                if(already!=0) {
                    for (int j = 0; j < tList.size(); j++) {
                        String tag = tList.get(j);
                        if (tag.equals(tg)) {
                            tList.remove(j);
                            break;
                        }
                    }
                    if(already==2) {
                        for (int ii = 0; ii < rl.getChildCount(); ii++) {
                            View v = rl.getChildAt(ii);
                            String tag=v.getTag().toString();
                            if (tag.equals(tg)) {
                                rl.removeViewAt(ii);
                                break;
                            }
                        }
                        RelativeLayout vw = getNewALview(i);
                        RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        tvnlp.topMargin=yp; tvnlp.height=he; tvnlp.width=screenWidth; tvnlp.leftMargin=0;
                        vw.setLayoutParams(tvnlp);
                        vw.setTag(al.idv);
                        rl.addView(vw);
                        vw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentAlarmID = v.getTag().toString();
                                for (int i = 0; i < currentAlarmList.size(); i++) {
                                    alarmList al = currentAlarmList.get(i);
                                    if (al.idv.equals(currentAlarmID)) {
                                        currentAlarmName = al.siteName;
                                        displayIbox(100);
                                        getALARMDETAILS(5);
                                        break;
                                    }
                                }
                            }
                        });
                    }
                    else {
                        for (int ii = 0; ii < rl.getChildCount(); ii++) {
                            View v = rl.getChildAt(ii);
                            String tag=v.getTag().toString();
                            if (tag.equals(tg)) {
                                int[] test2 = new int[2];
                                v.getLocationOnScreen(test2);
                                if (test[1] + yp != test2[1]) {
                                    RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    tvnlp.topMargin = yp;
                                    tvnlp.height = he;
                                    tvnlp.width = screenWidth;
                                    tvnlp.leftMargin = 0;
                                    v.setLayoutParams(tvnlp);
                                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                    v.startAnimation(animation);
                                }
                                break;
                            }
                        }
                    }

                }
                if(already==0) {
                    RelativeLayout vw = getNewALview(i);
                    RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    tvnlp.topMargin=yp; tvnlp.height=he; tvnlp.width=screenWidth; tvnlp.leftMargin=0;
                    vw.setLayoutParams(tvnlp);
                    vw.setTag(al.idv);
                    rl.addView(vw);
                    vw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentAlarmID = v.getTag().toString();
                            for (int i = 0; i < currentAlarmList.size(); i++) {
                                alarmList al = currentAlarmList.get(i);
                                if (al.idv.equals(currentAlarmID)) {
                                    currentAlarmName = al.siteName;
                                    displayIbox(100);
                                    getALARMDETAILS(5);
                                    break;
                                }
                            }
                        }
                    });
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    vw.startAnimation(animation);
                }
                yp+=he;
            }

            for (int i = 0; i < tList.size(); i++) {
                String tag = tList.get(i);
                for (int j = 0; j < rl.getChildCount(); j++) {
                    String tag2 = rl.getChildAt(j).getTag().toString();
                    if (tag.equals(tag2)) {
                        rl.removeViewAt(j);
                        break;
                    }
                }
            }
        }

        ImageView iv = (ImageView)findViewById(R.id.AL_noactivity);
        if (iv != null) {
            if(currentAlarmList.size()==0) {
                if(iv.getAlpha()==0) {
                    iv.setAlpha(1.0F);
                    AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                    alpha.setDuration(3000);
                    alpha.setFillAfter(false);
                    iv.startAnimation(alpha);
                }
            }
            else {
                iv.setAlpha(0.0F);
                iv.clearAnimation();
            }
        }


    }

    RelativeLayout  getNewALview(int index) {
        RelativeLayout rowLayout = new RelativeLayout(this);
        alarmList us = currentAlarmList.get(index);
        int lozengeH = screenWidth*192/1080;
        int left = screenWidth * 6/100;
        int date = screenWidth * 58/100;
        int image = screenWidth * 78/100;
        int right = screenWidth * 94/100;
        int top =  lozengeH * 4/100;
        int topmid =  lozengeH *34/100;
        int botmid =  lozengeH * 56/100;
        int bottom = lozengeH * 78/100;

        ImageView lozenge = new ImageView(this);
        if (lozenge != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0; lp.topMargin = 0;
            lp.width =  screenWidth; lp.height = lozengeH;
            lozenge.setLayoutParams(lp);
            int isWEM=0;
            if(us.state.equals("wem")) { isWEM = 1; if(us.wemRead.equals("0")) {isWEM = 2; } }
            if(BUILD_COMPANY == BUILD_WEBEYE || BUILD_COMPANY == BUILD_SECURITAS) {
                if(isWEM==0) lozenge.setImageResource(R.drawable.alarm_lozenge);
                else if(isWEM==1) lozenge.setImageResource(R.drawable.alarm_lozenge_wem);
                else if(isWEM==2) lozenge.setImageResource(R.drawable.alarm_lozenge_wem_unread);
            }
            else if(BUILD_COMPANY == BUILD_UAS) {
                if(isWEM==0) lozenge.setImageResource(R.drawable.alarm_lozenge_uas);
                else if(isWEM==1) lozenge.setImageResource(R.drawable.alarm_lozenge_wem_uas);
                else if(isWEM==2) lozenge.setImageResource(R.drawable.alarm_lozenge_wem_unread_uas);
            }
            rowLayout.addView(lozenge);
        }

        TextView txtTitle = new TextView(this);
        if (txtTitle != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left; lp.topMargin = top;
            lp.width =  image-left; lp.height = topmid-top;
            txtTitle.setLayoutParams(lp);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height*85/100);
            txtTitle.setPadding(0,0,0,0);
            txtTitle.setIncludeFontPadding(false);
            txtTitle.setGravity(Gravity.LEFT);
            txtTitle.setLines(1);
            txtTitle.setMaxLines(1);
            txtTitle.setEllipsize(TextUtils.TruncateAt.END);
            String titleTxt = us.siteName+" ("+us.customerName+")";
            txtTitle.setText( titleTxt );
            txtTitle.setTypeface(FontBold,Typeface.NORMAL);
            txtTitle.setTextColor(Color.DKGRAY);
            rowLayout.addView(txtTitle);
        }

        TextView extratxt = new TextView(this);
        if (extratxt != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left; lp.topMargin = topmid;
            lp.width =  date-left; lp.height = botmid-topmid;
            extratxt.setLayoutParams(lp);
            extratxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height*85/100);
            extratxt.setPadding(0,0,0,0);
            extratxt.setIncludeFontPadding(false);
            extratxt.setGravity(Gravity.LEFT);
            extratxt.setText(us.type.toLowerCase() );
            extratxt.setTypeface(FontThin,Typeface.NORMAL);
            extratxt.setTextColor(Color.DKGRAY);
            rowLayout.addView(extratxt);
        }

        TextView handler = new TextView(this);
        if (handler != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = left; lp.topMargin = botmid;
            lp.width =  date-left; lp.height = bottom-botmid;
            handler.setLayoutParams(lp);
            handler.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height*85/100);
            handler.setPadding(0,0,0,0);
            handler.setIncludeFontPadding(false);
            handler.setGravity(Gravity.LEFT);
            String hndlr = us.handler;
            hndlr = hndlr.replace("@", " @");
            String handlerTxt = "handler: "+hndlr;
            if(us.state.equals("wem")) {
                if(us.wemRead.equals("0")) {
                    if(hndlr.length()==0) handlerTxt = "WEM NOT READ";
                    else handlerTxt = "WEM NOT READ, " + hndlr;
                }
                else {
                    if(hndlr.length()==0)  handlerTxt = "WEM READ" ;
                    else handlerTxt = "WEM READ, " + hndlr;
                }
            }
            handler.setText( handlerTxt );
            handler.setTypeface(FontThin,Typeface.NORMAL);
            handler.setTextColor(Color.DKGRAY);
            handler.setLines(1);
            handler.setMaxLines(1);
            handler.setEllipsize(TextUtils.TruncateAt.END);
            rowLayout.addView(handler);
        }


        TextView usertime = new TextView(this);
        if (usertime != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = date; lp.topMargin = topmid;
            lp.width =  image-date; lp.height = botmid-topmid;
            usertime.setLayoutParams(lp);
            usertime.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height*85/100);
            usertime.setPadding(0,0,0,0);
            usertime.setIncludeFontPadding(false);
            usertime.setGravity(Gravity.LEFT);
            usertime.setText( us.userTime );
            usertime.setTypeface(FontThin,Typeface.NORMAL);
            usertime.setTextColor(Color.DKGRAY);
            rowLayout.addView(usertime);
        }

        TextView userdate = new TextView(this);
        if (userdate != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = date; lp.topMargin = botmid;
            lp.width =   image-date; lp.height = bottom-botmid;
            userdate.setLayoutParams(lp);
            userdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, lp.height*85/100);
            userdate.setPadding(0,0,0,0);
            userdate.setIncludeFontPadding(false);
            userdate.setGravity(Gravity.LEFT);
            userdate.setText(us.userDate);
            userdate.setTypeface(FontThin,Typeface.NORMAL);
            userdate.setTextColor(Color.DKGRAY);
            rowLayout.addView(userdate);
        }


        ImageView icon = new ImageView(this);
        if (icon != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = image; lp.topMargin = top;
            lp.width =  right-image; lp.height = bottom-top;
            icon.setLayoutParams(lp);
            int type = 0;
            String ty = us.type.toLowerCase();
            if(ty.equals("panic with gps location data")) type=1;
            if(ty.equals("webeyesos")) type=1;
            if(ty.equals("webeyesos app termination")) type=1;
            if(ty.equals("missed checkin (server time expired)")) type=1;
            if(ty.equals("sos user logout")) type=1;
            if(ty.equals("webeyesos user under duress")) type=1;
            if(ty.equals("alarm cancel")) type=1;
            if(ty.equals("missed checkin")) type=1;
            if(ty.equals("man down")) type=1;
            if(ty.equals("user logout")) type=1;

            if ( type==0 ) icon.setImageResource(R.drawable.misc_intrusion);
            if ( type==1 ) {
                if (BUILD_COMPANY == BUILD_WEBEYE) icon.setImageResource(R.drawable.misc_sos_webeye);
                else if (BUILD_COMPANY == BUILD_SECURITAS) icon.setImageResource(R.drawable.misc_sos);
                else if (BUILD_COMPANY == BUILD_UAS) icon.setImageResource(R.drawable.misc_sos_uas);
            }
            rowLayout.addView(icon);
        }

        return rowLayout;
    }


    private void displayPanels() {
        setContentView(R.layout.layout_panels);

        String handler = "no handler";
        if(currentAlarmDetails.handler !=null)
            if(currentAlarmDetails.handler.length()>0)
                handler = "handler: "+currentAlarmDetails.handler;
        int hhei = displayHeader( "Panels" ,currentAlarmName, handler );
        int nbhei = displayNavbar(0);

        int swid = screenWidth;
        int sypos = hhei;
        int pdiff= hhei * 12/100;
        int shei = screenHeight - (hhei+nbhei);

        ImageView iv = (ImageView)findViewById(R.id.PA_bkg);
        if (iv != null) {
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.PA_bkg);
            lp.leftMargin=0; lp.topMargin=0;
            lp.width = screenWidth; lp.height = screenHeight;
            if(BUILD_COMPANY == BUILD_WEBEYE) iv.setBackgroundResource(R.drawable.alarm_background_webeye);
            else if(BUILD_COMPANY == BUILD_SECURITAS) iv.setBackgroundResource(R.drawable.alarm_background);
            else if(BUILD_COMPANY == BUILD_UAS) iv.setBackgroundResource(R.drawable.alarm_background_uas);
        }

        iv = (ImageView)findViewById(R.id.PA_noactivity);
        if (iv != null) {
            int wi = screenWidth *50/100;
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.PA_noactivity);
            lp.leftMargin = (screenWidth-wi)/2;
            lp.topMargin = (screenHeight-wi)/2;
            lp.width = wi; lp.height = wi;
            iv.setAlpha(0.0F);
            if(BUILD_COMPANY == BUILD_WEBEYE || BUILD_COMPANY == BUILD_SECURITAS) iv.setBackgroundResource(R.drawable.alarm_noactivity);
            else if(BUILD_COMPANY == BUILD_UAS) iv.setBackgroundResource(R.drawable.alarm_noactivity_uas);
        }

        ScrollView sv = (ScrollView)findViewById(R.id.PA_content);
        if (sv != null) {
            sv.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.PA_content);
            lp.leftMargin=0; lp.topMargin=sypos-pdiff;
            lp.width = swid; lp.height = shei+pdiff;
        }

        Handler tHandler = new Handler();
        polling = new Runnable() {
            @Override
            public void run() {
                updatePanels();
            }
        };
        tHandler.postDelayed( polling , 250 );
    }



}
