package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback {
    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = MainActivity.BUILD_UAS;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private static AnimationDrawable videoAnimation = null;
    private static AnimationDrawable audioAnimation = null;

    public static Typeface FontThin = null;
    public static Typeface FontBold = null;

    public int currentView;
    private ArrayList<siteData> currentSites;
    private alarmData currentAlarmDetails;

    RelativeLayout getNewGROUPviewRed(int position, boolean sl, int hei)
    {
        RelativeLayout rlv = new RelativeLayout(MainActivity.this);
        siteData currentSite = currentSites.get(position);
        int x0 = 4 * screenWidth / 100;
        int x1 = 85 * screenWidth / 100;
        int x2 = screenWidth * 96 / 100;
        int y0, y1;
        y0 = 0;
        y1 = hei;

        ImageView iv = new ImageView(MainActivity.this);
        if (iv != null) {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.leftMargin = 0;
            rllp.topMargin = 0;
            rllp.width = screenWidth;
            rllp.height = hei;
            iv.setLayoutParams(rllp);
            if ((BUILD_COMPANY == BUILD_WEBEYE) || (BUILD_COMPANY == BUILD_SECURITAS)) {
                iv.setBackgroundColor(Color.argb(0xff, 0xcc, 0x15, 0x21));
            } else {
                iv.setBackgroundColor(Color.argb(0xff, 0x77, 0x6e, 0x00));
            }
            rlv.addView(iv);
        }

        if (sl) {
            iv = new ImageView(MainActivity.this);
            if (iv != null) {
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rllp.leftMargin = 0;
                rllp.topMargin = 0;
                rllp.width = screenWidth;
                rllp.height = hei * 75 / 100;
                iv.setLayoutParams(rllp);
                iv.setBackgroundResource(R.drawable.panel_shadow);
                rlv.addView(iv);
            }
        }

        TextView tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.leftMargin = x0;
            rllp.topMargin = y0;
            rllp.width = x1 - x0;
            rllp.height = y1 - y0;
            tv.setLayoutParams(rllp);
            tv.setBackgroundColor(0x00000000);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 6 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);

            tv.setTextColor(Color.WHITE);

            {
                String xt = currentSite.name;
                if (position == -1)
                    tv.setText(xt.toUpperCase());
                else
                    tv.setText(xt);
            }
            if (position == -1)
            {
                tv.setTypeface(FontBold, Typeface.NORMAL);
            }
            else {
                tv.setTypeface(FontThin, Typeface.NORMAL);
            }
            tv.setLines(1);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            rlv.addView(tv);
        }

        iv = new ImageView(MainActivity.this);
        if (iv != null) {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.leftMargin = x1;
            rllp.width = x2 - x1;
            rllp.height = hei * 75 / 100;
            rllp.topMargin = (hei - rllp.height) / 2;
            iv.setLayoutParams(rllp);
            if (currentSite.blocked.equals("true"))
                iv.setBackgroundResource(R.drawable.site_blocked);
            else
                iv.setBackgroundResource(R.drawable.site_unblocked);
            rlv.addView(iv);
        }
        return rlv;
    }

    int displayNavbar(int currentSection) {
        int hei = 26 * screenWidth / 100;
        int nhei = hei * 25 / 100;
        ImageButton ib = (ImageButton)findViewById(R.id.NB_panels);
        if (ib != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageButton(R.id.NB_panels);
            rllp.leftMargin = 0;
            rllp.topMargin = (screenHeight) - hei;
            rllp.bottomMargin = -hei;
            rllp.width = screenWidth / 3;
            rllp.height = hei;
            if (BUILD_COMPANY == BUILD_WEBEYE) {
                if (currentSection == 0)
                    ib.setBackgroundResource(R.drawable.navbar_panels);
                else
                    ib.setBackgroundResource(R.drawable.navbar_panels_pressed);
            }
            else if (BUILD_COMPANY == BUILD_SECURITAS) {
                if (currentSection == 0)
                    ib.setBackgroundResource(R.drawable.sec_navbar_panels);
                else
                    ib.setBackgroundResource(R.drawable.sec_navbar_panels_pressed);
            }
            else if (BUILD_COMPANY == BUILD_UAS)
            {
                if (currentSection == 0)
                    ib.setBackgroundResource(R.drawable.uas_navbar_panels);
                else
                    ib.setBackgroundResource(R.drawable.uas_navbar_panels_pressed);
            }
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayView(2);
                }
            });
        }
        TextView tv = (TextView)findViewById(R.id.NB_panelsNotif);
        if (tv != null)
            tv.setVisibility(View.INVISIBLE);

        ib = (ImageButton)findViewById(R.id.NB_sos);
        if (ib != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageButton(R.id.NB_sos);
            rllp.leftMargin = screenWidth / 3;
            rllp.topMargin = (screenHeight) - hei;
            rllp.bottomMargin = -hei;
            rllp.width = screenWidth / 3;
            rllp.height = hei;
            if (BUILD_COMPANY == BUILD_WEBEYE) {
                if (currentSection == 1)
                    ib.setBackgroundResource(R.drawable.navbar_sos);
                else
                    ib.setBackgroundResource(R.drawable.navbar_sos_pressed);
            }
            else if (BUILD_COMPANY == BUILD_SECURITAS) {
                if (currentSection == 1)
                    ib.setBackgroundResource(R.drawable.sec_navbar_sos);
                else
                    ib.setBackgroundResource(R.drawable.sec_navbar_sos_pressed);
            }
            else if (BUILD_COMPANY == BUILD_UAS)
            {
                if (currentSection == 1)
                    ib.setBackgroundResource(R.drawable.uas_navbar_sos);
                else
                    ib.setBackgroundResource(R.drawable.uas_navbar_sos_pressed);
            }
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayView(3);
                }
            });
        }
        tv = (TextView)findViewById(R.id.NB_sosNotif);
        if (tv != null)
        {
            if (currentAlarmDetails.sos.size() == 0)
                tv.setVisibility(View.INVISIBLE);
            else {
                tv.setText(String.valueOf(currentAlarmDetails.sos.size()));
                tv.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.NB_sosNotif);
                rllp.leftMargin = (screenWidth / 3) * 2 - nhei;
                rllp.topMargin = (screenHeight) - hei + (nhei * 60 / 100);
                rllp.width = nhei;
                rllp.height = nhei;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 50 / 100);
                tv.setPadding(0, 0, 0, 0);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setIncludeFontPadding(false);
                tv.setVisibility(View.VISIBLE);
            }
        }

        ib = (ImageButton)findViewById(R.id.NB_signals);
        if (ib != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageButton(R.id.NB_signals);
            rllp.leftMargin = (screenWidth / 3) * 2;
            rllp.topMargin = (screenHeight) - hei;
            rllp.bottomMargin = -hei;
            rllp.width = screenWidth / 3;
            rllp.height = hei;
            if (BUILD_COMPANY == BUILD_WEBEYE) {
                if (currentSection == 2)
                    ib.setBackgroundResource(R.drawable.navbar_signals);
                else
                    ib.setBackgroundResource(R.drawable.navbar_signals_pressed);
            }
            else if (BUILD_COMPANY == BUILD_SECURITAS) {
                if (currentSection == 2)
                    ib.setBackgroundResource(R.drawable.sec_navbar_signals);
                else
                    ib.setBackgroundResource(R.drawable.sec_navbar_signals_pressed);
            }
            else if (BUILD_COMPANY == BUILD_UAS)
            {
                if (currentSection == 2)
                    ib.setBackgroundResource(R.drawable.uas_navbar_signals);
                else
                    ib.setBackgroundResource(R.drawable.uas_navbar_signals_pressed);
            }
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    displayView(4);
                }
            });
        }
        tv = (TextView)findViewById(R.id.NB_signalsNotif);
        if (tv != null)
        {
            int nvids = currentAlarmDetails.videos.size();
            if ((currentAlarmDetails.blind.size() + nvids) == 0)
                tv.setVisibility(View.INVISIBLE);
            else {
                tv.setText(String.valueOf(currentAlarmDetails.blind.size() + nvids));
                tv.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.NB_signalsNotif);
                rllp.leftMargin = (screenWidth - nhei) - (nhei * 80 / 100);
                rllp.topMargin = (screenHeight) - hei + (nhei * 60 / 100);
                rllp.width = nhei;
                rllp.height = nhei;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 50 / 100);
                tv.setPadding(0, 0, 0, 0);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                tv.setIncludeFontPadding(false);
                tv.setVisibility(View.VISIBLE);
            }
        }

        return hei - (hei * 10 / 100);
    }


    int displayHeader(String title, String subtitle, String subsubtitle) {
        int hei = 18 * screenWidth / 100;
        int lhei = hei * 70 / 100;
        int lwid = lhei * 227 / 133;
        int ly = (hei - lhei) / 2;

        ImageView iv = (ImageView)findViewById(R.id.HE_bar);
        if (iv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageView(R.id.HE_bar);
            rllp.leftMargin = 0;
            rllp.topMargin = 0;
            rllp.width = screenWidth;
            rllp.height = hei;
            if (BUILD_COMPANY == BUILD_WEBEYE)
                iv.setBackgroundResource(R.drawable.alarm_header);
            else if (BUILD_COMPANY == BUILD_SECURITAS)
                iv.setBackgroundResource(R.drawable.alarm_header);
            else if (BUILD_COMPANY == BUILD_UAS)
                iv.setBackgroundResource(R.drawable.alarm_header_uas);
        }
        iv = (ImageView)findViewById(R.id.HE_logo);
        if (iv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageView(R.id.HE_logo);
            rllp.leftMargin = ly;
            rllp.topMargin = ly;
            rllp.width = lwid;
            rllp.height = lhei;
            if (BUILD_COMPANY == BUILD_WEBEYE)
                iv.setBackgroundResource(R.drawable.alarm_webeye);
            else if (BUILD_COMPANY == BUILD_SECURITAS)
                iv.setBackgroundResource(R.drawable.alarm_securitas);
            else if (BUILD_COMPANY == BUILD_UAS)
                iv.setBackgroundResource(R.drawable.alarm_uas);

            if ((currentView == 1) || (currentView == 10) || (currentView== 9)) {
            }
            else {
                // On other views the logo becomes a back button
                iv.setBackgroundResource(R.drawable.signals_backwards);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (currentView) {
                            case 2:
                            case 3:
                            case 4:
                                displayView(1);
                                break;
                            case 5:
                                videoAnimation.setVisible(false, false);
                                videoAnimation.stop();
                                displayView(2);
                                break;
                            case 6:
                                videoAnimation.setVisible(false, false);
                                videoAnimation.stop();
                                displayView(4);
                                break;
                            case 7:
                            case 8:
                                audioAnimation.setVisible(false, false);
                                audioAnimation.stop();
                                displayView(3);
                                break;
                        }
                    }
                });
            }
        }
        iv = (ImageView)findViewById(R.id.HE_menu);
        if (iv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageView(R.id.HE_menu);
            rllp.leftMargin = (screenWidth - ly) - lhei;
            rllp.topMargin = ly;
            rllp.width = lhei;
            rllp.height = lhei;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showListView(0);
                }
            });
        }
        TextView tv = (TextView)findViewById(R.id.HE_title);
        if (tv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.HE_title);
            rllp.leftMargin = (ly * 2) + lwid;
            rllp.topMargin = lhei / 8        ;
            rllp.width = screenWidth - (rllp.leftMargin * 2);
            rllp.height = lhei / 2;
            if ((subtitle.length() == 0) && (subsubtitle.length() == 0))
                rllp.topMargin = (lhei / 2) - (lhei / 8);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.height * 86 / 100);
            tv.setTextColor(Color.argb(255, 226, 226, 226));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setIncludeFontPadding(false);
            tv.setPadding(0, 0, 0, 0);
            tv.setTypeface(FontBold, Typeface.NORMAL);
        }
        tv = (TextView)findViewById(R.id.HE_subtitle);
        if (tv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.HE_subtitle);
            rllp.leftMargin = (ly * 2) + lwid;
            rllp.topMargin = (lhei / 2) + (lhei / 8);
            rllp.width = screenWidth - (rllp.leftMargin * 2);
            rllp.height = lhei / 4;
            tv.setText(subtitle);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.height * 95 / 100);
            tv.setTextColor(Color.argb(255, 226, 226, 226));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setIncludeFontPadding(false);
            tv.setTypeface(FontThin, Typeface.NORMAL);
            tv.setLines(1);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        tv = (TextView)findViewById(R.id.HE_subsubtitle);
        if (tv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.HE_subsubtitle);
            rllp.leftMargin = (ly * 2) + lwid;
            rllp.topMargin = ((lhei / 2) + (lhei / 4)) + (lhei / 8);
            rllp.width = screenWidth - (rllp.leftMargin * 2);
            rllp.height = lhei / 4;
            tv.setText(subsubtitle.replace("@", " @"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.height * 95 / 100);
            tv.setTextColor(Color.argb(255, 226, 226, 226));
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setIncludeFontPadding(false);
            tv.setTypeface(FontThin, Typeface.NORMAL);
            tv.setLines(1);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        return hei - (hei * 4 / 100);
    }


    void hideListView()
    {
        RelativeLayout rlv = (RelativeLayout)findViewById(R.id.HE_listview);
        if (rlv != null)
            rlv.setVisibility(View.INVISIBLE);
    }


    boolean getListViewOn()
    {
        RelativeLayout rlv = (RelativeLayout)findViewById(R.id.HE_listview);
        if (rlv != null)
        if (rlv.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

}
