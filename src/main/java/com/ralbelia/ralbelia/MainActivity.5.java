package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MainActivity extends Activity implements OnMapReadyCallback {

    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = BUILD_UAS;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static Typeface FontThin = null;
    public static Typeface FontBold = null;


    private String currentDeviceID;
    private String currentRecordedVideoURL;
    private String currentRecordedAudioURL;
    private String currentCameraName;
    private String currentAlarmName;
    private String currentPercentage;
    private int currentCameraNumber;

    private Runnable polling;
    private boolean displayVideos;
    private alarmData currentAlarmDetails;



    RelativeLayout getNewSOSview(int index, boolean displayShadow, int h, boolean displayAudio) {
        RelativeLayout createRlayout = new RelativeLayout(this);

        sosData sos = currentAlarmDetails.sos.get(index);

        int left = screenWidth * 3/100;
        int date = screenWidth * 64 / 100;
        int image = screenWidth * 78/100;
        int right = screenWidth * 97/100;

        int top = h * 4/100;
        int topmid = h * 60/100;
        int bottom = h * 96/100;




        ImageView iv = new ImageView(this);
        if (iv != null) {
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imlp.leftMargin = 0;
            imlp.topMargin = 0;
            imlp.width = screenWidth;
            imlp.height = h;
            iv.setLayoutParams(imlp);
            iv.setBackgroundColor(0xFFFFFFFF);
            createRlayout.addView(iv);
        }
        if (displayShadow) {
            iv = new ImageView(this);
            if (iv != null) {
                RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imlp.leftMargin = 0;
                imlp.topMargin = 0;
                imlp.width = screenWidth;
                imlp.height = h/6;
                iv.setLayoutParams(imlp);
                iv.setBackgroundResource(R.drawable.panel_shadow);
                createRlayout.addView(iv);
            }
        }


        TextView tv1 = new TextView(this);
        if (tv1 != null) {
            RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nlp.leftMargin = left;
            nlp.topMargin = top;
            nlp.width = date - left;
            nlp.height = topmid - top;
            tv1.setLayoutParams(nlp);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nlp.width * 8 / 100);
            tv1.setPadding(0, 0, 0, 0);
            tv1.setIncludeFontPadding(false);
            tv1.setGravity(0x13);
            tv1.setMaxLines(1);
            String txt = "SOS alarm";
            int sigType = Integer.valueOf(sos.signalType);
            if (sigType == 124) {
                txt = "MANDOWN alarm";
            }
            if (sigType == 125) {
                txt = "CHECKIN alarm";
            }
            if (sigType == 126) {
                txt = "CANCEL alarm";
            }
            if (sigType == 127) {
                txt = "DURESS alarm";
            }
            if (sigType == 128) {
                txt = "LOGOUT alarm";
            }
            if (sigType == 129) {
                txt = "TERMINATION alarm";
            }
            tv1.setText(txt);
            tv1.setTypeface(FontBold, 0);
            tv1.setTextColor(Color.DKGRAY);
            createRlayout.addView(tv1);
        }


        TextView tv2 = new TextView(this);
        if (tv2 != null) {
            RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nlp.leftMargin = left;
            nlp.topMargin = topmid;
            nlp.width = date - left;
            nlp.height = bottom - topmid;
            tv2.setLayoutParams(nlp);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nlp.width * 6 / 100);
            tv2.setPadding(0, 0, 0, 0);
            tv2.setIncludeFontPadding(false);
            tv2.setGravity(0x13);
            String txt = sos.user.toLowerCase();
            tv2.setText(txt);
            tv2.setTypeface(FontThin, 0);
            tv2.setTextColor(Color.DKGRAY);
            createRlayout.addView(tv2);
        }


        iv = new ImageView(this);
        if (iv != null) {
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imlp.leftMargin = date;
            imlp.topMargin = top;
            imlp.width = 1;
            imlp.height = bottom - top;
            iv.setLayoutParams(imlp);
            iv.setBackgroundColor(0xFFCCCCCC);
            createRlayout.addView(iv);
        }

        TextView tvtime = new TextView(this);
        if (tvtime != null) {
            RelativeLayout.LayoutParams tnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tnlp.leftMargin = date;
            tnlp.topMargin = top;
            tnlp.width = image - date;
            tnlp.height = topmid - top;
            tvtime.setLayoutParams(tnlp);
            tvtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tnlp.width * 18 / 100);
            tvtime.setPadding(0, 0, 0, 0);
            tvtime.setIncludeFontPadding(false);
            tvtime.setGravity(17);
            tvtime.setText(sos.userTime);
            tvtime.setTypeface(FontThin, 0);
            tvtime.setTextColor(Color.DKGRAY);
            createRlayout.addView(tvtime);
        }


        TextView tvdate = new TextView(this);
        if (tvdate != null) {
            RelativeLayout.LayoutParams tnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tnlp.leftMargin = date;
            tnlp.topMargin = topmid;
            tnlp.width = image - date;
            tnlp.height = bottom - topmid;
            tvdate.setLayoutParams(tnlp);
            tvdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, tnlp.width * 18 / 100);
            tvdate.setPadding(0, 0, 0, 0);
            tvdate.setIncludeFontPadding(false);
            tvdate.setGravity(0x11);
            tvdate.setText(sos.userDate);
            tvdate.setTypeface(FontThin, 0);
            tvdate.setTextColor(Color.DKGRAY);
            createRlayout.addView(tvdate);
        }


        iv = new ImageView(this);
        if (iv != null) {
            RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imlp.leftMargin = image;
            imlp.topMargin = top;
            imlp.width = right - image;
            imlp.height = bottom - top;
            iv.setLayoutParams(imlp);
            if (BUILD_COMPANY == BUILD_WEBEYE) {
                iv.setImageResource(R.drawable.sos_panic_webeye);
            } else if (BUILD_COMPANY == BUILD_SECURITAS) {
                iv.setImageResource(R.drawable.sos_panic);
            } else if (BUILD_COMPANY == BUILD_UAS) {
                iv.setImageResource(R.drawable.sos_panic_webeye);
            }
            createRlayout.addView(iv);
        }


        if (displayAudio) {
            iv = new ImageView(this);
            if (iv != null) {
                RelativeLayout.LayoutParams imlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imlp.leftMargin = image;
                imlp.topMargin = top;
                imlp.width = right - image;
                imlp.height = bottom - top;
                iv.setLayoutParams(imlp);
                iv.setTag(sos.idv);
                iv.setImageResource(R.drawable.sos_audio);
                createRlayout.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String path = v.getTag().toString();
                        for (int i = 0; i < currentAlarmDetails.sos.size(); i++) {
                            sosData sos = currentAlarmDetails.sos.get(i);
                            if (sos.idv.equals(path)) {
                                currentRecordedAudioURL = sos.audioUrl;
                                // audio playback view
                                displayView(7);
                                break;
                            }
                        }
                    }
                });
            }
        }

        return createRlayout;
    }


    private void displaySignals() {
        setContentView(R.layout.layout_signals);


        // construct header
        String subsubtitle = "no handler";
        if ((currentAlarmDetails.handler != null) && (currentAlarmDetails.handler.length() > 0)) {
            subsubtitle = "handler: " + currentAlarmDetails.handler;
        }
        int hhei = displayHeader("Signals", currentAlarmName, subsubtitle);


        // construct navbar
        int nbhei = displayNavbar(2);


        // compute remaining
        int thei = hhei;
        if (BUILD_COMPANY == BUILD_UAS) {
            thei = screenWidth * 180 / 1280;
        }
        int swid = screenWidth;
        int sypos = hhei + thei;
        int shei = screenHeight - (hhei + nbhei + thei);


        // create background
        ImageView iv = (ImageView) findViewById(R.id.SI_bkg);
        if ( iv != null) {
            RelativeLayout.LayoutParams rllp = getLayoutImageView(R.id.SI_bkg);

            rllp.leftMargin = 0;
            rllp.topMargin = 0;
            rllp.width = screenWidth;
            rllp.height = screenHeight;
            if (BUILD_COMPANY == BUILD_WEBEYE) {
                iv.setBackgroundResource(R.drawable.alarm_background_webeye);
            } else if (BUILD_COMPANY == BUILD_SECURITAS) {
                iv.setBackgroundResource(R.drawable.alarm_background);
            } else if (BUILD_COMPANY == BUILD_UAS) {
                iv.setBackgroundResource(R.drawable.alarm_background_uas);
            }
        }


        // create no activity
        iv = (ImageView) findViewById(R.id.SI_noactivity);
        if ( iv != null) {
            int wi = screenWidth * 50/100;
            RelativeLayout.LayoutParams rllp = getLayoutImageView(R.id.SI_noactivity);

            rllp.leftMargin = (screenWidth - wi)/2;
            rllp.topMargin = (screenHeight - wi)/2;
            rllp.width = wi;
            rllp.height = wi;
            iv.setAlpha(0);

            if ((BUILD_COMPANY == BUILD_WEBEYE) || (BUILD_COMPANY == BUILD_SECURITAS)) {
                iv.setBackgroundResource(R.drawable.alarm_noactivity);
            } else if (BUILD_COMPANY == BUILD_UAS) {
                iv.setBackgroundResource(R.drawable.alarm_noactivity_uas);
            }
        }


        // create scroll panel
        ScrollView svc = (ScrollView) findViewById(R.id.SI_content);
        if (svc != null) {
            svc.setBackgroundColor(0x00000000);
            RelativeLayout.LayoutParams rllpc = getLayoutScrollView(R.id.SI_content);

            rllpc.leftMargin = 0;
            rllpc.topMargin = sypos;
            rllpc.width = swid;
            rllpc.height = shei;
        }


        // create tabs bar
        iv = (ImageView) findViewById(R.id.SI_bar);
        if (iv != null) {
            iv.setBackgroundColor(0xFFFFFFFF);
            RelativeLayout.LayoutParams rllpc = getLayoutImageView(R.id.SI_bar);

            rllpc.leftMargin = 0;
            rllpc.topMargin = sypos - thei;
            rllpc.width = swid;
            rllpc.height = thei;
        }
        TextView ib = (TextView) findViewById(R.id.SI_videos);
        if (ib != null) {
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.SI_videos);

            rllp.leftMargin = 2;
            rllp.topMargin = sypos - thei + 2;
            rllp.width = swid/2 - 4;
            rllp.height = thei - 4;

            if ((BUILD_COMPANY == BUILD_WEBEYE) || (BUILD_COMPANY == BUILD_SECURITAS)) {
                ib.setBackgroundResource(R.drawable.signals_videobutton);
                ib.setText("VIDEOS");
            } else {
                ib.setBackgroundResource(R.drawable.signals_videos_uas);
                ib.setText("");
            }

            ib.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
            ib.setTextColor(Color.WHITE);
            ib.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 9/100);
            ib.setPadding(rllp.width * 18/100, 0, 0, 0);
            ib.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    if (!displayVideos) {
                        displayVideos = true;
                        updateSensors();
                        updateVideos();
                    }
                }
            });
        }
        ib = (TextView) findViewById(R.id.SI_sensors);
        if (ib != null) {
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.SI_sensors);

            rllp.leftMargin = swid/2 + 2;
            rllp.topMargin = sypos - thei + 2;
            rllp.width = swid/2 - 4;
            rllp.height = thei - 4;

            if ((BUILD_COMPANY == BUILD_WEBEYE) || (BUILD_COMPANY == BUILD_SECURITAS)) {
                ib.setBackgroundResource(R.drawable.signals_blindsbutton);
                ib.setText("SENSORS");
            } else {
                ib.setBackgroundResource(R.drawable.signals_sensors_uas);
                ib.setText("");
            }

            ib.setGravity(Gravity.CENTER_VERTICAL + Gravity.LEFT);
            ib.setTextColor(Color.WHITE);
            ib.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 9/100);
            ib.setPadding(rllp.width * 18/100, 0, 0, 0);
            ib.setOnClickListener(new TextView.OnClickListener() {
                public void onClick(View v) {
                    if (displayVideos) {
                        displayVideos = false;
                        updateSensors();
                        updateBlinds();
                    }
                }
            });
        }


        // produce notifications

        // videos
        int wnot = thei/3;
        int nvids = currentAlarmDetails.videos.size();
        TextView tv = (TextView) findViewById(R.id.SI_videosNotif);
        if (tv != null) {
            tv.setText(String.valueOf(nvids));
            tv.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.SI_videosNotif);

            rllp.leftMargin = screenWidth/2 - wnot*2;
            rllp.topMargin = sypos - thei + wnot/2;
            rllp.width = wnot;
            rllp.height = wnot;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 60/100);
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(17);
            tv.setIncludeFontPadding(false);
            if (nvids > 0) tv.setVisibility(View.VISIBLE); else tv.setVisibility(View.INVISIBLE);
        }

        // sensors
        tv = (TextView) findViewById(R.id.SI_sensorsNotif);
        if (tv != null) {
            tv.setText(String.valueOf(currentAlarmDetails.blind.size()));
            tv.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams rllp = getLayoutTextView(R.id.SI_sensorsNotif);

            rllp.leftMargin = screenWidth - wnot*2;
            rllp.topMargin = sypos - thei + wnot/2;
            rllp.width = wnot;
            rllp.height = wnot;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rllp.width * 60/100);
            tv.setPadding(0, 0, 0, 0);
            tv.setGravity(17);
            tv.setIncludeFontPadding(false);
            if (currentAlarmDetails.blind.size() > 0) tv.setVisibility(View.VISIBLE); else tv.setVisibility(View.INVISIBLE);
        }


        updateSensors();

        // set up polling
        Handler tHandler = new Handler();
        polling = new Runnable() {
            public void run() {
                if (displayVideos) updateVideos();
                else updateBlinds();
            }
        };
        tHandler.postDelayed(polling, 250);
    }



    private void updateSignalsNotif() {
        TextView tv;
        Log.e("WebeyeCMSmainActivity", "update sensors notif");

        // update notifications
        int nvids = currentAlarmDetails.videos.size();
        tv = (TextView) findViewById(R.id.SI_videosNotif);
        if (tv != null) {
            if (nvids > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(nvids));
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }

        tv = (TextView) findViewById(R.id.SI_sensorsNotif);
        if (tv != null) {
            if (currentAlarmDetails.blind.size() > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(currentAlarmDetails.blind.size()));
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }

        tv = (TextView) findViewById(R.id.NB_signalsNotif);
        if (tv != null) {
            int nsens = currentAlarmDetails.blind.size();
            if (nsens + nvids == 0) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                tv.setText(String.valueOf(nsens + nvids));
                tv.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateSensors() {
        // tab buttons
        TextView ib = (TextView) findViewById(R.id.SI_videos);
        if (ib != null) {
            if (displayVideos) {
                ib.setAlpha(1f);
                if (BUILD_COMPANY == BUILD_UAS) {
                    ib.setBackgroundResource(R.drawable.signals_videos_uas);
                }
            } else {
                ib.setAlpha(0.5f);
                if (BUILD_COMPANY == BUILD_UAS) {
                    ib.setBackgroundResource(R.drawable.signals_videos_dark_uas);
                }
            }
        }
        ib = (TextView) findViewById(R.id.SI_sensors);
        if (ib != null) {
            if (!displayVideos) {
                ib.setAlpha(1f);
                if (BUILD_COMPANY == BUILD_UAS) {
                    ib.setBackgroundResource(R.drawable.signals_sensors_uas);
                }
            } else {
                ib.setAlpha(0.5f);
                if (BUILD_COMPANY == BUILD_UAS) {
                    ib.setBackgroundResource(R.drawable.signals_sensors_dark_uas);
                }
            }
        }
    }


    private void updateVideos() {
        int numberVideos = 0;


        // list the videos
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.SI_scrollLayout);
        if (rl != null) {
            rl.removeAllViews();
            int yp = 0;
            int he = screenWidth * 144/1080;
            for (int i = 0; i < currentAlarmDetails.videos.size(); i++) {
                final videoData vid = currentAlarmDetails.videos.get(i);

                numberVideos++;

                RelativeLayout vw = getNewVIDEOview(i, (i == 0)?true:true, he);
                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                tvnlp.topMargin = yp;
                tvnlp.height = he;
                tvnlp.width = screenWidth;
                tvnlp.leftMargin = 0;
                vw.setLayoutParams(tvnlp);
                vw.setTag(vid.idv);

                rl.addView(vw);
                vw.setOnClickListener(new TextView.OnClickListener() {
                    public void onClick(View v) {
                        String path = v.getTag().toString();
                        for (int i = 0; i < currentAlarmDetails.videos.size(); i++) {
                            videoData vid = currentAlarmDetails.videos.get(i);
                            if (vid.idv.equals(path)) {
                                int pct = 0;
                                try {
                                    pct = Integer.valueOf(vid.percent);
                                } catch (Exception e) {
                                }
                                if (pct >= 20) {
                                    currentDeviceID = vid.deviceId;
                                    currentCameraName = vid.camName;
                                    currentCameraNumber = Integer.valueOf(vid.camNum);
                                    currentPercentage = vid.percent;
                                    currentRecordedVideoURL = vid.fileSource;
                                    // recorded video preview view
                                    displayView(6);
                                } else {
                                    showDialogueBox("VIEW RECORDED VIDEO", "This video needs to be at 20 percent or more, please wait and retry");
                                }
                                break;
                            }
                        }
                    }
                });
                yp += he;
            }
        }


        // show no activity only if there is no video
        ImageView iv = (ImageView) findViewById(R.id.SI_noactivity);
        if (iv != null) {
            if (numberVideos == 0) {
                if (iv.getAlpha() == 0) {
                    iv.setAlpha(1f);
                    Animation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(3000);
                    alpha.setFillAfter(false);
                    iv.startAnimation(alpha);
                }
            } else {
                iv.setAlpha(0);
                iv.clearAnimation();
            }
        }
    }



}
