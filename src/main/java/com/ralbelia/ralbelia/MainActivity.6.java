package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MainActivity extends Activity
        implements OnMapReadyCallback {
    
    public static int screenWidth = 0;
    public static Typeface FontThin = null;
    public static Typeface FontBold = null;

    private alarmData      currentAlarmDetails;
    private String          currentDeviceID;

    RelativeLayout  getNewVIDEOview (int idx, boolean shadow, int H) {
        RelativeLayout vw = new RelativeLayout(MainActivity.this);
        videoData vd = currentAlarmDetails.videos.get(idx);

        int lm1x = screenWidth * 3 / 100;
        int lm2x = screenWidth * 18 / 100;
        int lm3x = screenWidth * 20 / 100;
        int lm4x = screenWidth * 72 / 100;
        int lm5x = screenWidth * 93 / 100;
        int lm6x = screenWidth * 99 / 100;
        int lm1y = H * 4 / 100;
        int lm2y = H * 60 / 100;
        int lm3y = H * 96 / 100;

        ImageView background = new ImageView(MainActivity.this);
        if (background != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = 0;
            vlp.topMargin = 0;
            vlp.width = screenWidth;
            vlp.height = H;
            background.setLayoutParams(vlp);
            background.setBackgroundColor(Color.WHITE);
            vw.addView(background);
        }

        ImageView iv = new ImageView(MainActivity.this);
        if (iv != null) {
            int wd = lm2x - lm1x;
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm1x;
            vlp.topMargin = ((lm3y - lm1y - wd) / 2) + lm1y;
            vlp.width = wd;
            vlp.height = vlp.width;
            iv.setLayoutParams(vlp);
            iv.setImageResource(R.drawable.signals_panelcamera);
            vw.addView(iv);
        }

        if (shadow) {
            iv = new ImageView(MainActivity.this);
            if (iv != null) {
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                vlp.leftMargin = 0;
                vlp.topMargin = 0;
                vlp.width = screenWidth;
                vlp.height = H / 2;
                iv.setLayoutParams(vlp);
                iv.setBackgroundResource (R.drawable.panel_shadow);
                vw.addView(iv);
            }
        }

        TextView tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm3x;
            vlp.topMargin = lm1y;
            vlp.width = lm4x - lm3x;
            vlp.height = lm2y - lm1y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.height * 65 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);
            String titletxt = vd.camName + " (" + vd.camNum + ")";
            tv.setText(titletxt);
            tv.setTypeface(FontBold, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm3x;
            vlp.topMargin = lm2y;
            vlp.width = lm4x - lm3x;
            vlp.height = lm3y - lm2y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.height * 75 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            String titletxt = "(" + vd.percent + "%) " + vd.deviceName;
            tv.setText(titletxt);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            tv.setLines(1);
            tv.setMaxLines(1);
            vw.addView(tv);
        }

        iv = new ImageView(MainActivity.this);
        if (iv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm1y * 2;
            vlp.width = 1;
            vlp.height = lm3y - lm1y - (2 * lm1y);
            iv.setLayoutParams(vlp);
            iv.setBackgroundColor(Color.LTGRAY);
            vw.addView(iv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm1y;
            vlp.width = lm5x - lm4x;
            vlp.height = lm2y - lm1y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.width * 18 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setText(vd.userTime);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm2y;
            vlp.width = lm5x - lm4x;
            vlp.height = lm3y - lm2y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.width * 18 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setText(vd.userDate);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        iv = new ImageView(MainActivity.this);
        if (iv != null) {
            int wd = lm6x - lm5x;
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm5x;
            vlp.topMargin = ((lm3y - lm1y - wd) / 2) + lm1y;
            vlp.width = wd;
            vlp.height = vlp.width;
            iv.setLayoutParams(vlp);
            iv.setImageResource(R.drawable.signals_forwards);
            vw.addView(iv);
        }
        return vw;
    }

    private void updateBlinds() {
        int                 numberBlinds = 0;
        RelativeLayout rv = (RelativeLayout) findViewById(R.id.SI_scrollLayout);
        if (rv != null) {
            rv.removeAllViews();

            int     yp = 0;
            int     he = 144 * screenWidth / 1080;
            for (int i = 0; i < currentAlarmDetails.blind.size(); i++) {
                blindData   bd = currentAlarmDetails.blind.get(i);
                numberBlinds++;
                RelativeLayout vw = getNewBLINDview(i, (i != 0 ? true : true), he);

                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvnlp.topMargin = yp;
                tvnlp.height = he;
                tvnlp.width = screenWidth;
                tvnlp.leftMargin = 0;
                vw.setLayoutParams (tvnlp);
                vw.setTag(bd.idv);

                rv.addView(vw);
                yp += he;
            }
        }

        ImageView nobligs = (ImageView) findViewById(R.id.SI_noactivity);
        if (nobligs != null) {
            if (numberBlinds == 0) {
                if (nobligs.getAlpha() == 0) {
                    nobligs.setAlpha(1.0f);
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(3000);
                    anim.setFillAfter(false);
                    nobligs.startAnimation(anim);
                }
            } else {
                nobligs.setAlpha (0.0f);
                nobligs.clearAnimation();
            }
        }
    }

    RelativeLayout getNewBLINDview (int idx, boolean shadow, int H) {
        RelativeLayout vw = new RelativeLayout(MainActivity.this);
        blindData bd = currentAlarmDetails.blind.get(idx);

        int lm1x = screenWidth * 3 / 100;
        int lm2x = screenWidth * 18 / 100;
        int lm3x = screenWidth * 20 / 100;
        int lm4x = screenWidth * 79 / 100;
        int lm5x = screenWidth * 97 / 100;
        int lm1y = H * 4 / 100;
        int lm2y = H * 60 / 100;
        int lm3y = H * 96 / 100;

        ImageView background = new ImageView(MainActivity.this);
        if (background != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = 0;
            vlp.topMargin = 0;
            vlp.width = screenWidth;
            vlp.height = H;
            background.setLayoutParams(vlp);
            background.setBackgroundColor(Color.WHITE);
            vw.addView(background);
        }

        ImageView iv = new ImageView(MainActivity.this);
        if (iv != null) {
            int wd = lm2x - lm1x;
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm1x;
            vlp.topMargin = ((lm3y - lm1y - wd) / 2) + lm1y;
            vlp.width = wd;
            vlp.height = vlp.width;
            iv.setLayoutParams(vlp);
            iv.setImageResource(R.drawable.signals_panelsensor);
            vw.addView(iv);
        }

        if (shadow) {
            iv = new ImageView(MainActivity.this);
            if (iv != null) {
                RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                vlp.leftMargin = 0;
                vlp.topMargin = 0;
                vlp.width = screenWidth;
                vlp.height = H / 2;
                iv.setLayoutParams(vlp);
                iv.setBackgroundResource (R.drawable.panel_shadow);
                vw.addView(iv);
            }
        }

        TextView tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm3x;
            vlp.topMargin = lm1y;
            vlp.width = lm4x - lm3x;
            vlp.height = lm2y - lm1y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.height * 65 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            String titletxt = bd.eventTypeName;
            tv.setText(titletxt);
            tv.setTypeface(FontBold, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm3x;
            vlp.topMargin = lm2y;
            vlp.width = lm4x - lm3x;
            vlp.height = lm3y - lm2y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.height * 75 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            String titletxt = bd.deviceName + " (" + bd.eventDeviceNum + ") " + bd.data;
            tv.setText(titletxt);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        iv = new ImageView(MainActivity.this);
        if (iv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm1y * 2;
            vlp.width = 1;
            vlp.height = lm3y - lm1y - (2 * lm1y);
            iv.setLayoutParams(vlp);
            iv.setBackgroundColor(Color.LTGRAY);
            vw.addView(iv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm1y;
            vlp.width = screenWidth - lm4x;
            vlp.height = lm2y - lm1y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.width * 18 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setText(bd.userTime);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }

        tv = new TextView(MainActivity.this);
        if (tv != null) {
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlp.leftMargin = lm4x;
            vlp.topMargin = lm2y;
            vlp.width = screenWidth - lm4x;
            vlp.height = lm3y - lm2y;
            tv.setLayoutParams(vlp);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, vlp.width * 18 / 100);
            tv.setPadding(0, 0, 0, 0);
            tv.setIncludeFontPadding(false);
            tv.setGravity(Gravity.CENTER);
            tv.setText(bd.userDate);
            tv.setTypeface(FontThin, 0);
            tv.setTextColor(Color.DKGRAY);
            vw.addView(tv);
        }
        return vw;
    }
    
    deviceData  getCurrentDevice () {
        for (int i = 0; i < currentAlarmDetails.devices.size(); i++) {
            deviceData  dd = currentAlarmDetails.devices.get(i);
            if (dd.idv.equals(currentDeviceID)) {
                return dd;
            }
        }
        return null;
    }
}
