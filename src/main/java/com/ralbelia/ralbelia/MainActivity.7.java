package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;

public class MainActivity extends Activity implements OnMapReadyCallback {

	public int currentView;
	private static int BUILD_WEBEYE=0;
	private static int BUILD_SECURITAS=1;
	private static int BUILD_UAS=2;
	private static int BUILD_COMPANY=BUILD_UAS;
	public static int screenWidth=0;
	public static int screenHeight=0;
	private static AnimationDrawable videoAnimation=null;
	private AsyncHttpClient jpegclient;
	public static Typeface FontThin=null;
	private static String jpegUrl="";
	private static int jpegNoStream=0;
	private static int videoOrientation=0;
	private static int videoPlayerWidth=480,videoPlayerHeight=320;
	private static int butX,headerHeight,buttonScrollHeight;
	private int videoFailedCounter;
	private String currentLiveStreamURL;
	private String currentLiveStreamURLType;
	private int currentCameraNumber;
	private String currentCameraName;
	private String currentAlarmName;
	private alarmData currentAlarmDetails;
	
	void displayLiveVideo()
{
	setContentView(R.layout.layout_livevideo);

	currentLiveStreamURL=null;
	jpegNoStream=0;
	deviceData dd=getCurrentDevice();
	if (dd!=null)
	{

		// is video or jpeg
		currentLiveStreamURL=dd.cameras.get(currentCameraNumber).rtspConnectionLinkLow;
		currentLiveStreamURLType="rtsp";

		if (currentLiveStreamURL.equals("null"))
		{
			currentLiveStreamURL=dd.cameras.get(currentCameraNumber).httpJpegImageLow;
			currentLiveStreamURLType="jpeg";
		}
		Log.e("WebeyeCMSmainActivity","ITS A "+currentLiveStreamURLType+", @ "+currentLiveStreamURL);

		currentCameraName=dd.cameras.get(currentCameraNumber).name;

	}

	String handler="no handler";
	if ((currentAlarmDetails.handler!=null)&&(currentAlarmDetails.handler.length()>0))
		handler="handler: "+currentAlarmDetails.handler;

	int hhei=displayHeader("LIVE VIDEO",currentAlarmName,handler);

	ImageView iv=(ImageView) findViewById(R.id.LV_bkg);
	if (iv!=null)
	{
		RelativeLayout.LayoutParams lp=getLayoutImageView(R.id.LV_bkg);
		lp.leftMargin=0;
		lp.topMargin=0;
		lp.width=screenWidth;
		lp.height=screenHeight;
	    // set background resource
	    if (BUILD_COMPANY==BUILD_WEBEYE)
	        iv.setBackgroundResource(R.drawable.alarm_background_webeye);
	    else if (BUILD_COMPANY==BUILD_SECURITAS)
	        iv.setBackgroundResource(R.drawable.alarm_background);
		else if (BUILD_COMPANY==BUILD_UAS)
			iv.setBackgroundResource(R.drawable.alarm_background_uas);
	}

	int hei4=screenHeight/2;
	int wid4=screenWidth;
	int hei=wid4*240/320;
	int cameraHeight=hei*108/100;

	int svw=screenWidth;
	int svh=svw*12/100;

	// background bar for the scrollbar
	ImageView ib2=(ImageView) findViewById(R.id.LV_scrBkg);
	if (ib2!=null)
	{
		ib2.setBackgroundColor(Color.argb(192,255,255,255));
		RelativeLayout.LayoutParams lp=getLayoutImageView(R.id.LV_scrBkg);
		lp.leftMargin=0;
		lp.topMargin=screenHeight-(svh*2);
		lp.width=svw;
		lp.height=svh;
	}

	// camera horizontal scroll
	HorizontalScrollView hsv=(HorizontalScrollView) findViewById(R.id.LV_buttons);
	if (hsv!=null)
	{
		butX=0;
		hsv.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams lp=getLayoutHorizontalScrollView(R.id.LV_buttons);
		lp.leftMargin=0;
		lp.topMargin=screenHeight-(svh*2);
		lp.width=svw;
		lp.height=svh;

		RelativeLayout srl=findViewById(R.id.LV_scrollLayout);

		// add camera names
		int he=(lp.height*75)/100;
		int yp=(lp.height-he)/2;
		int xp=yp;

		for(int cameraIndex=0;cameraIndex<dd.cameras.size();cameraIndex++)
		{
			TextView buttontxt = new TextView(this);

			if (buttontxt!=null)
			{
				cameraData cd=dd.cameras.get(cameraIndex);
				String name=cd.name;

				int ts=(he*50)/100;

				int wi=MainActivity.getTextViewWidth(this,name,ts,screenWidth,FontThin);

				wi+=(wi*10)/100;

				if (wi<(screenWidth/6))
					wi=screenWidth/6;

				RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				lp2.leftMargin=xp;
				lp2.topMargin=yp;
				lp2.width=wi;
				lp2.height=he;

				if (currentCameraNumber==cameraIndex)
					butX=xp;

				buttontxt.setLayoutParams(lp2);
				buttontxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
				buttontxt.setPadding(0, 0, 0, 0);
				buttontxt.setIncludeFontPadding(false);
				buttontxt.setGravity(Gravity.CENTER);
				buttontxt.setText(name);
				buttontxt.setTypeface(FontThin, Typeface.NORMAL);
				buttontxt.setBackgroundResource(R.drawable.gallery_darkgrey_button);
				buttontxt.setTextColor(Color.WHITE);

				buttontxt.setTag(cameraIndex);

				buttontxt.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

						String tagS=v.getTag().toString();
						currentCameraNumber=Integer.valueOf(tagS);

						deviceData dd = getCurrentDevice();
						if (dd != null) {
							jpegUrl = "";

							currentLiveStreamURL = dd.cameras.get(currentCameraNumber).rtspConnectionLinkLow;
							currentLiveStreamURLType = "rtsp";

							if (currentLiveStreamURL.equals("null")) {
								currentLiveStreamURL = dd.cameras.get(currentCameraNumber).httpJpegImageLow;
								currentLiveStreamURLType = "jpeg";
							}

							Log.e("WebeyeCMSmainActivity", "ITS A " + currentLiveStreamURLType + " @ " + currentLiveStreamURL);

							if (currentLiveStreamURLType.equals("jpeg")) {
								videoFailedCounter = 0;

								ImageView iv = (ImageView) findViewById(R.id.LV_media);
								if (iv != null) {
									Log.e("WebeyeCMSmainActivity", "media stopped animating");
									if (videoAnimation.isRunning())
										videoAnimation.stop();

									iv.setBackgroundDrawable(null);
									iv.setBackgroundDrawable(videoAnimation);

									videoAnimation.start();
								}

								if (jpegclient != null) {
									jpegclient.cancelAllRequests(true);
									jpegclient = null;
								}

								restartJpegDownload(3 * 1000);
							} else {
								Uri uri = Uri.parse(currentLiveStreamURL);

								TextureVideoView vv = (TextureVideoView) findViewById(R.id.LV_videoView);
								if (vv != null) {
									vv.setVideoURI(uri);
									vv.start();

									getLIVESTREAM(5);
								}
								ImageView iv = (ImageView) findViewById(R.id.LV_media);
								if (iv != null)
									iv.setVisibility(View.VISIBLE);
							}
							setupVideoButtons();
						}
					}
				});

				srl.addView(buttontxt);

				xp+=lp2.width+8;
			}
		}

		hsv.post(new Runnable() {
			public void run() {
				// this is where you put your code that requires a width/height

				HorizontalScrollView hsv=(HorizontalScrollView) findViewById(R.id.LV_buttons);
				if (hsv!=null)
					hsv.scrollTo(butX,0);
			}
		});
	}

	headerHeight=hhei;
	buttonScrollHeight=svh;

	// set up layout
	doLiveOriLayout(hhei,svh);

	// send live feed requests

	getLIVESTREAM(5);

	setupVideoButtons();


    Uri uri = Uri.parse(currentLiveStreamURL);

	if (currentLiveStreamURLType.equals("jpeg")) {
		// start the jpeg frame download
		downloadJpegVideoFrame();
	} else
		if (currentLiveStreamURLType.equals("rtsp")) {
			final TextureVideoView tv = (TextureVideoView) findViewById(R.id.LV_videoView);
			if (tv != null) {
				tv.setVideoURI(uri);
				tv.start();

				tv.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						if ((width > 0) && (height > 0)) {
							Log.e("WebeyeCMSmainActivity", "video size changed " + width + ", " + height + ", hh=" + headerHeight + ", bsh=" + buttonScrollHeight);

							videoPlayerWidth = width;
							videoPlayerHeight = height;

							doLiveOriLayout(headerHeight, buttonScrollHeight);
						}
					}
				});

				tv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						final Handler handler = new Handler();

						Runnable videoPositionThread = new Runnable() {
							public void run() {
								try {
									TextureVideoView tv = (TextureVideoView) findViewById(R.id.LV_videoView);
									if (tv != null) {
										Log.e("WebeyeCMSmainActivity", "position=" + tv.getCurrentPosition() + ", percentage=" + tv.getBufferPercentage() + ", isplaying=" + tv.isPlaying());

										if ((tv.getCurrentPosition() != 0) && tv.isPlaying()) {
											ImageView iv = (ImageView) findViewById(R.id.LV_media);
											if (iv != null)
												iv.setVisibility(View.INVISIBLE);
										}
									}

									if (currentView == 5) {
										// run again in 1 seconds
										handler.postDelayed(this, 1 * 1000);
									}
								} catch (IllegalArgumentException e) {
									Log.d("WebeyeCMSmainActivity", e.getMessage(), e);
								}
							}
						};

						// periodically monitor the position of the video player
						handler.postDelayed(videoPositionThread, 0);
					}
				});
			}
		}
}

