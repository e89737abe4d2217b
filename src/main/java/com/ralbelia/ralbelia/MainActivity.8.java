package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.loopj.android.http.AsyncHttpClient;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback {

    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = BUILD_UAS;

    public static int screenWidth =0;
    public static int screenHeight =0;



    private static AnimationDrawable videoAnimation=null;
    private static AnimationDrawable audioAnimation=null;

    private static int videoOrientation = 0;
    private static int videoPlayerWidth = 480;
    private static int videoPlayerHeight = 320;

    public int currentView;

    private String currentAlarmName;

    private alarmData currentAlarmDetails;

    //SOSMAP

    private AsyncHttpClient EXTENDclient=null;

    //------------------------------------------------------------------------------------------------------------



    void setRVorientation(int hhei, int full){

        int ori = videoOrientation;
        int wid2,hei2;
        int wid3,hei3;
        wid3=screenWidth;
        hei3=wid3*videoPlayerHeight/videoPlayerWidth ;

        wid2=screenHeight-hhei;
        hei2=wid2*videoPlayerHeight/videoPlayerWidth ;

        //horizontal
        if (ori==0) {
            wid2=screenWidth;
            hei2=wid2*videoPlayerHeight/videoPlayerWidth ;
        }

        int buttonwid=hei2*20/100;
        int buttonhei=buttonwid;

        //Rewind button (always hidden)
        ImageView ha1=(ImageView) findViewById(R.id.RV_rewind);

        if (ha1!=null){

            RelativeLayout.LayoutParams pa1 = getLayoutImageView(R.id.RV_rewind);

            pa1.leftMargin = wid2-buttonwid*2;
            pa1.topMargin = hei2-buttonhei;
            pa1.width = buttonwid;
            pa1.height = buttonhei;

            ha1.setVisibility(View.INVISIBLE);

        }

        //Play button
        ha1=(ImageView) findViewById(R.id.RV_play);
        if (ha1!=null){

            RelativeLayout.LayoutParams pa1 = getLayoutImageView(R.id.RV_play);

            pa1.leftMargin = wid2-buttonwid*1;
            pa1.topMargin = hei2-buttonhei;
            pa1.width = buttonwid;
            pa1.height = buttonhei;

            if (full!=0) {
                ha1.setVisibility(View.INVISIBLE);
            }
            ha1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextureVideoView myTv = (TextureVideoView) findViewById(R.id.RV_videoView);
                    if (myTv != null){
                        myTv.start();
                    }

                    ImageView ha1 = (ImageView) findViewById(R.id.RV_play);

                    if (ha1 != null){
                        ha1.setVisibility(View.INVISIBLE);
                    }
                    ImageView ha2 = (ImageView) findViewById(R.id.RV_stop);
                    if (ha2 != null){
                        ha2.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        //Stop button
        ha1=(ImageView) findViewById(R.id.RV_stop);
        if (ha1!=null){

            RelativeLayout.LayoutParams pa1 = getLayoutImageView(R.id.RV_stop);

            pa1.leftMargin = wid2-buttonwid*1;
            pa1.topMargin = hei2-buttonhei;
            pa1.width = buttonwid;
            pa1.height = buttonhei;

            if (full!=0) {
                ha1.setVisibility(View.INVISIBLE);
            }
            ha1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextureVideoView myTv = (TextureVideoView) findViewById(R.id.RV_videoView);
                    if (myTv != null){
                        myTv.pause();
                    }

                    ImageView ha1 = (ImageView) findViewById(R.id.RV_play);
                    if (ha1 != null){
                        ha1.setVisibility(View.VISIBLE);
                    }
                    ImageView ha2 = (ImageView) findViewById(R.id.RV_stop);
                    if (ha2 != null){
                        ha2.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        RelativeLayout rvv = (RelativeLayout) findViewById(R.id.RV_videoLayout);
        if (rvv!=null){
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (ori==0){
                param.height=hei2;
                param.width=wid2;
                param.topMargin = ((screenHeight+hhei)/2)-hei2/2;
                param.leftMargin = (screenWidth/2)-wid2/2;
                param.rightMargin = param.leftMargin ;
                param.bottomMargin = 0;
            } else {
                param.height=hei2;
                param.width=wid2;
                param.topMargin = ((screenHeight+hhei)/2)-hei2/2;
                param.leftMargin = (screenWidth/2)-wid2/2;
                param.rightMargin = param.leftMargin ;
                param.bottomMargin = 0;
            }
            rvv.setLayoutParams(param);
            if (ori==0) rvv.setRotation(0); else rvv.setRotation(90);

            Log.e("WebeyeCMSmainActivity", "w=" + screenWidth + ", h=" + screenHeight + ", hh=" + hhei + ", " + param.width + ", " + param.height + ", " + param.leftMargin + ", " + param.topMargin);

        }

        ha1=(ImageView) findViewById(R.id.RV_border);
        if (ha1!=null){
            ha1.setBackgroundColor(0xffffffff);

            RelativeLayout.LayoutParams param = getLayoutImageView(R.id.RV_border);
            if (ori==0){
                param.leftMargin = 0;
                param.topMargin = (((screenHeight+hhei)/2)-hei3/2) -4;
                param.width = wid3;
                param.height = hei3 + 8;
                ha1.setRotation(0);
            } else {

                param.topMargin = ((screenHeight+hhei)/2)-hei2/2;
                param.leftMargin = (screenWidth/2)-wid2/2-4;
                param.rightMargin = param.leftMargin;
                param.bottomMargin = 0;
                param.height= hei2 + 8;
                param.width = wid2;
                ha1.setRotation(90);


            }
        }

        ha1=(ImageView) findViewById(R.id.RV_media);
        if (ha1!=null){

            ha1.setBackgroundDrawable(videoAnimation);
            videoAnimation.setVisible(true, true);
            videoAnimation.start();


            RelativeLayout.LayoutParams param = getLayoutImageView(R.id.RV_media);
            param.height=hei2;
            param.width=wid2;
            param.topMargin = ((screenHeight+hhei)/2)-hei2/2;
            param.leftMargin = (screenWidth/2)-wid2/2;
            param.rightMargin = param.leftMargin ;
            param.bottomMargin = 0;
            if (ori==0) ha1.setRotation(0); else ha1.setRotation(90);



        }

    }



    void displayRecordedAudio() {

        setContentView(R.layout.layout_recordedaudio);

        String subTitle="no handler";

        if (currentAlarmDetails.handler !=null) {
            if (currentAlarmDetails.handler.length()>0) subTitle="handler: " + currentAlarmDetails.handler;
        }

        this.displayHeader("AUDIO",currentAlarmName, subTitle);


        ImageView ha2 = (ImageView) findViewById(R.id.AV_bkg);
        if (ha2!=null){

            RelativeLayout.LayoutParams param = getLayoutImageView(R.id.AV_bkg);
            param.leftMargin = 0 ;
            param.topMargin = 0 ;
            param.width = screenWidth ;
            param.height = screenHeight ;

            if (BUILD_COMPANY==BUILD_WEBEYE) ha2.setBackgroundResource(R.drawable.alarm_background_webeye); else
            if (BUILD_COMPANY==BUILD_SECURITAS) ha2.setBackgroundResource(R.drawable.alarm_background); else
            if (BUILD_COMPANY==BUILD_UAS) ha2.setBackgroundResource(R.drawable.alarm_background_uas);



        }

        int hei3=screenHeight/2;
        int wid3=screenWidth;
        int hei2=wid3*240/320;
        int hei4=hei2*(100+8)/100;


        ha2 = (ImageView) findViewById(R.id.AV_border);
        if (ha2!=null){

            ha2.setBackgroundColor(0xffffffff);

            RelativeLayout.LayoutParams param = getLayoutImageView(R.id.AV_border);
            param.leftMargin = 0;
            param.topMargin = hei3 - hei4/2;
            param.width = wid3;
            param.height = hei4;

        }

        int recordedAudio_x=0;
        int recordedAudio_y=0;
        int recordedAudio_width=0;
        int recordedAudio_height=0;

        ImageView ha1 = (ImageView) findViewById(R.id.AV_media);

        if (ha1!=null){

            ha1.setBackgroundDrawable(audioAnimation);

            audioAnimation.setVisible(true, true);
            audioAnimation.start();

            RelativeLayout.LayoutParams param = getLayoutImageView(R.id.AV_media);
            param.leftMargin = 0;
            param.topMargin = hei3 - hei2/2;
            param.width = wid3;
            param.height = hei2;

            recordedAudio_x=param.leftMargin;
            recordedAudio_y=param.topMargin;
            recordedAudio_width=param.width;
            recordedAudio_height=param.height;

        }

        RelativeLayout rvv = (RelativeLayout) findViewById(R.id.AV_videoLayout);
        if (rvv!=null){
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            param.height=recordedAudio_height;
            param.width=recordedAudio_width;
            param.topMargin = recordedAudio_y;
            param.leftMargin = recordedAudio_x ;

            rvv.setLayoutParams(param);
        }

        downloadAudioFile(3);
    }


    private GoogleMap googleMap=null;
    private int currentMarker;
    private ArrayList<Marker> markerUpdates;
    private Marker manMarker=null;
    private int manFrame;
    private double Lat,Lon;
    private int mapUpdated;

    void displaySOSmap(){

        startGPS(1000);

        try {
            setContentView(R.layout.layout_sosmap);

            String subTitle="no handler";

            if (currentAlarmDetails.handler !=null) {
                if (currentAlarmDetails.handler.length()>0) subTitle="handler: " + currentAlarmDetails.handler;
            }

            this.displayHeader("SOS MAP",currentAlarmName, subTitle);

            //Menu
            int bhei = (screenWidth*18)/100;
            int bdiv=(bhei*30)/100;
            int bypos=(screenHeight-bhei);

            ImageView mainMenu=(ImageView) findViewById(R.id.SM_bar);
            if (mainMenu!=null){
                mainMenu.setBackgroundColor(0xffffffff);
                RelativeLayout.LayoutParams param = getLayoutImageView(R.id.SM_bar);
                param.leftMargin = 0;
                param.topMargin = bypos-bdiv;
                param.bottomMargin = -bhei;
                param.width = screenWidth;
                param.height = bhei;
            }

            int bwid = (screenWidth*28)/100;

            int b1=screenWidth/5;
            int b2=screenWidth/2;
            int b3=screenWidth-b1;

            ImageButton extend=(ImageButton) findViewById(R.id.SM_extend);
            if (extend!=null){
                extend.setBackgroundResource(R.drawable.map_extendbutton);
                RelativeLayout.LayoutParams param = getLayoutImageButton(R.id.SM_extend);
                param.leftMargin = screenWidth-((bhei*60)/100)-bdiv;
                param.topMargin = bypos+2-bdiv;
                param.bottomMargin = -bhei;
                param.width = bhei/2;
                param.height = bhei-4;

                extend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (EXTENDclient==null) getEXTEND(5);
                    }
                });
            }

            ImageButton ha1=(ImageButton) findViewById(R.id.SM_left);
            if (ha1!=null){
                ha1.setBackgroundResource(R.drawable.map_arr_left);
                RelativeLayout.LayoutParams param = getLayoutImageButton(R.id.SM_left);
                param.leftMargin = b1-(bwid/2);
                param.topMargin = bypos-bhei-bdiv-bdiv;
                param.width = bhei-4;
                param.height = bhei-4;

                ha1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (currentMarker>0) {
                            currentMarker--;
                            Marker m = (Marker) markerUpdates.get(currentMarker);
                            m.showInfoWindow();  // <-- popup info window
                            LatLng latLng = new LatLng(m.getPosition().latitude, m.getPosition().longitude);
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng),1000,null);
                        }

                    }
                });
            }

            ha1=(ImageButton) findViewById(R.id.SM_right);
            if (ha1!=null){
                ha1.setBackgroundResource(R.drawable.map_arr_right);
                RelativeLayout.LayoutParams param = getLayoutImageButton(R.id.SM_right);
                param.leftMargin = b1-(bwid/2)+bhei+bdiv;
                param.topMargin = bypos-bhei-bdiv-bdiv;
                param.width = bhei-4;
                param.height = bhei-4;

                ha1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentMarker<markerUpdates.size()-1) {
                            currentMarker++;
                            Marker m = (Marker) markerUpdates.get(currentMarker);
                            m.showInfoWindow();  // <-- popup info window
                            LatLng latLng = new LatLng(m.getPosition().latitude, m.getPosition().longitude);
                            googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng),1000,null);

                        }
                    }
                });
            }

            TextView ha2=(TextView) findViewById(R.id.SM_remaining);
            if (ha2!=null){
                ha2.setBackgroundColor(0x00000000);
                RelativeLayout.LayoutParams param = getLayoutTextView(R.id.SM_remaining);
                param.leftMargin = bdiv;
                param.topMargin = bypos-bdiv;
                param.width = screenWidth;
                param.height = bhei;
                ha2.setPadding(0,0,0,0);
                ha2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                ha2.setIncludeFontPadding(false);

                ha2.setTextColor(Color.DKGRAY);
                ha2.setText("");

            }

            mapUpdated=0;

            leftRightState(0);



            MapFragment myPromotionsMap=  (MapFragment) getFragmentManager().findFragmentById(R.id.SM_map);
            if (myPromotionsMap != null) {
                myPromotionsMap.getMapAsync(this);

            }

            //Breadcrumb check
            // 1) Animate the walking man marker
            // 2) Fetch new breadcrumbs
            // 3) Repeat while the map view (8) is shown

            final Handler h = new Handler();
            final int delay=500; //in millis



            h.postDelayed(new Runnable()
            {
                public void run()
                {
                    if (currentView==8) {

                        manFrame=(manFrame+1)&7;
                        if (manMarker!=null){
                            int drw=R.drawable.step1;
                            if (manFrame==1) drw=R.drawable.step2;
                            if (manFrame==2) drw=R.drawable.step3;
                            if (manFrame==3) drw=R.drawable.step4;
                            if (manFrame==4) drw=R.drawable.step5;
                            if (manFrame==5) drw=R.drawable.step6;
                            if (manFrame==6) drw=R.drawable.step7;
                            if (manFrame==7) drw=R.drawable.step8;

                            try {
                                manMarker.setIcon(BitmapDescriptorFactory.fromResource(drw));
                                manMarker.setPosition(new LatLng(Lat, Lon));
                            }catch (Exception e) {
                                Log.e("WebeyeCMSmainActivity", "exception on marker thingy");
                            }
                        }

                        if ((manFrame&7)==0 || mapUpdated==0) getBREADCRUMBS(1);
                        if (currentView==8) h.postDelayed(this, 1000L);
                    }  else {
                        try {
                            manMarker.remove();
                        } catch (Exception e){}
                        manMarker=null;
                    }

                }
            }, delay);
        } catch (Exception e) {
            displayView(3);
        }


    }



	//sosmap
	@Override
	public void onMapReady(GoogleMap m) {
		googleMap = m;
	}


}