void doLiveOriLayout(int hhei,int svh)
{
	int hei2,wid2,x,y,w,h;
	// correct size and position of main video view
	wid2 = screenHeight- (svh*2) - hhei;
	hei2 = videoPlayerHeight * wid2 / videoPlayerWidth;
	x = (screenWidth/2) - (wid2/2);
	y = ((screenHeight+hhei-(svh*2))/2) - (hei2/2);

	// check for wider than screen width
	w=wid2;
	if (hei2>screenWidth)
	{
		h=screenWidth;
		y = ((screenHeight+hhei-(svh*2))/2) - (h/2);
		w= videoPlayerWidth * h / videoPlayerHeight;
		x = (screenWidth/2) - (w/2);
	}
	else
	{
		h=hei2;
	}

	if (videoOrientation==0)
	{
		w=screenWidth;
		h = videoPlayerHeight * w / videoPlayerWidth;
		x = 0;
		y = ((screenHeight+hhei-(svh*2))/2) - (h/2);
	}

	Log.e("WebeyeCMSmainActivity","x="+x+", y="+y+", w="+w+", h="+h+" ,sw="+screenWidth+", sh="+screenHeight+" ,vpw="+videoPlayerWidth+", vph="+videoPlayerHeight);

	// border
	ImageView iv=(ImageView) findViewById(R.id.LV_border);
	if (iv!=null)
	{
		iv.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams lp=getLayoutImageView(R.id.LV_border);
		lp.leftMargin=x;
		lp.rightMargin=x;
		lp.topMargin=y-4;
		lp.width=w;
		lp.height=h+8;

		if (videoOrientation==0)
			iv.setRotation(0);
		else
			iv.setRotation(90);

	}

	// jpeg playing movie image
	ImageView iv6=(ImageView) findViewById(R.id.LV_media);
	if (iv6!=null)
	{
		iv6.setBackgroundDrawable(videoAnimation);

		videoAnimation.setVisible(true, true);

		videoAnimation.start();
	}

	// main video view
	RelativeLayout rvv=(RelativeLayout) findViewById(R.id.LV_videoLayout);

	if (rvv!=null)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin=x;
		lp.rightMargin=x;
		lp.topMargin=y;
		lp.width=w;
		lp.height=h;
		rvv.setLayoutParams(lp);
	}

	hei2=h;
	wid2=w;

	final int buttonwid = hei2*20/100;
	final int buttonhei = buttonwid;

	ImageView iv7=(ImageView) findViewById(R.id.LV_play);
	if (iv7!=null)
	{
		RelativeLayout.LayoutParams lp=getLayoutImageView(R.id.LV_play);

		lp.leftMargin=wid2-(buttonwid*1);
		lp.rightMargin=wid2-(buttonwid*1);
		lp.topMargin=hei2-buttonhei;
		lp.width=buttonwid;
		lp.height=buttonhei;

		iv7.setVisibility(View.INVISIBLE);

		iv7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextureVideoView mVideoView =(TextureVideoView)findViewById(R.id.LV_videoView);
				if (mVideoView!=null)
					mVideoView.start();

				ImageView iv=(ImageView) findViewById(R.id.LV_play);
				if (iv!=null)
					iv.setVisibility(View.INVISIBLE);
				iv=(ImageView) findViewById(R.id.LV_stop);
				if (iv!=null)
					iv.setVisibility(View.VISIBLE);
			}
		});
	}

	ImageView iv8=(ImageView) findViewById(R.id.LV_stop);
	if (iv8!=null)
	{
		RelativeLayout.LayoutParams lp=getLayoutImageView(R.id.LV_stop);
		lp.leftMargin=wid2-(buttonwid*1);
		lp.topMargin=hei2-buttonhei;
		lp.width=buttonwid;
		lp.height=buttonhei;

		iv8.setVisibility(View.INVISIBLE);

		iv8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextureVideoView mVideoView =(TextureVideoView)findViewById(R.id.LV_videoView);
				if (mVideoView!=null)
					mVideoView.pause();

				ImageView iv=(ImageView) findViewById(R.id.LV_play);
				if (iv!=null)
					iv.setVisibility(View.VISIBLE);
				iv=(ImageView) findViewById(R.id.LV_stop);
				if (iv!=null)
					iv.setVisibility(View.INVISIBLE);

			}
		});
	}


	if (rvv!=null)
	{
		if (videoOrientation==0)
			rvv.setRotation(0);
		else
			rvv.setRotation(90);
	}

	iv=(ImageView) findViewById(R.id.LV_touch);
	if (iv!=null)
	{
		iv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.e("WebeyeCMSmainActivity","texture video view touched");
				if (videoAnimation.isRunning())
				{
					showDialogueBox("SCREEN GRAB","Please wait until the video has loaded");
				}
				else
				if (currentLiveStreamURLType.equals("rtsp"))
				{
					TextureVideoView tvv=(TextureVideoView) findViewById(R.id.LV_videoView);
					if (tvv!=null)
					{
						Bitmap bmp = tvv.getBitmap();
						if (bmp!=null)
							saveScreenGrab(bmp);
						else
							showDialogueBox("SNAPSHOT GRAB","Snapshot could not be captured at the moment.");
					}
				}
				else
				if (currentLiveStreamURLType.equals("jpeg"))
				{
					ImageView fiv=(ImageView) findViewById(R.id.LV_media);
					if (fiv!=null)
					{
						// get bitmap from jpeg view
						fiv.buildDrawingCache();
						Bitmap bmp=fiv.getDrawingCache();

						if (bmp!=null)
						{
							saveScreenGrab(bmp);
							fiv.destroyDrawingCache();
						}
						else
							showDialogueBox("GRAB SNAPSHOT","Snapshot could not be captured at the moment.");
					}
				}
			}
		});
	}
}

void setupVideoButtons()
{
	// set camera button colours
	RelativeLayout srl=findViewById(R.id.LV_scrollLayout);

	for(int i=0;i<srl.getChildCount();i++)
	{
		View vw=srl.getChildAt(i);

		String tagS=vw.getTag().toString();
		int tag=Integer.valueOf(tagS);

		if (tag!=currentCameraNumber)
		{
			vw.setAlpha(1.0f);
			vw.setEnabled(true);
		}
		else
		{
			vw.setAlpha(0.5f);
			vw.setEnabled(false);
		}
	}
}

	void displayRecordedVideo() {

		// recorded video view
		setContentView(R.layout.layout_recordedvideo);

		String handler = "no handler";
		if ((currentAlarmDetails.handler != null) && (currentAlarmDetails.handler.length() > 0))
			handler = "handler: " + currentAlarmDetails.handler;
		int hhei = displayHeader("VIDEO", currentAlarmName, handler);
		headerHeight = hhei;

		// general background
		ImageView iv = (ImageView) findViewById(R.id.RV_bkg);
		if (iv != null) {
			RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.RV_bkg);
			lp.leftMargin = 0;
			lp.topMargin = 0;
			lp.width = screenWidth;
			lp.height = screenHeight;
			// set background resource
			if (BUILD_COMPANY == BUILD_WEBEYE)
				iv.setBackgroundResource(R.drawable.alarm_background_webeye);
			else if (BUILD_COMPANY == BUILD_SECURITAS)
				iv.setBackgroundResource(R.drawable.alarm_background);
			else if (BUILD_COMPANY == BUILD_UAS)
				iv.setBackgroundResource(R.drawable.alarm_background_uas);
		}

		int hei4 = screenHeight/2;
		int wid4 = screenWidth;
		int hei = wid4*240/320;
		int cameraHeight = hei*108/100;

		setRVorientation(hhei, 1);

		downloadVideoFile(3);
	}
}
