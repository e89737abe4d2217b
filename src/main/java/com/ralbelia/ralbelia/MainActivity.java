package com.ralbelia.ralbelia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.SmsManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnMapReadyCallback {

	private final String TAG = "RalbeLia" + "main" + "Activity";

	private static int BUILD_WEBEYE = 0;
	private static int BUILD_SECURITAS = 1;
	private static int BUILD_UAS = 2;
	private static int BUILD_COMPANY = BUILD_UAS; //change to build for securitas/webeye/ uas etc
	
	private static final String PREFS_NAME = "MyPrefsFile";
	private static final String SAVE_SIGNONTOKEN = "signOnToken";
	private static final String SAVE_USERNAME = "userName";
	private static final String SAVE_PNSTOKEN = "pnsToken";
	public static final String SAVE_LOGGEDIN = "appLoggedIn";
	
	private static int REQUEST_PASSWORD_ON_LOGOUT = 0;
	
	
	private static int RUN_ON_DEV1 = 0;
	private static int jpegNoStream = 0;
	private static int checkedUpdate = 0; //only do update check once per app
	private static BroadcastReceiver smsSentBR = null;
	private static BroadcastReceiver smsDeliveredBR = null;
	
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private static AnimationDrawable videoAnimation = null;
	private static AnimationDrawable audioAnimation = null;
	public static Typeface FontThin = null;
	public static Typeface FontBold = null;
	private static String jpegUrl = "";
	private static int videoOrientation = 0;
	private static int videoPlayerWidth = 480;
	private static int videoPlayerHeight = 320;
	
	
	public int currentView = -1;
	public int lastView = -1;
	public static final int VIEW_LOGIN = 0;
	public static final int VIEW_ALARMS = 1;
	public static final int VIEW_PANELS = 2;
	public static final int VIEW_SOS = 3;
	public static final int VIEW_SIGNALS = 4;
	public static final int VIEW_LIVEVIDEO = 5;
	public static final int VIEW_RECORDEDVIDEO = 6;
	public static final int VIEW_RECORDEDAUDIO = 7;
	public static final int VIEW_SOSMAP = 8;
	public static final int VIEW_GALLERY = 9;
	public static final int VIEW_GROUPS = 10;
	
	
	public static final String LIVELINK_STATUS_OFF = "LL_OFF";

	public static final int CANCEL_TEXT = 1;
	public static final int BACK_TEXT = 2;
	public static final int EXIT_TEXT = 3;
	public static final int OK_TEXT = 4;

	public static final int NEXT_TEXT = 5;
	public static final int GO_TEXT = 6;
	public static final int LIVE_TEXT = 7;
	
	
	public static final int SHOW_TEXT = 8;
	
	public static final int CLOSE_TEXT = 9;
	
	
	public static final int IBOX_AL_RETRIEVING_ALARM_WAITING = 100;
	public static final int IBOX_AL_RETRIEVING_ALARM_FAILED = 101;
	
	public static final int IBOX_GR_SITES_WAITING = 4;
	public static final int IBOX_GR_LL_CONNECTION_WAITING = 5;
	public static final int IBOX_GR_LL_SHOW_DEVICES2_WAITING = 6;
	public static final int IBOX_GR_LL_SHOW_DEVICES_WAITING = 7;
	public static final int IBOX_GR_SHOW_SITE_OPTIONS = 8;
	public static final int IBOX_GR_LL_SHOW_DEVICES = 9;
	public static final int IBOX_GR_LL_SHOW_REVERSE_COMMANDS = 10;
	public static final int IBOX_GR_NO_GROUPS_SITES_AVAILABLE = 11;
	public static final int IBOX_GR_GET_GROUPS_FAILED = 12;
	public static final int IBOX_GR_LL_SEND_TEXTMESSAGE = 13;


	
	public static final int IBOX_ME_SITE_DETAILS_WAITING = 120;
	public static final int IBOX_ME_SITE_DETAILS_FAILED = 121;
	public static final int IBOX_ME_SITE_DETAILS_SHOW = 122;
	public static final int IBOX_ME_AUDIT_WAITING = 123;
	public static final int IBOX_ME_AUDIT_FAILED = 124;
	public static final int IBOX_ME_AUDIT_SHOW = 125;
	public static final int IBOX_ME_LOGOUT_WAITING = 126;
	public static final int IBOX_ME_LOGOUT_FAILED = 127;
	public static final int IBOX_ME_CLOSE_ALARM_WAITING = 128;
	public static final int IBOX_ME_CLOSE_ALARM_FAILED = 129;
	public static final int IBOX_ME_CLOSE_ALARM_SHOW = 130;
	public static final int IBOX_ME_DISCONNECT_WAITING = 131;
	public static final int IBOX_ME_DISCONNECT_SHOW = 132;
	public static final int IBOX_ME_REFRESH_WAITING = 133;
	public static final int IBOX_ME_REFRESH_SHOW = 134;
	public static final int IBOX_ME_VOICECALL_WAITING = 135;
	public static final int IBOX_ME_VOICECALL_SHOW = 136;
	public static final int IBOX_ME_SIRENS_ON_WAITING = 137;
	public static final int IBOX_ME_SIRENS_ON_SHOW = 138;
	public static final int IBOX_ME_SIRENS_OFF_WAITING = 139;
	public static final int IBOX_ME_SIRENS_OFF_SHOW = 140;
	public static final int IBOX_ME_PERIPHERALS_SHOW = 141;
	public static final int IBOX_ME_LOGOUT_PASSWORD = 142;
	
	public static final int IBOX_RC_DISCONNECT_WAITING = 50;
	public static final int IBOX_RC_DISCONNECT_FAILED = 51;
	public static final int IBOX_RC_ARM_WAITING = 52;
	public static final int IBOX_RC_ARM_FAILED = 53;
	public static final int IBOX_RC_DISARM_WAITING = 54;
	public static final int IBOX_RC_DISARM_FAILED = 55;
	public static final int IBOX_RC_PARTARM_WAITING = 56;
	public static final int IBOX_RC_PARTARM_FAILED = 57;
	public static final int IBOX_RC_REQUEST_SNAPSHOT_WAITING = 58;
	public static final int IBOX_RC_REQUEST_SNAPSHOT_FAILED = 59;
	public static final int IBOX_RC_REQUEST_SNAPSHOT_SHOW = 60;
	public static final int IBOX_RC_PARTARM_SHOW = 61;
	
	
	
	private int currentCameraNumber;
	GoogleCloudMessaging gcm;
	MediaPlayer mp;
	private ResponseReceiver receiver;

	private int videoDownloadRetries = 0;	
	private int audioDownloadRetries = 0;
	private GoogleMap googleMap = null;
	private Polyline polyline = null;
	
	private String livelinkStatus = "";
	private Handler rotHandler = null;
	private int activityRotation = 0;
	private boolean isLOGGEDin = false;	
	private int loginConnecting = 0;
	private int spinnerRotation = 0;	
	private int numberSnapshots = 0;
	private int iboxType = -1;
	
	private static int butX;
	private static int buttonScrollHeight = 0;
	private static int headerHeight = 0;
		
	// one client per request type
	private AsyncHttpClient ALARMLISTclient = null;
	private AsyncHttpClient ALARMDETAILSclient = null;
	private AsyncHttpClient LOGINclient = null;
	private AsyncHttpClient LOGOUTclient = null;
	private AsyncHttpClient GROUPSclient = null;
	private AsyncHttpClient MISCclient = null;
	private AsyncHttpClient EXTENDclient = null;
	private AsyncHttpClient CLOSEALARMclient = null;
	private AsyncHttpClient SITEDETAILSclient = null;
	private AsyncHttpClient LIVELINKSTATUSclient = null;
	private AsyncHttpClient jpegclient = null;
	
	private int ALARMLISTretries = 0;
	private int ALARMDETAILSretries = 0;
	private int LOGINretries = 0;
	private int LOGOUTretries = 0;
	private int GROUPSretries = 0;
	private int MISCretries = 0;
	private int EXTENDretries = 0;
	private int CLOSEALARMretries = 0;
	private int SITEDETAILSretries = 0;
	private int LIVELINKSTATUSretries = 0;
	
	private String GROUPStype = "";
	private int GROUPSaction = 0;
	private String Username = "";
	private String Password = "";
	private String PnsToken = "";
	private String SignOnToken = "";

	private String currentDeviceID = "";
	private String currentAlarmID = "";
	private String currentSiteID = "";
	
	private String currentSiteName = "";
	private String currentLiveStreamURL = "";
	private String currentLiveStreamURLType = "";
	private String currentRecordedVideoURL = "";
	private String currentRecordedAudioURL = "";
	private String currentGpsID = "";
			
	private String currentCameraName = "";
	private String currentAlarmName = "";
	private String currentSOS = "";
	private String currentBlocked = "0";
	private String currentArea = "";	
	private String currentCamera = "";

	private sosData sosCurrent = new sosData();	
	private int currentMarker = -1;
	private String currentPercentage = "";
	private ArrayList<Marker> markerUpdates = new ArrayList<Marker>();
	private ArrayList<gpsUpdate> sosUpdates = new ArrayList<gpsUpdate>();
	private ArrayList<groupData> groupHistory = new ArrayList<groupData>();
	
		
	private ArrayList<alarmList> lastAlarmList = new ArrayList<alarmList>();
	private ArrayList<deviceData> currentDevices = new ArrayList<deviceData>();
	private ArrayList<areasData> currentAreas = new ArrayList<areasData>();
	private ArrayList<cameraData> currentCameras = new ArrayList<cameraData>();
	private ArrayList<canData> currentCans = new ArrayList<canData>();
	private ArrayList<deliverablesData> currentDeliverables = new ArrayList<deliverablesData>();
	private ArrayList<deliverablesData> currentSnapshots = new ArrayList<deliverablesData>();
	private ArrayList<deliveredFile> currentFiles = new ArrayList<deliveredFile>();
	private ArrayList<String> currentSelected = new ArrayList<String>();
	private groupData thisGroup = new groupData();
	private alarmData currentAlarmDetails = new alarmData();
	
	
	private ArrayList<groupData> currentGroups = new ArrayList<groupData>();
	private ArrayList<siteData> currentSites = new ArrayList<siteData>();
	private ArrayList<alarmList> currentAlarmList = new ArrayList<alarmList>();
	
	private Runnable polling = null;
	private int pollingCounter = 0;
	private Handler pollingHandler = null;
	
	private String SD_timeZone = "";
	private String SD_phone = "";
	private String SD_fax = "";
	private String SD_notes = "";
	private String SD_postcode = "";
	private String SD_address = "";
	private String SD_name = "";
	private String AUDITtext = "";
	
	private String lastUpdatedGroups = "";
	private String selectedID = "";
	private boolean showingDialog = false;
	private int numberDownloads = 0;
	private int mapUpdated = 0;
	private String devicePassword = "";
	private String currentDeviceName = "";
	private String armState = "";
	private boolean galleryEditOn = false;
	private String sirensType = "";
	private String currentReason = "";
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";
	private boolean appActive = true;
	private String connectionToken = "";
	private String connectionMessage = "";
	private int connectionIbox = -1;
		
	private boolean displayVideos = true; 
	
	private final LocationListener gpsLocationListener = new LocationListener("gps");
	private final LocationListener networkLocationListener = new LocationListener("network");
	private LocationManager locationManager = null;
	private int gpsUpdatePeriod = 0;
	private double Lat = 0.0;
	private double Lon = 0.0;
	private Marker manMarker = null;
	private int manFrame = 0;
	private int videoFailedCounter = 0;
	private boolean islocationALLOWED = true;
	private boolean issmsALLOWED = true;
	private boolean isstorageALLOWED = true;
	private int auditStart = 0;
	private long lastBreadcrumbs = 0L;
	
	private final GpsStatus.Listener _gpsStatusListener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
				default:
					return;
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "on create, activity=" + this);
		saveString("active", "true");
		appActive = true;
		scanForFiles();
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y - getStatusBarHeight();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// draw behind a translucent status bar
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.argb(192, 0, 0, 0));
		}
		
		getRegId();
		
		// video placeholder animation, frames depend on the build
		BitmapDrawable frame1a = null;
		BitmapDrawable frame2a = null;
		BitmapDrawable frame3a = null;
		BitmapDrawable frame4a = null;
		if (BUILD_COMPANY == BUILD_WEBEYE) {
			frame1a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz1a, null);
			frame2a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz2a, null);
			frame3a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz3a, null);
			frame4a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz4a, null);
		} else if (BUILD_COMPANY == BUILD_SECURITAS) {
			frame1a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz1, null);
			frame2a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz2, null);
			frame3a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz3, null);
			frame4a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz4, null);
		} else if (BUILD_COMPANY == BUILD_UAS) {
			frame1a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz1b, null);
			frame2a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz2b, null);
			frame3a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz3b, null);
			frame4a = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.video_fuzz4b, null);
		}
		int reasonableDurationa = 80;
		videoAnimation = new AnimationDrawable();
		videoAnimation.setOneShot(false);
		videoAnimation.addFrame(frame1a, reasonableDurationa);
		videoAnimation.addFrame(frame2a, reasonableDurationa);
		videoAnimation.addFrame(frame3a, reasonableDurationa);
		videoAnimation.addFrame(frame4a, reasonableDurationa);
		
		// audio placeholder animation, frames depend on the build
		BitmapDrawable frame1b = null;
		BitmapDrawable frame2b = null;
		BitmapDrawable frame3b = null;
		BitmapDrawable frame4b = null;
		if (BUILD_COMPANY == BUILD_WEBEYE) {
			frame1b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame1a, null);
			frame2b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame2a, null);
			frame3b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame3a, null);
			frame4b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame4a, null);
		} else if (BUILD_COMPANY == BUILD_SECURITAS) {
			frame1b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame1, null);
			frame2b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame2, null);
			frame3b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame3, null);
			frame4b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame4, null);
		} else if (BUILD_COMPANY == BUILD_UAS) {
			frame1b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame1b, null);
			frame2b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame2b, null);
			frame3b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame3b, null);
			frame4b = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.audio_frame4b, null);
		}
		int reasonableDurationb = 80;
		audioAnimation = new AnimationDrawable();
		audioAnimation.setOneShot(false);
		audioAnimation.addFrame(frame1b, reasonableDurationb);
		audioAnimation.addFrame(frame2b, reasonableDurationb);
		audioAnimation.addFrame(frame3b, reasonableDurationb);
		audioAnimation.addFrame(frame4b, reasonableDurationb);
		
		if (BUILD_COMPANY == BUILD_WEBEYE) {
			if (FontThin == null) {
				FontThin = Typeface.createFromAsset(getAssets(), "fonts/LiberationSans-Bold.ttf");
			}
			if (FontBold == null) {
				FontBold = Typeface.createFromAsset(getAssets(), "fonts/LiberationSans-Regular.ttf");
			}
		} else if (BUILD_COMPANY == BUILD_SECURITAS) {
			if (FontThin == null) {
				FontThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			}
			if (FontBold == null) {
				FontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
			}
		} else if (BUILD_COMPANY == BUILD_UAS) {
			if (FontThin == null) {
				FontThin = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
			}
			if (FontBold == null) {
				FontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
			}
		}
		
		displayView(currentView);
	}
	
	@Override
	protected void onResume() {
		Log.e(TAG, "on resume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.e(TAG, "on pause");
		super.onPause();
	}

    @Override
    protected void onStart() 
	{
		Log.e("WebeyeCMSmainActivity","on start");
		
		saveString("active","true"); 		
		appActive = true;
		pollingCounter = 10;
        if (pollingHandler == null)
        {
    	    pollingHandler=new Handler();
    	    polling = new Runnable() 
		    {
	            @Override
				public void run()
				{									
					pollingCounter++;
					if ((pollingCounter&3) == 1)
					{
						if (livelinkStatus.equals("POLLING") || livelinkStatus.equals("CONNECTING")) 
							getLIVELINKstatus(1);
					}
					if (pollingCounter == 1 && checkedUpdate == 0)
					{
						try 
						{
							PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
							String version = pInfo.versionName;
							Log.e("WebeyeCMSmainActivity","version="+version);
							String flag = loadString(version,"false");
							if (flag.equals("false"))
							{
								if (version.equals("2.4"))
								{
									showDialogueBox("APP UPDATE","With this latest release we have slightly changed the way that alarm notifications work.\n\nYou can now change the volume of low-priority notifications, such as arms and disarms, by adjusting the 'Ring' volume. "+
										"Likewise, you can change the volume of high-priority notifications, such as intrusions, by adjusting the 'Alarm' volume.\n\n"+
										"If you set your phone to 'Do Not Disturb' you will receive no audible notifications. Allowing 'Alarms Only' will silence only the low-priority alarms.\n\n"+
										"If you are unsure how to adjust the individual volume controls, please consult your phone manufacturer's support as the precise method may vary between models.");
									saveString(version,"true");
								}
							}
						} 
						catch (PackageManager.NameNotFoundException e) 
						{
							e.printStackTrace();
						}
						checkedUpdate = 1;
					}
					if (pollingCounter > 10)
					{
						if (PnsToken.length() == 0)
						{
							String regId = loadString(SAVE_PNSTOKEN,"");
							if (regId.length() == 0)
								getRegId();
							else
								PnsToken = loadString(SAVE_PNSTOKEN,"");
						}						
						if (currentView == VIEW_ALARMS)
							getALARMLIST(5);
						else if (currentView == VIEW_PANELS || currentView == VIEW_SOS || currentView == VIEW_SIGNALS)
							getALARMDETAILS(2);
						pollingCounter = 0;
					}
					if (appActive)
						pollingHandler.postDelayed(this,1000);
					else
						pollingHandler = null;
				}
		    };  	
		    pollingHandler.postDelayed(polling,1000);
        }
        if (currentView == VIEW_LIVEVIDEO)
           displayView(VIEW_LIVEVIDEO);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	    {
	    	islocationALLOWED = true;
	    	issmsALLOWED = true;
	    	isstorageALLOWED = true;
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
	    		islocationALLOWED = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
	    		issmsALLOWED = false;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
	    		isstorageALLOWED = false;
            if (islocationALLOWED == false)
	    	    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},69);
            else if (issmsALLOWED == false)
	    	    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.SEND_SMS},70);
            else if (isstorageALLOWED == false)
	    	    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},71);
	        if (islocationALLOWED)
	            startGPS(gpsUpdatePeriod);
	    }
        else
            startGPS(gpsUpdatePeriod);
    	super.onStart();    		
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
  	{
        Log.e("WebeyeCMSmainActivity","request code = "+requestCode);
    	switch (requestCode) 
    	{
  	    	case 69: // fine location
  	    	{
  	    		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
  	    		{
      				islocationALLOWED = true;
      				startGPS(0);
  	    		}
  	    		if (issmsALLOWED == false)
  	    			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.SEND_SMS},70);
  	    		break;
  	    	}
  	    	case 70: // send sms
              {
                  if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                      issmsALLOWED = true;
                  if (isstorageALLOWED == false)
                      ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},71);
                  break;
              }
            case 71: // write external storage
  	        {
                  if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                      isstorageALLOWED = true;
				  break;
  	        }
  	    }
    }

	@Override
    protected void onStop() 
	{
		Log.e("WebeyeCMSmainActivity","on stop");
		
		getCLEANUP(5);
		
		saveString("active","false"); 
		appActive = false;
		
		stopGPS();
		
		super.onStop();
	}

    
    @Override
    protected void onDestroy() 
	{
		Log.e("WebeyeCMSmainActivity","destroy = "+MainActivity.this);
		super.onDestroy();
	}

    // Registers the app with the GCM service in the background and stores the
  	// resulting registration id in PnsToken (and saves it as "pnsToken").
  	public void getRegId()
	{
		// onPostExecute will be called after execution of doInBackground   	   
	    AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
		{
		    @Override
		    protected String doInBackground(Void... params) 
			{
		        String msg = "";
		        try 
			    {
			        if (gcm == null) 
					{
		                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
		            }
		            PnsToken = gcm.register(PROJECT_NUMBER);
		            saveString(SAVE_PNSTOKEN,PnsToken); 
		            
		            msg = "Device registered, registration ID="+PnsToken;
		            Log.e("WebeyeCMSmainActivity",msg);
		        } 
			    catch (IOException ex) 
			    {
		            msg = "Error :"+ex.getMessage();
		        }
		        return msg;
		    }
		
		    @Override
		    protected void onPostExecute(String msg) 
		    {
		    	Log.e("WebeyeCMSmainActivity","GCM onPostExecute");
		    }
		};
		task.execute(null, null, null);  // void, void, void
	}

    

    // ***********************************************************************************************
    // *** IMPLEMENTATION OF THE SCREENS
    // ***********************************************************************************************
    
    // change the screen view index and display the view
	void displayView(int view) 
	{
        lastView = currentView;
        if (currentView == VIEW_SOSMAP)
        {
        	// remove map fragment from SOSmap layout
		    MapFragment mapFragment = ((MapFragment)getFragmentManager().findFragmentById(R.id.SM_map));
		    if (mapFragment != null)
		    {
			    if (googleMap != null)
				    googleMap.clear();
			    FragmentManager fm = getFragmentManager();
			    FragmentTransaction fragmentTransaction = fm.beginTransaction();
			    fragmentTransaction.remove(mapFragment);
			    fragmentTransaction.commit();			
		    }
        }
		// if still logged in from a previous session, restore the saved credentials and show the alarms screen
		String appin = loadString(SAVE_LOGGEDIN,"false");
		if (appin.equals("true") && currentView == -1)
		{
    		Username = loadString(SAVE_USERNAME,"");
    		PnsToken = loadString(SAVE_PNSTOKEN,"");
    		SignOnToken = loadString(SAVE_SIGNONTOKEN,"");
	    	view = VIEW_ALARMS;
		}
	    currentView = view;
	    if (view == -1) 
	        currentView = VIEW_LOGIN;

		if (currentView == VIEW_LOGIN)
	    {
  		    displayLogin();
	    }
		if (currentView == VIEW_ALARMS)
	    {
  		    displayAlarms();
	    }
		if (currentView == VIEW_PANELS)
	    {
  		    displayPanels();
	    }
		if (currentView == VIEW_SOS)
	    {
  		    displaySOS();
	    }
		if (currentView == VIEW_SIGNALS)
	    {
  		    displaySignals();
	    }
		if (currentView == VIEW_LIVEVIDEO)
	    {
  		    displayLiveVideo();
	    }
		if (currentView == VIEW_RECORDEDVIDEO)
	    {
  		    displayRecordedVideo();
	    }
		if (currentView == VIEW_RECORDEDAUDIO)
	    {
  		    displayRecordedAudio();
	    }		
		if (currentView == VIEW_SOSMAP)
	    {
  		    displaySOSmap();
	    }
		if (currentView == VIEW_GALLERY)
	    {
  		    displayGallery();
	    }
		if (currentView == VIEW_GROUPS)
	    {
  		    displayGroups();
	    }
	}

	
	// ***********************************************************************************************
	// *** DISPLAY SCREENS
	// ***********************************************************************************************

    private void displayLogin() 
	{
		if (loadString(SAVE_PNSTOKEN,"").length() == 0) 
		{
			// fetch the registration ID
	        getRegId();
		}
	    setContentView(R.layout.layout_login);
		isLOGGEDin = false;
		int bx,bh,bm,vx,px,py,pw,ph,pt,pbWid,pbHei;
		vx = 1080; // reference width used for scaling
		px = 1080; // base panel width (do not change, used to scale down/up)
		py = 1030; // base panel height (do not change, used to scale down/up)
		// background
		RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.LOG_background);
		lp.width = screenWidth; 
		lp.height = screenHeight;
		ImageView ivb = (ImageView)findViewById(R.id.LOG_background);
		if (ivb != null)
		{
			if (BUILD_COMPANY == BUILD_WEBEYE)
				ivb.setBackgroundResource(R.drawable.userlogin_background_webeye);
			else if (BUILD_COMPANY == BUILD_SECURITAS)
				ivb.setBackgroundResource(R.drawable.userlogin_background);
			else if (BUILD_COMPANY == BUILD_UAS)
				ivb.setBackgroundResource(R.drawable.userlogin_background_uas);
		}
		// panel
		lp = getLayoutImageView(R.id.LOG_panel); 
		lp.width = screenWidth*px/vx;
		lp.height = screenWidth*py/vx;
		lp.topMargin = screenHeight*48/100 - lp.height/2;
		pt = lp.topMargin;
		ph = lp.height;
		pw = lp.width;
		// powered-by logo
		pbWid = screenWidth*24/100;
		pbHei = pbWid*130/166;
		lp = getLayoutImageView(R.id.LOG_powered); 
		lp.width = pbWid;
		lp.height = pbHei;
		lp.topMargin = screenHeight - pbHei;
		lp.bottomMargin = -pbHei;
		lp.leftMargin = screenWidth/2 - pbWid/2;
		// app name, logo dimension and position
		vx = screenWidth;
		bx = vx*2/100;
		lp = getLayoutImageView(R.id.LOG_logo); 
		lp.height = pt*50/100;
		lp.width = lp.height*710/320;
		lp.topMargin = pt/2 - lp.height/2;
		lp.leftMargin = vx - bx - lp.width;
		bh = lp.height;
		bx = lp.leftMargin;
		bm = lp.topMargin;
		ImageView ivl = (ImageView)findViewById(R.id.LOG_logo);
		if (ivl != null)
		{
			if (BUILD_COMPANY == BUILD_WEBEYE)
				ivl.setBackgroundResource(R.drawable.userlogin_logo_webeye);
			else if (BUILD_COMPANY == BUILD_SECURITAS)
				ivl.setBackgroundResource(R.drawable.userlogin_logo);
			else if (BUILD_COMPANY == BUILD_UAS)
				ivl.setBackgroundResource(R.drawable.userlogin_logo_uas);
		}
		// app name
		bx = bx - screenWidth*2/100;
		lp = getLayoutTextView(R.id.LOG_app);
		lp.topMargin = bm;
		lp.height = bh;
		lp.width = bx;
		lp.leftMargin = screenWidth*2/100*2;
		lp.bottomMargin = 0;
		TextView tv4z = (TextView) findViewById(R.id.LOG_app);
		if (BUILD_COMPANY == BUILD_WEBEYE)
		{
			tv4z.setText("WEBEYE CMS"); 
			tv4z.setTextColor(Color.WHITE);
		}
		else if (BUILD_COMPANY == BUILD_SECURITAS)
		{
			tv4z.setText("ALARM CONTROL");
			tv4z.setTextColor(Color.DKGRAY);
		}
		else if (BUILD_COMPANY == BUILD_UAS)
		{
			tv4z.setText("");
			tv4z.setTextColor(Color.DKGRAY);
		}
		tv4z.setIncludeFontPadding(false);
		tv4z.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv4z.setTextSize(TypedValue.COMPLEX_UNIT_PX,lp.width/9*100/100); 
		// title
		lp = getLayoutTextView(R.id.LOG_title);
		lp.topMargin = pt + ph*392/py;
		lp.height = pt + ph*482/py - lp.topMargin;
		lp.width = pw*978/px - pw*98/px;
		lp.leftMargin = (screenWidth-lp.width)/2;
		TextView tv3 = (TextView) findViewById(R.id.LOG_title);
		if (isLOGGEDin)
			tv3.setText("LOG OUT"); 
		else
			tv3.setText("LOG IN");
		tv3.setIncludeFontPadding(false);
		tv3.setGravity(Gravity.CENTER);
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX,lp.height*75/100); 
		tv3.setTextColor(Color.DKGRAY); 
		// login man
		lp = getLayoutImageView(R.id.LOG_man); 
		lp.topMargin = pt + ph*380/py;
		lp.height = pt + ph*480/py - lp.topMargin;
		lp.width = pw*360/px - pw*250/px;
		lp.leftMargin = pw*250/px;
		// username
		lp = getLayoutTextView(R.id.LOG_username);
		lp.topMargin = pt + ph*524/py;
		lp.height = pt + ph*624/py - lp.topMargin;
		lp.width = pw*978/px - pw*98/px;
		lp.leftMargin = (screenWidth-lp.width)/2;
		TextView tv4 = (TextView) findViewById(R.id.LOG_username);
		tv4.setTypeface(FontThin,Typeface.NORMAL);
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/18); 
		tv4.setIncludeFontPadding(false);
		tv4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv4.setHint("enter username...");
		if (!isLOGGEDin)
			tv4.setEnabled(true);
		else
			tv4.setEnabled(false);
		// password
		lp = getLayoutTextView(R.id.LOG_password);
		lp.topMargin = pt + ph*710/py;
		lp.height = pt + ph*810/py - lp.topMargin;
		lp.width = pw*978/px - pw*98/px;
		lp.leftMargin = (screenWidth-lp.width)/2;
		TextView tv5 = (TextView) findViewById(R.id.LOG_password);
		tv5.setTypeface(FontThin,Typeface.NORMAL);
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/18);
		tv5.setText("");
		tv5.setIncludeFontPadding(false);
		tv5.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		if (isLOGGEDin)
		    tv5.setHint("enter pin...");  
		else
		    tv5.setHint("enter password...");  
		// OK button
		lp = getLayoutTextView(R.id.LOG_ok);
		lp.topMargin = pt + ph*846/py;
		lp.height = pt + ph*950/py - lp.topMargin;
		lp.width = pw*540/px - pw*50/px;
		lp.leftMargin = pw*50/px;
		TextView tv4a = (TextView) findViewById(R.id.LOG_ok);
		tv4a.setIncludeFontPadding(false);
		tv4a.setGravity(Gravity.CENTER);
		tv4a.setTypeface(FontThin,Typeface.NORMAL);
		tv4a.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/18); 
		tv4a.setEnabled(true);
		tv4a.setTextColor(Color.DKGRAY);
        tv4a.setOnClickListener(new OnClickListener()
		{
            @Override
		    public void onClick(View v) 
			{
        	    if (loginConnecting == 0)
        	    {
           		    if (v.getAlpha() == 1.0f)
		   	        {
           			    loginButtons(0,1);
			            TextView tv4b = (TextView)findViewById(R.id.LOG_username);
			            TextView tv5a = (TextView)findViewById(R.id.LOG_password);
			            Username = tv4b.getText().toString();
			            Password = tv5a.getText().toString();
				        getLOGIN(5); 
				        Toast.makeText(getApplicationContext(),"LOG IN - connecting to platform.",Toast.LENGTH_SHORT).show();			            
		   	        }
        	    }
		    }
		});
		// CANCEL button
		lp = getLayoutTextView(R.id.LOG_cancel);
		lp.topMargin = pt + ph*846/py;
		lp.height = pt + ph*950/py - lp.topMargin;
		lp.width = pw*540/px - pw*50/px;
		lp.leftMargin = pw*540/px;
		TextView tv5a = (TextView) findViewById(R.id.LOG_cancel);
		tv5a.setIncludeFontPadding(false);
		tv5a.setGravity(Gravity.CENTER);
		tv5a.setTypeface(FontThin,Typeface.NORMAL);
		tv5a.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/18); 
		tv5a.setTextColor(Color.DKGRAY);
        tv5a.setOnClickListener(new OnClickListener()
		{
            @Override
		    public void onClick(View v)
			{
        		if (v.getAlpha() == 1.0f)
				{
                    try { LOGINclient.cancelAllRequests(true); } catch(Exception e){}
                    LOGINclient = null;
	    	   	    Log.e("WebeyeCMSmainActivity","cancel pressed");
        		    loginButtons(1,0);
				    loginConnecting = 0;
				    Toast.makeText(getApplicationContext(),"LOG IN - cancelled.",Toast.LENGTH_SHORT).show();			            
				}
		    }
		});
		// spinner
		pbWid = pw*540/px - pw*380/px;
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.LOG_spinnerview);
		RelativeLayout.LayoutParams rlayout = (RelativeLayout.LayoutParams)rl.getLayoutParams();
		rlayout.leftMargin = pw*380/px;
		rlayout.rightMargin = pw*700/px;
		rlayout.topMargin = pw*228/px + pt - pbWid;
		rlayout.bottomMargin = pw*742/px;
		rlayout.width = rlayout.rightMargin - rlayout.leftMargin;
		rlayout.rightMargin = 0;
		rlayout.height = rlayout.bottomMargin - rlayout.topMargin;
		// image 1
		lp = getLayoutImageView(R.id.LOG_spinner1); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0 - pbWid;
		lp.leftMargin = pw*0/px;
		// image 2
		lp = getLayoutImageView(R.id.LOG_spinner2); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0 - pbWid;
		lp.leftMargin = pw*160/px;
		// image 3
		lp = getLayoutImageView(R.id.LOG_spinner3); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0;
		lp.leftMargin = pw*0/px;
		// image 4
		lp = getLayoutImageView(R.id.LOG_spinner4); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0;
		lp.leftMargin = pw*160/px;
		// image 5
		lp = getLayoutImageView(R.id.LOG_spinner5); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0 - pbWid;
		lp.leftMargin = pw*160/px;
		// image 6
		lp = getLayoutImageView(R.id.LOG_spinner6); 
		lp.width = pbWid;
		lp.height = pbWid;
		lp.topMargin = pw*172/px + 0 - pbWid;
		lp.leftMargin = pw*160/px;
		// spinner
		ImageView iv1 = (ImageView)findViewById(R.id.LOG_spinner1); iv1.setVisibility(View.INVISIBLE);
		ImageView iv2 = (ImageView)findViewById(R.id.LOG_spinner2); iv2.setVisibility(View.INVISIBLE);
		ImageView iv3 = (ImageView)findViewById(R.id.LOG_spinner3); iv3.setVisibility(View.INVISIBLE);
		ImageView iv4 = (ImageView)findViewById(R.id.LOG_spinner4); iv4.setVisibility(View.INVISIBLE);
		ImageView iv5 = (ImageView)findViewById(R.id.LOG_spinner5); iv5.setVisibility(View.INVISIBLE);
		ImageView iv6 = (ImageView)findViewById(R.id.LOG_spinner6); iv6.setVisibility(View.INVISIBLE);
		// set up enabled/disabled
		loginButtons(1,0);
	}

    private void loginButtons(int left,int right) 
	{
   		TextView ok = (TextView)findViewById(R.id.LOG_ok);
   		if (ok != null)
   		{
   			if (left == 0)
   				ok.setAlpha(0.5f);
   		    else 
   		    	ok.setAlpha(1.0f);
   		}
   		TextView cancel = (TextView)findViewById(R.id.LOG_cancel);
   		if (cancel != null)
   		{
   			if (right == 0)
   			    cancel.setAlpha(0.5f);
   		    else 
   		    	cancel.setAlpha(1.0f);
   		}
	}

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
                                        displayIbox(IBOX_AL_RETRIEVING_ALARM_WAITING);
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
                                    displayIbox(IBOX_AL_RETRIEVING_ALARM_WAITING);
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
                                    displayView(VIEW_LIVEVIDEO);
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
                        displayView(VIEW_SOSMAP);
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
            tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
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
            tv1.setTypeface(FontBold, Typeface.NORMAL);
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
            tv2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            String txt = sos.user.toLowerCase();
            tv2.setText(txt);
            tv2.setTypeface(FontThin, Typeface.NORMAL);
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
            tvtime.setGravity(Gravity.CENTER);
            tvtime.setText(sos.userTime);
            tvtime.setTypeface(FontThin, Typeface.NORMAL);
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
            tvdate.setGravity(Gravity.CENTER);
            tvdate.setText(sos.userDate);
            tvdate.setTypeface(FontThin, Typeface.NORMAL);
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
                                displayView(VIEW_RECORDEDAUDIO);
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
            tv.setGravity(Gravity.CENTER);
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
            tv.setGravity(Gravity.CENTER);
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
                                    displayView(VIEW_RECORDEDVIDEO);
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
            tv.setTypeface(FontBold, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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
            tv.setTypeface(FontBold, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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
            tv.setTypeface(FontThin, Typeface.NORMAL);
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

									if (currentView == VIEW_LIVEVIDEO) {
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
            // 3) Repeat while the map view is shown

            final Handler h = new Handler();
            final int delay=500; //in millis



            h.postDelayed(new Runnable()
            {
                public void run()
                {
                    if (currentView==VIEW_SOSMAP) {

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
                        if (currentView==VIEW_SOSMAP) h.postDelayed(this, 1000L);
                    }  else {
                        try {
                            manMarker.remove();
                        } catch (Exception e){}
                        manMarker=null;
                    }

                }
            }, delay);
        } catch (Exception e) {
            displayView(VIEW_SOS);
        }


    }

	//sosmap
	@Override
	public void onMapReady(GoogleMap m) {
		googleMap = m;
	}

    void leftRightState(int on)
    {
        ImageButton ib1 = (ImageButton) findViewById(R.id.SM_left) ;
        if(null != ib1)
        {
            if(on==0) ib1.setVisibility(View.INVISIBLE);
            else ib1.setVisibility(View.VISIBLE);
        }

        ImageButton ib2 = (ImageButton) findViewById(R.id.SM_right) ;
        if(null != ib2)
        {
            if(on==0) ib2.setVisibility(View.INVISIBLE);
            else ib2.setVisibility(View.VISIBLE);
        }
    }

    void updateSOSmap()
    {
        TextView tv = (TextView) findViewById(R.id.SM_remaining) ;
        if(null != tv)
        {
            int te = Integer.valueOf(sosCurrent.trackingExpire);if(te<0)te=0;

            int minutes = te / 60;
            int seconds = te - (minutes*60);

            DecimalFormat formatter = new DecimalFormat("00");
            String aFormatted = formatter.format(seconds);
            tv.setText("Time Remaining: "+minutes+":"+aFormatted);
        }

        if(googleMap!=null) {
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter(){

                @Override
                public View getInfoWindow(Marker arg0) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {

                    LinearLayout info = new LinearLayout(MainActivity.this);
                    info.setOrientation(LinearLayout.VERTICAL);

                    TextView title = new TextView(MainActivity.this);
                    title.setTextColor(Color.BLACK);
                    title.setGravity(Gravity.CENTER);
                    title.setTypeface(null, Typeface.BOLD);
                    title.setText(marker.getTitle());

                    TextView snippet = new TextView(MainActivity.this);
                    snippet.setTextColor(Color.GRAY);
                    snippet.setText(marker.getSnippet());

                    info.addView(title);
                    info.addView(snippet);

                    return info;
                }
            });
        }


        if(sosUpdates.size()>0)
        {
            gpsUpdate gud = sosUpdates.get(0);

            final double lat = Double.valueOf(gud.Lat);
            final double lon = Double.valueOf(gud.Lon);

            if(mapUpdated==1)//Map is ready
            if(islocationALLOWED)if(this.Lat!=0 && this.Lon!=0)//there is a current locationset
            {
                int drw = R.drawable.step1;
                if(manFrame==1)drw = R.drawable.step2;
                if(manFrame==2)drw = R.drawable.step3;
                if(manFrame==3)drw = R.drawable.step4;
                if(manFrame==4)drw = R.drawable.step5;
                if(manFrame==5)drw = R.drawable.step6;
                if(manFrame==6)drw = R.drawable.step7;
                if(manFrame==7)drw = R.drawable.step8;

                if(manMarker!=null) {
                    manMarker.setIcon(BitmapDescriptorFactory.fromResource(drw));
                    manMarker.setPosition(new LatLng(Lat, Lon));
                    manMarker.setSnippet(this.Lat + ", " + this.Lon);
                }
                else
                    manMarker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Lat, Lon))
                            .title("Your location is")
                            .snippet(Lat + ", " + Lon)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.step1)));

            }

            if(mapUpdated==0)//move camera to the first update position
            {
                Log.e("WebeyeCMSmainActivity","MOVE THE CAMERA");

                LatLng position = new LatLng(lat,lon);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(position)      // Sets the center of the map to target
                        .zoom(16)
                        .build();                   // Creates a CameraPosition from the builder

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                mapUpdated=1;

                googleMap.clear();

                // scrolling stays off while the camera animates, then is enabled again
                googleMap.getUiSettings().setScrollGesturesEnabled(false);
                Runnable rm = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            googleMap.getUiSettings().setScrollGesturesEnabled(true);
                        }
                        catch (Exception e)
                        {Log.e("WebeyeCMSmainActivity","exception on map gesture enabling");}
                    }
                };
                rotHandler.postDelayed(rm, 2000);
            }
            else
            {
                if(sosUpdates.size() == markerUpdates.size()) return;//no map update required
            }

            for (int i=0;i<markerUpdates.size();i++)
            {
                markerUpdates.get(i).remove();
            }
            markerUpdates.clear();

            if(polyline!=null)
                polyline.remove();
            polyline=null;

            PolylineOptions rectOptions = new PolylineOptions();

            for (int i=0;i<sosUpdates.size();i++) {
                gpsUpdate sos = sosUpdates.get(i);
                double lat1 = Double.valueOf(sos.Lat);
                double lon1 = Double.valueOf(sos.Lon);

                int ind = i + 1;
                String TTL = "Update " + ind + " of " + sosUpdates.size();
                String SNIP = sos.Timestamp + "\n" + lat1 + ", " + lon1;

                Marker newMarker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat1, lon1))
                        .title(TTL)
                        .snippet(SNIP));

                if(i==0)
                {
                    newMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }
                else
                if(i==sosUpdates.size()-1)
                {
                    newMarker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                }
                else
                {
                    newMarker.setFlat(true);
                    newMarker.setAnchor(0.11f, 0.06f);
                    newMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_bluemarker));
                }

                markerUpdates.add(newMarker);

                rectOptions.add(new LatLng(lat1, lon1));
            }

            // Get back the mutable Polyline
            polyline = googleMap.addPolyline(rectOptions);
            polyline.setWidth(4);
            polyline.setColor(Color.argb(0x0FF, 0x03E, 0x0A5, 0x0D6));//bluegray


            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    currentMarker=-1;
                    for (int i=0;i<markerUpdates.size();i++)
                    {
                        Marker nmarker = markerUpdates.get(i);
                        if(nmarker.equals(marker))
                        {
                            currentMarker=i;
                            break;
                        }
                    }

                    if(currentMarker!=-1)
                    {
                        Log.e("WebeyeCMSmainActivity","known marker pressed");
                        leftRightState(1);

                    }
                    else
                    {
                        Log.e("WebeyeCMSmainActivity","unknown marker pressed");
                        leftRightState(0);

                    }
                    return false; // Returning true indicates that we have consumed the event and that we do not wish for the default behavior to occur.
                }
            });


            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    currentMarker=-1;

                    Log.e("Map", "Map clicked");
                    leftRightState(0);
                }
            });


        }

        Log.e("WebeyeCMSmainActivity","finish");
    }

    void updateGalleryButtons()
    {
        TextView button1 = (TextView) findViewById(R.id.GA_edit);
        TextView button2 = (TextView) findViewById(R.id.GA_cancel);
        TextView button3 = (TextView) findViewById(R.id.GA_delete);
        TextView button4 = (TextView) findViewById(R.id.GA_share);

        if(galleryEditOn == false)
        {
            if(button1 != null)button1.setVisibility(View.VISIBLE);
            if(button2 != null)button2.setVisibility(View.INVISIBLE);
            if(button3 != null)button3.setVisibility(View.INVISIBLE);
            if(button4 != null)button4.setVisibility(View.INVISIBLE);

        }
        else
        {
            if(button1 != null)button1.setVisibility(View.INVISIBLE);
            if(button2 != null)button2.setVisibility(View.VISIBLE);
            if(button3 != null)button3.setVisibility(View.VISIBLE);
            if(button4 != null)button4.setVisibility(View.VISIBLE);
        }
    }

    void updateGallery(int ypos)
    {
        ArrayList<String> vlist = new ArrayList<String>();

        RelativeLayout scrollLayout = (RelativeLayout) findViewById(R.id.GA_scrollLayout);

        if(scrollLayout != null)
        {
            if(ypos != -1000)
            {
                //update gallery to show photos
                ScrollView contentView = (ScrollView) findViewById(R.id.GA_content);

                if (contentView != null)
                {
                    ypos = contentView.getScrollY();
                }

                //remove all those views outside range
                int index = 0;
                Log.e("WebeyeCMSmainActivity", "child count = " + scrollLayout.getChildCount());

                while(index < scrollLayout.getChildCount())
                {
                    View nextChild = scrollLayout.getChildAt(index);

                    if(nextChild instanceof RelativeLayout)
                    {
                        float nyp = nextChild.getY();
                        if((nyp < ypos - screenHeight) || (nyp > ypos + 2*screenHeight))
                        {
                            //remove from list
                            Log.e("WebeyeCMSmainActivity", "index to remove="+index+", ypos="+nyp+
                                           ", type="+nextChild+", tag="+nextChild.getTag());
                            scrollLayout.removeViewAt(index);
                            index--;
                        }
                        else
                        {
                            String tag = (String) nextChild.getTag();
                            vlist.add(tag);
                        }
                    }
                    index++;
                }
            }
            else
            {
                scrollLayout.removeAllViews();
            }

            int wi, he, xd, xp, yp;

            wi = (screenWidth * 46) / 100;
            he = (wi * 128) / 100;

            xd = (screenWidth * 2) / 100;
            xp = (screenWidth * 2) / 100;
            yp = xp;

            for(int i=0; i<currentFiles.size(); i++)
            {
                deliveredFile dd = currentFiles.get(i);

                if(yp >= ypos - screenHeight && yp <= ypos + (2*screenHeight))
                {
                    //new photo needing to be added
                    boolean fnd = false;
                    String tg = dd.fileName;
                    for(int j=0; j<vlist.size(); j++)
                    {
                        if(tg.equals(vlist.get(j)))fnd = true;
                    }

                    if(fnd == false)
                    {
                        Log.e("WebeyeCMSmainActivity", "add new image " + i);

                        RelativeLayout vw = getNewSNAPSHOT(0, 0, wi, he, dd);
                        RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(
                                         RelativeLayout.LayoutParams.WRAP_CONTENT,
                                         RelativeLayout.LayoutParams.WRAP_CONTENT);

                        tvnlp.topMargin = yp;
                        tvnlp.height = he;
                        tvnlp.width = screenWidth;
                        tvnlp.leftMargin = xp;
                        vw.setLayoutParams(tvnlp);

                        vw.setTag(dd.fileName);

                        scrollLayout.addView(vw);

                        vw.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                            }
                        });
                    }
                }

                if(i < currentFiles.size()-1)
                {
                    xp = xp + wi + xd + xd;
                    if(xp >= screenWidth - wi)
                    {
                        xp = xd;
                        yp = yp + he + xd;
                    }
                }
            }
        }
    }

    void displayGallery()
    {
        //gallery-setup activity
        galleryEditOn = false;
        setContentView(R.layout.layout_gallery);

        int sypos = displayHeader("Snapshot Gallery", "","");

        ImageView backgroundView = (ImageView) findViewById(R.id.GA_bkg);
        if(backgroundView != null)
        {
            RelativeLayout.LayoutParams backgroundLayout = getLayoutImageView(R.id.GA_bkg);
            backgroundLayout.leftMargin = 0;
            backgroundLayout.topMargin = 0;
            backgroundLayout.width = screenWidth;
            backgroundLayout.height = screenHeight;

            if(BUILD_COMPANY == BUILD_WEBEYE)backgroundView.setBackgroundResource(R.drawable.alarm_background_webeye);
            else if(BUILD_COMPANY == BUILD_SECURITAS)backgroundView.setBackgroundResource(R.drawable.alarm_background);
            else if(BUILD_COMPANY == BUILD_UAS)backgroundView.setBackgroundResource(R.drawable.alarm_background_uas);
        }

        final int swid = screenWidth;
        final int sypos2 = sypos;

        int shei = screenHeight - sypos;

        //add custom-icons region
        final int bhei = (screenWidth * 16) / 100;
        int bdiv = (screenWidth*5)/100;

        final int bypos = screenHeight - bhei - bdiv;

        ScrollView contentView = (ScrollView) findViewById(R.id.GA_content);
        if(contentView != null)
        {
            contentView.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams tvnlp = getLayoutScrollView(R.id.GA_content);
            tvnlp.leftMargin = 0;
            tvnlp.topMargin = sypos2;
            tvnlp.width = swid;
            tvnlp.height = bypos - sypos2;

            contentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
            {
                @Override
                public void onScrollChanged()
                {
                    ScrollView contentView = (ScrollView) findViewById(R.id.GA_content);
                    if(contentView != null)
                    {
                        int xscroll = contentView.getScrollX();
                        int yscroll = contentView.getScrollY();

                        //scrolled callback
                        updateGallery(yscroll);
                    }
                }
            });
        }

        ImageView bar = (ImageView) findViewById(R.id.GA_bar);
        if(bar != null)
        {
            RelativeLayout.LayoutParams tcnlp = getLayoutImageView(R.id.GA_bar);
            tcnlp.leftMargin = 0;
            tcnlp.topMargin = bypos;
            tcnlp.bottomMargin = -bypos;
            tcnlp.width = swid;
            tcnlp.height = bhei;
        }

        //add edit/cancel/delete/share buttons
        int bwid = (screenWidth * 28) /100;
        int left = screenWidth/5;
        int mid = screenWidth/2;
        int right = screenWidth - left;

        TextView button = (TextView) findViewById(R.id.GA_edit);
        if(button != null)
        {
            button.setBackgroundResource(R.drawable.gallery_darkgrey_button);
            button.setText("edit");
            button.setPadding(0, 0, 0, 0);
            button.setIncludeFontPadding(false);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams tcnlp = getLayoutTextView(R.id.GA_edit);
            tcnlp.leftMargin = mid - bwid/2;
            tcnlp.topMargin = bhei/4 + bypos;
            tcnlp.bottomMargin = -bhei;
            tcnlp.width = bwid;
            tcnlp.height = bhei/2;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tcnlp.height*65)/100);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //edit icon clicked
                    galleryEditOn = true;
                    updateGalleryButtons();
                }
            });
        }

        button = (TextView) findViewById(R.id.GA_cancel);
        if(button != null)
        {
            button.setBackgroundResource(R.drawable.gallery_darkgrey_button);
            button.setText("cancel");
            button.setPadding(0, 0, 0 ,0);
            button.setIncludeFontPadding(false);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams tcnlp = getLayoutTextView(R.id.GA_cancel);
            tcnlp.leftMargin = left - bwid/2;
            tcnlp.topMargin = bhei/4 + bypos;
            tcnlp.bottomMargin = -bhei;
            tcnlp.width = bwid;
            tcnlp.height = bhei/2;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tcnlp.height*65)/100);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //cancel icon clicked
                    galleryEditOn = false;
                    currentSelected.clear();
                    updateGallery(-1000);
                    updateGalleryButtons();
                }
            });
        }

        button = (TextView) findViewById(R.id.GA_delete);
        if(button != null)
        {
            button.setBackgroundResource(R.drawable.gallery_darkgrey_button);
            button.setText("delete");
            button.setPadding(0, 0, 0, 0);
            button.setIncludeFontPadding(false);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams tcnlp = getLayoutTextView(R.id.GA_delete);
            tcnlp.leftMargin = mid - bwid/2;
            tcnlp.topMargin = bhei/4 + bypos;
            tcnlp.bottomMargin = -bhei;
            tcnlp.width = bwid;
            tcnlp.height = bhei/2;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tcnlp.height*65)/100);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //delete icon clicked
                    if(currentSelected.size() == 0)
                    {
                        //no images selected - show warning dialogue box
                        showDialogueBox("GALLERY DELETE", "there are no snapshots selected");
                    }
                    else
                    {
                        //delete selected image files
                        for(int i=0; i<currentSelected.size(); i++)
                        {
                            String tag = currentSelected.get(i);
                            int which = -1;
                            for(int j=0; j<currentFiles.size(); j++)
                            {
                                deliveredFile df = currentFiles.get(j);
                                String file = "SEL_"+df.fileName;
                                if(tag.equals(file))which = j;
                            }
                            if(which != -1)
                            {
                                deliveredFile df = currentFiles.get(which);
                                File file = new File(df.fileName);
                                boolean deleted = file.delete();
                                currentFiles.remove(which);
                                Log.e("WebeyeCMSmainActivity", "file deleted = " + file.toString()+", state="+deleted);
                            }
                        }

                        //show confirmation dialogue box
                        showDialogueBox("GALLERY", "Snapshots have been deleted");
                        currentSelected.clear();
                        updateGallery(-1000);
                    }
                }
            });
        }

        button = (TextView) findViewById(R.id.GA_share);
        if(button != null)
        {
            button.setBackgroundResource(R.drawable.gallery_darkgrey_button);
            button.setText("share");
            button.setPadding(0, 0, 0, 0);
            button.setIncludeFontPadding(false);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams tcnlp = getLayoutTextView(R.id.GA_share);
            tcnlp.leftMargin = right - bwid/2;
            tcnlp.topMargin = bhei/4 + bypos;
            tcnlp.bottomMargin = -bhei;
            tcnlp.width = bwid;
            tcnlp.height = bhei/2;
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tcnlp.height*65)/100);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //share icon clicked
                    if(currentSelected.size() == 0)
                    {
                        //no images selected - show warning dialogue box
                        showDialogueBox("GALLERY SHARE", "there are no snapshots selected");
                    }
                    else if(currentSelected.size() > 10)
                    {
                        //too many images to share - maximum of 10
                        showDialogueBox("GALLERY SHARE", "No more than 10 images can be shared at once.");
                    }
                    else
                    {
                        final Intent share = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                        share.setType("image/jpeg");
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        for(int i=0; i<currentSelected.size(); i++)
                        {
                            String tag = currentSelected.get(i);
                            int which = -1;
                            for(int j=0; j<currentFiles.size(); j++)
                            {
                                deliveredFile df = currentFiles.get(j);
                                String file = "SEL_"+df.fileName;
                                if(tag.equals(file))which = j;
                            }
                            if(which != -1)
                            {
                                deliveredFile df = currentFiles.get(which);
                                uris.add(Uri.parse("file://"+df.fileName));
                                Log.e("WebeyeCMSmainActivity", "file shared = " + df.fileName);
                            }
                        }
                        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(Intent.createChooser(share, "Share Image"));
                        currentSelected.clear();
                        updateGallery(-1000);
                    }
                }
            });
        }

        ImageView fade = (ImageView) findViewById(R.id.GA_fade);
        if(fade != null)
        {
            RelativeLayout.LayoutParams backgroundLayout = getLayoutImageView(R.id.GA_fade);
            backgroundLayout.leftMargin = 0;
            backgroundLayout.topMargin = 0;
            backgroundLayout.width = screenWidth;
            backgroundLayout.height = screenHeight;
            fade.setVisibility(View.INVISIBLE);

            fade.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //fade clicked - hide the snapshot detail views
                    ImageView fade = (ImageView) findViewById(R.id.GA_fade);
                    if(fade != null)fade.setVisibility(View.INVISIBLE);
                    ImageView border = (ImageView) findViewById(R.id.GA_border);
                    if(border != null)border.setVisibility(View.INVISIBLE);
                    ImageView image = (ImageView) findViewById(R.id.GA_image);
                    if(image != null)image.setVisibility(View.INVISIBLE);
                    TextView text1 = (TextView) findViewById(R.id.GA_text1);
                    if(text1 != null)text1.setVisibility(View.INVISIBLE);
                    TextView text2 = (TextView) findViewById(R.id.GA_text2);
                    if(text2 != null)text2.setVisibility(View.INVISIBLE);
                    TextView text3 = (TextView) findViewById(R.id.GA_text3);
                    if(text3 != null)text3.setVisibility(View.INVISIBLE);
                    TextView text4 = (TextView) findViewById(R.id.GA_text4);
                    if(text4 != null)text4.setVisibility(View.INVISIBLE);
                    TextView text5 = (TextView) findViewById(R.id.GA_text5);
                    if(text5 != null)text5.setVisibility(View.INVISIBLE);
                }
            });
         }

        int wi, he, xp, yp;

        wi = (screenWidth*90)/100;
        he = (wi * 128)/100;
        xp = (screenWidth - wi)/2;
        yp = (screenHeight - he)/2;

        ImageView border = (ImageView) findViewById(R.id.GA_border);
        if(border != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutImageView(R.id.GA_border);
            tvnlp.leftMargin = xp;
            tvnlp.topMargin = yp;
            tvnlp.width = wi;
            tvnlp.height = he;
            border.setVisibility(View.INVISIBLE);
        }

        int iwi,ihe,ix,iy;

        iwi = (wi*94)/100;
        ihe = (iwi * 75)/100;
        ix = (wi - iwi)/2;
        iy = ix;

        ImageView image = (ImageView) findViewById(R.id.GA_image);
        if(image != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutImageView(R.id.GA_image);
            tvnlp.leftMargin = xp + ix;
            tvnlp.topMargin = yp + iy;
            tvnlp.width = iwi;
            tvnlp.height = ihe;
            image.setVisibility(View.INVISIBLE);
        }

        int txw, txah, txx, txy, txh;

        txw = iwi;
        txah = he - ((iy*2) + ihe);

        txx = ix;
        txy = yp + iy + ihe;
        txh = txah/5;

        TextView text1 = (TextView)findViewById(R.id.GA_text1);
        if(text1 != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutTextView(R.id.GA_text1);
            tvnlp.leftMargin = xp + txx;
            tvnlp.topMargin = txy;
            tvnlp.width = txw;
            tvnlp.height = txh;
            text1.setVisibility(View.INVISIBLE);
            text1.setText("");

            int textSize2 = (80 * txh) / 100;
            text1.setTextColor(Color.DKGRAY);
            text1.setPadding(0, 0, 0, 0);
            text1.setGravity(Gravity.CENTER);
            text1.setIncludeFontPadding(false);
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }

        TextView text2 = (TextView)findViewById(R.id.GA_text2);
        if(text2 != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutTextView(R.id.GA_text2);
            tvnlp.leftMargin = xp + txx;
            tvnlp.topMargin = txy + txh;
            tvnlp.width = txw;
            tvnlp.height = txh;
            text2.setVisibility(View.INVISIBLE);
            text2.setText("");

            int textSize2 = (80 * txh) / 100;
            text2.setTextColor(Color.DKGRAY);
            text2.setPadding(0, 0, 0, 0);
            text2.setGravity(Gravity.CENTER);
            text2.setIncludeFontPadding(false);
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }

        TextView text3 = (TextView)findViewById(R.id.GA_text3);
        if(text3 != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutTextView(R.id.GA_text3);
            tvnlp.leftMargin = xp + txx;
            tvnlp.topMargin = txy + 2*txh;
            tvnlp.width = txw;
            tvnlp.height = txh;
            text3.setVisibility(View.INVISIBLE);
            text3.setText("");

            int textSize2 = (80 * txh) / 100;
            text3.setTextColor(Color.DKGRAY);
            text3.setPadding(0, 0, 0, 0);
            text3.setGravity(Gravity.CENTER);
            text3.setIncludeFontPadding(false);
            text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }

        TextView text4 = (TextView)findViewById(R.id.GA_text4);
        if(text4 != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutTextView(R.id.GA_text4);
            tvnlp.leftMargin = xp + txx;
            tvnlp.topMargin = txy + 3*txh;
            tvnlp.width = txw;
            tvnlp.height = txh;
            text4.setVisibility(View.INVISIBLE);
            text4.setText("");

            int textSize2 = (80 * txh) / 100;
            text4.setTextColor(Color.DKGRAY);
            text4.setPadding(0, 0, 0, 0);
            text4.setGravity(Gravity.CENTER);
            text4.setIncludeFontPadding(false);
            text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }

        TextView text5 = (TextView)findViewById(R.id.GA_text5);
        if(text5 != null)
        {
            RelativeLayout.LayoutParams tvnlp = getLayoutTextView(R.id.GA_text5);
            tvnlp.leftMargin = xp + txx;
            tvnlp.topMargin = txy + 4*txh;
            tvnlp.width = txw;
            tvnlp.height = txh;
            text5.setVisibility(View.INVISIBLE);
            text5.setText("");

            int textSize2 = (80 * txh) / 100;
            text5.setTextColor(Color.DKGRAY);
            text5.setPadding(0, 0, 0, 0);
            text5.setGravity(Gravity.CENTER);
            text5.setIncludeFontPadding(false);
            text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        }

        updateGalleryButtons();

        currentSelected.clear();
        updateGallery(-1000);
    }

    // GALLERY

    RelativeLayout getNewSNAPSHOT(int xp, int yp, int wi, int he, deliveredFile dd)
    {
        RelativeLayout rowLayout = new RelativeLayout(this);

        int imy = wi * 5 / 100;
        int imx = wi * 5 / 100;
        int imw = wi * 90 / 100;
        int imh = imw * 75 / 100;

        int th = (he - (imy * 2 + imh)) / 5;
        int ty = imy+imh;

        // draw background
        ImageView iv = new ImageView(this);
        if (iv != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = xp;
            lp.topMargin = yp;
            lp.width = wi;
            lp.height = he;

            iv.setLayoutParams(lp);
            iv.setBackgroundColor(Color.argb(255,255,255,255));
            iv.setTag(dd.fileName);

            rowLayout.addView(iv);

            final ImageView thisImage = iv;
            thisImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (galleryEditOn == false)
                    {
                        ImageView imgView = (ImageView) MainActivity.this.findViewById(R.id.GA_fade);
                        if (imgView != null) {
                            imgView.setVisibility(View.VISIBLE);
                            imgView.setBackgroundColor(Color.argb(192, 0, 0, 0));
                        }
                        imgView = (ImageView) MainActivity.this.findViewById(R.id.GA_border);
                        if (imgView != null) {
                            imgView.setVisibility(View.VISIBLE);
                            imgView.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        }
                        imgView = (ImageView) MainActivity.this.findViewById(R.id.GA_image);
                        if (imgView != null) {
                            imgView.setVisibility(View.VISIBLE);
                            Bitmap bmImg = BitmapFactory.decodeFile(v.getTag().toString());
                            imgView.setImageBitmap(bmImg);
                        }

                        int foundFile = -1;
                        deliveredFile df;
                        for (int k = 0; k < currentFiles.size(); k++) {
                            df = currentFiles.get(k);
                            if (df.fileName.equals(v.getTag().toString()))
                                foundFile = k;
                        }

                        if (foundFile != -1) {
                            df = currentFiles.get(foundFile);

                            TextView txtTitle = (TextView) MainActivity.this.findViewById(R.id.GA_text1);
                            if (txtTitle != null) {
                                txtTitle.setText(df.deviceFolder);
                                txtTitle.setVisibility(View.VISIBLE);
                            }
                            txtTitle = (TextView) MainActivity.this.findViewById(R.id.GA_text2);
                            if (txtTitle != null) {
                                txtTitle.setText("cam: " + df.cameraFolder);
                                txtTitle.setVisibility(View.VISIBLE);
                            }
                            txtTitle = (TextView) MainActivity.this.findViewById(R.id.GA_text3);
                            if (txtTitle != null) {
                                txtTitle.setText("area: " + df.areaFolder);
                                txtTitle.setVisibility(View.VISIBLE);
                            }

                            txtTitle = (TextView) MainActivity.this.findViewById(R.id.GA_text4);
                            if (txtTitle != null) {
                                txtTitle.setText("site: " + df.siteFolder);
                                txtTitle.setVisibility(View.VISIBLE);
                            }
                            txtTitle = (TextView) MainActivity.this.findViewById(R.id.GA_text5);
                            if (txtTitle != null) {
                                txtTitle.setText(df.date);
                                txtTitle.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else
                    {
                        // add to selected items
                        String tg = "SEL_"+v.getTag().toString();

                        RelativeLayout rl = (RelativeLayout)MainActivity.this.findViewById(R.id.GA_scrollLayout);
                        for (int p = 0; p<rl.getChildCount();p++)
                        {
                            View vw  = rl.getChildAt(p);
                            if (vw.getClass().toString().equals("class android.widget.RelativeLayout"))
                            {
                                RelativeLayout rl2 = (RelativeLayout)vw;
                                for (int o = 0; o<rl2.getChildCount();o++)
                                {
                                    View vw2 = rl2.getChildAt(o);
                                    if (vw2.getTag()!=null)
                                        if (vw2.getTag().equals(tg))
                                        {
                                            vw2.setVisibility(View.VISIBLE);
                                            currentSelected.add(tg);
                                            Log.e("WebeyeCMSmainActivity", "added=" + tg);
                                        }
                                }
                            }
                        }
                    }
                }
            });

        }

        iv = new ImageView(this);
        if (iv != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = xp+imx;
            lp.topMargin = yp+imy;
            lp.width = imw;
            lp.height = imh;

            iv.setLayoutParams(lp);
            iv.setBackgroundColor(Color.argb(255,255,255,255));
            Bitmap bmImg = BitmapFactory.decodeFile(dd.fileName);
            iv.setImageBitmap(bmImg);

            rowLayout.addView(iv);
        }

        for (int p = 0; p<5;p++)
        {
            TextView txtTitle = new TextView(this);
            if (txtTitle != null) {
                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvnlp.leftMargin = xp + imx;
                tvnlp.topMargin = yp + ty;
                tvnlp.width = imw;
                tvnlp.height = th;
                txtTitle.setLayoutParams(tvnlp);
                txtTitle.setBackgroundColor(Color.TRANSPARENT);
                txtTitle.setPadding(0, 0, 0, 0);
                txtTitle.setIncludeFontPadding(false);
                txtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                txtTitle.setMaxLines(1);
                txtTitle.setTextColor(Color.DKGRAY);
                if (p==0) txtTitle.setText(dd.deviceFolder);
                if (p==1) txtTitle.setText("cam: "+dd.cameraFolder);
                if (p==2) txtTitle.setText("area: "+dd.areaFolder);
                if (p==3) txtTitle.setText("site: "+dd.siteFolder);
                if (p==4) txtTitle.setText(dd.date);

                txtTitle.setLines(1);
                txtTitle.setMaxLines(1);
                txtTitle.setEllipsize(TextUtils.TruncateAt.END);

                txtTitle.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
                txtTitle.setBackgroundColor(Color.WHITE);

                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, th*70/100);

                rowLayout.addView(txtTitle);
                ty += th;
            }
        }

        // add selected icon
        ImageView iconSel = new ImageView(this);
        if (iconSel != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = xp;
            lp.topMargin = yp;
            lp.width = wi;
            lp.height = he;

            iconSel.setLayoutParams(lp);
            iconSel.setBackgroundResource(R.drawable.gallery_selected);
            iconSel.setTag("SEL_"+dd.fileName);

            // if in array already
            String fn = "SEL_"+dd.fileName;
            boolean gotit = false;
            for (int k = 0;k<currentSelected.size();k++)
            {
                String tg = currentSelected.get(k);
                if (fn.equals(tg))
                {
                    gotit = true;
                }
            }

            if (gotit == false)
                iconSel.setVisibility(View.INVISIBLE);
            else
                iconSel.setVisibility(View.VISIBLE);

            rowLayout.addView(iconSel);

            iconSel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    if (galleryEditOn==true) {

                        v.setVisibility(View.INVISIBLE);

                        // unselect it
                        String ttg = v.getTag().toString();

                        // delete item from array
                        int which = -1;
                        for (int k = 0; k < currentSelected.size(); k++) {
                            String tg = currentSelected.get(k);
                            if (tg.equals(ttg)) {
                                which = k;
                            }
                        }

                        if (which != -1)
                            currentSelected.remove(which);

                        Log.e("WebeyeCMSmainActivity", "deleted=" + currentSelected.size());
                    }
                }
            });
        }

        return rowLayout;
    }

    // UPDATE GROUPS
    void displayGroups()
    {
        setContentView(R.layout.layout_groups);

        // header
        int sypos = displayHeader("Groups / Sites","","");

        // background
        ImageView iv = (ImageView)MainActivity.this.findViewById(R.id.GR_bkg);
        if (iv != null)
        {
            RelativeLayout.LayoutParams lp = getLayoutImageView(R.id.GR_bkg);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = MainActivity.screenWidth;
            lp.height = MainActivity.screenHeight;

            if (BUILD_COMPANY == BUILD_WEBEYE)
                iv.setBackgroundResource(R.drawable.alarm_background_webeye);

            else
            if (BUILD_COMPANY == BUILD_SECURITAS)
                iv.setBackgroundResource(R.drawable.alarm_background);

            else
            if (BUILD_COMPANY == BUILD_UAS)
                iv.setBackgroundResource(R.drawable.alarm_background_uas);
       }

        // resize scrollview to fill the page below the header
        int swid = MainActivity.screenWidth;
        int shei = MainActivity.screenHeight - sypos;

        // scroll view
        ScrollView sv = (ScrollView)MainActivity.this.findViewById(R.id.GR_content);
        if (sv != null) {
            sv.setBackgroundColor(Color.TRANSPARENT);

            RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.GR_content);
            lp.leftMargin = 0;
            lp.topMargin = sypos;
            lp.width = swid;
            lp.height = shei;
        }

        currentGroups.clear();
        currentSites.clear();

        // update group layout
        updateGroups();

        // get info
        getGROUPS(5,"",0);
    }

    void updateGroups()
    {
        lastUpdatedGroups = "groups";

        RelativeLayout rl = (RelativeLayout)MainActivity.this.findViewById(R.id.GR_scrollLayout);
        if (rl!=null)
        {
            rl.removeAllViews();

            int yp = 0;
            int he = MainActivity.screenWidth * 144/1080;
            for (int k = 0;k<currentGroups.size();k++)
            {
                groupData grp = currentGroups.get(k);
                if (k==0)
                {
                    // add parent
                    final RelativeLayout vw = getNewGROUPview(-1,false,he);

                    RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvnlp.topMargin = yp;
                    tvnlp.height = he;
                    tvnlp.width = MainActivity.screenWidth;
                    tvnlp.leftMargin = 0;
                    vw.setLayoutParams(tvnlp);

                    vw.setTag(grp.idv);
                    rl.addView(vw);

                    vw.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            if (groupHistory.size() > 1) {
                                displayIbox(IBOX_GR_SITES_WAITING);
                                groupData gd = groupHistory.get(groupHistory.size() - 2);

                                getGROUPS(5, gd.idv, 1);
                            }
                        }
                    });

                    yp += he;
                }

                final RelativeLayout vw = getNewGROUPview(k,true,he);

                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvnlp.topMargin = yp;
                tvnlp.height = he;
                tvnlp.width = MainActivity.screenWidth;
                tvnlp.leftMargin = 0;
                vw.setLayoutParams(tvnlp);

                vw.setTag(grp.idv);
                rl.addView(vw);
                vw.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        displayIbox(IBOX_GR_SITES_WAITING);
                        getGROUPS(5, v.getTag().toString(), 0);
                    }
                });

                yp += he;
            }
        }
    }

    // UPDATE SITES
    void updateSites()
    {
        lastUpdatedGroups = "sites";

        RelativeLayout rl = (RelativeLayout)MainActivity.this.findViewById(R.id.GR_scrollLayout);
        if (rl!=null)
        {
            rl.removeAllViews();

            int yp = 0;
            int he = MainActivity.screenWidth * 144/1080;
            for (int k = 0;k<currentSites.size();k++)
            {
                siteData grp = currentSites.get(k);
                if (k==0)
                {
                    // add parent
                    final RelativeLayout vw = getNewGROUPview(-2,false,he);

                    RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvnlp.topMargin = yp;
                    tvnlp.height = he;
                    tvnlp.width = MainActivity.screenWidth;
                    tvnlp.leftMargin = 0;
                    vw.setLayoutParams(tvnlp);

                    vw.setTag(grp.idv);
                    rl.addView(vw);

                    vw.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            if (groupHistory.size() > 0) {
                                displayIbox(IBOX_GR_SITES_WAITING);
                                groupData gd = groupHistory.get(groupHistory.size() - 1);
                                getGROUPS(5, gd.idv, 2);
                            }
                        }
                    });

                    yp += he;
                }

                final RelativeLayout vw = getNewGROUPviewRed(k,true,he);

                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvnlp.topMargin = yp;
                tvnlp.height = he;
                tvnlp.width = MainActivity.screenWidth;
                tvnlp.leftMargin = 0;
                vw.setLayoutParams(tvnlp);

                vw.setTag(grp.idv);
                rl.addView(vw);
                vw.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // find the site with this id
                        for (int k = 0;k<currentSites.size();k++)
                        {
                            siteData site = currentSites.get(k);
                            if (site.idv.equals(v.getTag().toString()))
                            {
                                currentSiteID = site.idv;
                                currentSiteName = site.name;
                                currentBlocked = site.blocked;

                                displayIbox(IBOX_GR_SHOW_SITE_OPTIONS);

                                break;
                            }
                        }
                    }
                });

                yp += he;
            }
        }
    }

    RelativeLayout getNewGROUPview(int index,boolean shadow,int lozengeH)
    {
        RelativeLayout rowLayout = new RelativeLayout(this);

        groupData grp;
        if (index < 0)
        {
            grp = new groupData();

            grp.idv = thisGroup.idv;
            grp.name = thisGroup.name;
            grp.type = thisGroup.type;
        }
        else {
            grp = currentGroups.get(index);
        }

        int left = MainActivity.screenWidth * 4 / 100;
        int blocked = MainActivity.screenWidth * 80 / 100;
        int right = MainActivity.screenWidth * 96 / 100;
        int right2 = MainActivity.screenWidth * 96 / 100;

        int showSite =0;
        if (currentSites.size()!=0 && index==-1)
        {
            right2 = MainActivity.screenWidth * 78 / 100;
            showSite = 1;
        }

        int top = 0;
        int bottom = lozengeH;

        ImageView iv = new ImageView(this);
        if (iv != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = MainActivity.screenWidth;
            lp.height = lozengeH;
            iv.setLayoutParams(lp);

            if (BUILD_COMPANY == BUILD_WEBEYE || BUILD_COMPANY == BUILD_SECURITAS)
            {
                if (index==-1 || index==-2)
                    iv.setBackgroundColor(Color.argb(255,85,168,246));
                else
                    iv.setBackgroundColor(Color.argb(255,75,148,236));
            }
            else
            if (BUILD_COMPANY == BUILD_UAS)
            {
                if (index==-1 || index==-2)
                    iv.setBackgroundColor(Color.argb(255,192,180,0));
                else
                    iv.setBackgroundColor(Color.argb(255,157,147,0));

            }

            rowLayout.addView(iv);
        }

        if (shadow == true)
        {
            // shadow
            iv = new ImageView(this);
            if (iv != null)
            {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.topMargin = 0;
                lp.width = MainActivity.screenWidth;
                lp.height = lozengeH * 75 / 100;
                iv.setLayoutParams(lp);

                iv.setBackgroundResource(R.drawable.panel_shadow);

                rowLayout.addView(iv);
            }
        }

        // group title
        TextView txtTitle = new TextView(this);
        if (txtTitle != null) {
            RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvnlp.leftMargin = left;
            tvnlp.topMargin = top;
            tvnlp.width = right2 - left;
            tvnlp.height = bottom - top;
            txtTitle.setLayoutParams(tvnlp);
            txtTitle.setBackgroundColor(Color.TRANSPARENT);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (right - left) * 6 / 100);
            txtTitle.setPadding(0, 0, 0, 0);
            txtTitle.setIncludeFontPadding(false);
            txtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            txtTitle.setMaxLines(1);
            txtTitle.setTextColor(Color.WHITE);

            String titleTxt = grp.name;

            txtTitle.setLines(1);
            txtTitle.setMaxLines(1);
            txtTitle.setEllipsize(TextUtils.TruncateAt.END);

            if (index==-2)
                titleTxt = "< "+grp.name;

            if (groupHistory.size() > 1 && index<0) {
                // go back option
                titleTxt = "< "+grp.name;
            }

            if (index==-1 || index==-2)
            {
                txtTitle.setText(titleTxt);
                txtTitle.setTypeface(FontBold, Typeface.NORMAL);
            }
            else
            {
                txtTitle.setText(titleTxt);
                txtTitle.setTypeface(FontThin, Typeface.NORMAL);
            }

            rowLayout.addView(txtTitle);
        }

        if (showSite == 1) {
            TextView txtButton = new TextView(this);
            if (txtButton != null) {
                RelativeLayout.LayoutParams tvnlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvnlp.leftMargin = blocked;
                tvnlp.width = right - blocked;
                tvnlp.height = lozengeH * 75 / 100;
                tvnlp.topMargin = (lozengeH - tvnlp.height)/2;
                txtButton.setLayoutParams(tvnlp);
                if (BUILD_COMPANY == BUILD_WEBEYE || BUILD_COMPANY == BUILD_SECURITAS)
                    txtButton.setBackgroundResource(R.drawable.site_button);
                else
                if (BUILD_COMPANY == BUILD_UAS)
                    txtButton.setBackgroundResource(R.drawable.site_button_uas);

                txtButton.setText("sites");
                txtButton.setTextColor(Color.WHITE);

                txtButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvnlp.width * 35 / 100);
                txtButton.setPadding(0, 0, 0, 0);
                txtButton.setIncludeFontPadding(false);
                txtButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

                rowLayout.addView(txtButton);

                txtButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        updateSites();
                    }
                });
            }
        }

        return rowLayout;
    }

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
                    displayView(VIEW_PANELS);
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
                    displayView(VIEW_SOS);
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
                    displayView(VIEW_SIGNALS);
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

            if ((currentView == VIEW_ALARMS) || (currentView == VIEW_GROUPS) || (currentView== VIEW_GALLERY)) {
            }
            else {
                // On other views the logo becomes a back button
                iv.setBackgroundResource(R.drawable.signals_backwards);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (currentView) {
                            case VIEW_PANELS:
                            case VIEW_SOS:
                            case VIEW_SIGNALS:
                                displayView(VIEW_ALARMS);
                                break;
                            case VIEW_LIVEVIDEO:
                                videoAnimation.setVisible(false, false);
                                videoAnimation.stop();
                                displayView(VIEW_PANELS);
                                break;
                            case VIEW_RECORDEDVIDEO:
                                videoAnimation.setVisible(false, false);
                                videoAnimation.stop();
                                displayView(VIEW_SIGNALS);
                                break;
                            case VIEW_RECORDEDAUDIO:
                            case VIEW_SOSMAP:
                                audioAnimation.setVisible(false, false);
                                audioAnimation.stop();
                                displayView(VIEW_SOS);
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

            String un = loadString(SAVE_USERNAME, "broken");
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

        if (currentView != VIEW_ALARMS)
            greyItems.add("Latest alarms,0");

        if (currentView != VIEW_GALLERY)
            greyItems.add("Snapshot gallery,1");

        if (currentView != VIEW_GROUPS)
            greyItems.add("Groups and sites,2");

        greyItems.add("Logout,3");



        switch (currentView) {

            case VIEW_LIVEVIDEO:
            case VIEW_RECORDEDVIDEO:
                // live video views also get the alarm items below
                blueAreaOn = true;
                if (videoOrientation == 0)
                    blueItems.add("Video landscape,51");
                else
                    blueItems.add("Video portrait,50");
                // fall through
            case VIEW_PANELS:
            case VIEW_SOS:
            case VIEW_SIGNALS:
            case VIEW_RECORDEDAUDIO:
            case VIEW_SOSMAP:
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

            case VIEW_GROUPS:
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
                                    displayIbox(IBOX_ME_SIRENS_ON_SHOW);
                                    break;
                                case 14: // Deactivate relays
                                    displayIbox(IBOX_ME_SIRENS_OFF_SHOW);
                                    break;
                                case 15: // voice call
                                    displayIbox(IBOX_ME_VOICECALL_SHOW);
                                    break;
                                case 16: // refresh connection
                                    displayIbox(IBOX_ME_REFRESH_SHOW);
                                    break;
                                case 17: // disconnect
                                    displayIbox(IBOX_ME_DISCONNECT_SHOW);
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
                                    if (currentView == VIEW_RECORDEDVIDEO)
                                        displayView(VIEW_RECORDEDVIDEO);
                                    if (currentView == VIEW_LIVEVIDEO)
                                        doLiveOriLayout(headerHeight, buttonScrollHeight);
                                    break;
                                case 51: // live video select landscape orientation
                                    hideListView();
                                    videoOrientation = 1;
                                    if (currentView == VIEW_RECORDEDVIDEO)
                                        displayView(VIEW_RECORDEDVIDEO);
                                    if (currentView == VIEW_LIVEVIDEO)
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
                                    displayView(VIEW_ALARMS);
                                    break;
                                case 1: // snapshot gallery button
                                    getCLEANUP(5);
                                    displayView(VIEW_GALLERY);
                                    break;
                                case 2: // groups and sites button
                                    getCLEANUP(5);
                                    displayView(VIEW_GROUPS);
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
                        tvn.setId(R.id.customId1);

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

    }

 // end of showListView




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

    public RelativeLayout.LayoutParams getLayoutHorizontalScrollView(int id) {
        HorizontalScrollView et = (HorizontalScrollView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutListView(int id) {
        ListView et = (ListView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutSeekBar(int id) {
        SeekBar et = (SeekBar) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutButton(int id) {
        Button et = (Button) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutEditText(int id) {
        EditText et = (EditText) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutVideoView(int id) {
        VideoView iv = (VideoView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        return lp;
    }

    public RelativeLayout.LayoutParams getLayoutWebView(int id) {
        WebView iv = (WebView) findViewById(id);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        return lp;
    }

    public static int getTextViewHeight(Context context, String text, int textSize, int deviceWidth, int type) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (type == 0) {
            textView.setTypeface(MainActivity.FontBold, Typeface.NORMAL);
        } else {
            textView.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    public static int getTextViewWidth(Context context, String text, int textSize, int deviceWidth, Typeface tf) {
        TextView textView = new TextView(context);
        textView.setPadding(0, 0, 0, 0);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTypeface(tf, Typeface.NORMAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setMaxLines(1);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredWidth();
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void showDialogueBox(String header, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MyAlertDialogTheme);
        alertDialogBuilder.setTitle(header);

        // set dialog message
        alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public void showDialogueBox2(String header, String message) {
        Dialog popupDialog = new Dialog(MainActivity.this);
        popupDialog.setContentView(R.layout.dialog1);
        popupDialog.setTitle("ralbeLia app update");
        popupDialog.setCancelable(false);
        popupDialog.show();
    }

    void displayIbox(int iboxType2)
    {
        String extraText = "";
        String textEntry = "";
        int cancelBtn = 0;
        int okBtn = 0;
        int scrollType = 0;
        boolean activitySpin = false;
        int cancelType = 0;

        // is there another ibox already up?
        if(iboxType >= 0)
        {
            hideIbox();
        }

        // define the current ibox type
        iboxType = iboxType2;

        // set the text, buttons and extras for this ibox type
        switch(iboxType)
        {
            case IBOX_GR_SITES_WAITING:
                extraText = "GROUPS / SITES\nDownloading latest groups and sites information";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_GR_LL_CONNECTION_WAITING:
                extraText = "WAITING FOR DEVICE CONNECTION!\nCommunicating with device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_GR_LL_SHOW_DEVICES2_WAITING:
                extraText = "WAITING FOR FURTHER DEVICE DATA!\nDownloading latest site devices";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_GR_LL_SHOW_DEVICES_WAITING:
                extraText = "WAITING FOR DEVICE DATA!\nDownloading latest site devices";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_GR_SHOW_SITE_OPTIONS:
                extraText = "SITE OPTIONS\nOptions to control functionality of the site '" + currentSiteName + "'";
                okBtn = CLOSE_TEXT;
                break;
            case IBOX_GR_LL_SHOW_DEVICES:
                extraText = "LIVE-LINK?\nSelect a panel to 'live-link' to and enter its password";
                cancelBtn = CANCEL_TEXT;
                okBtn = LIVE_TEXT;
                scrollType = 2;
                textEntry = "enter password";
                break;
            case IBOX_GR_LL_SHOW_REVERSE_COMMANDS:
                extraText = "LIVE-LINK COMMANDS\nSelect a command to perform on the current livelinked device<NL><NL>" + currentDeviceName + "<NL>current state: " + armState;
                scrollType = 2;
                break;
            case IBOX_GR_NO_GROUPS_SITES_AVAILABLE:
                extraText = "GROUPS / SITES\nNo further sub groups or sites";
                okBtn = OK_TEXT;
                break;
            case IBOX_GR_GET_GROUPS_FAILED:
                extraText = "GROUPS / SITES\nA connection error occurred, please try again";
                okBtn = OK_TEXT;
                break;
            case IBOX_GR_LL_SEND_TEXTMESSAGE:
                extraText = "SEND TEXT MESSAGE!\nWould you like to send a text message to request a connection to the device";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                break;

            case IBOX_RC_DISCONNECT_WAITING:
                extraText = "WAITING FOR DEVICE TO DISCONNECT\nAwaiting confirmation that the panel has been disconnected";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_RC_DISCONNECT_FAILED:
                extraText = "DISCONNECT HAS FAILED\nTrying again may resolve this issue";
                okBtn = OK_TEXT;
                break;

            case IBOX_RC_ARM_WAITING:
                extraText = "WAITING FOR DEVICE TO ARM\nWe are establishing confirmation that the panel has been armed";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_RC_ARM_FAILED:
                extraText = "ARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = OK_TEXT;
                break;

            case IBOX_RC_DISARM_WAITING:
                extraText = "WAITING FOR DEVICE TO DISARM\nWe are awaiting confirmation that the panel has been disarmed";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_RC_DISARM_FAILED:
                extraText = "DISARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = OK_TEXT;
                break;

            case IBOX_RC_PARTARM_WAITING:
                extraText = "WAITING FOR DEVICE TO PARTARM\nAwaiting confirmation that the panel has been part armed";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_RC_PARTARM_FAILED:
                extraText = "PART ARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = OK_TEXT;
                break;

            case IBOX_RC_REQUEST_SNAPSHOT_WAITING:
                extraText = "WAITING FOR DEVICE TO SNAPSHOT\nWe are establishing confirmation that the panel has snapshotted";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_RC_REQUEST_SNAPSHOT_FAILED:
                extraText = "SNAPSHOT HAS FAILED\nTrying again may resolve this issue";
                okBtn = OK_TEXT;
                break;
            case IBOX_RC_REQUEST_SNAPSHOT_SHOW:
                extraText = "PLEASE SELECT A CAMERA\nThis camera will be used to take the snapshot from";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 3;
                break;
            case IBOX_RC_PARTARM_SHOW:
                extraText = "PART ARMING OPTIONS\nSelect an area to part arm";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 4;
                break;

            case IBOX_AL_RETRIEVING_ALARM_WAITING:
                extraText = "WAITING FOR ALARM DETAILS\nWe are downloading the latest alarm details";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_AL_RETRIEVING_ALARM_FAILED:
                extraText = "ALARM DETAILS FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = OK_TEXT;
                break;

            case IBOX_ME_SITE_DETAILS_WAITING:
                extraText = "WAITING FOR SITE DETAILS\nWe are downloading the site details";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_ME_SITE_DETAILS_FAILED:
                extraText = "SITE DETAILS FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = OK_TEXT;
                break;
            case IBOX_ME_SITE_DETAILS_SHOW:
                extraText = "SITE DETAILS";
                okBtn = OK_TEXT;
                activitySpin = false;
                scrollType = 1;
                break;

            case IBOX_ME_AUDIT_WAITING:
                extraText = "WAITING FOR AUDIT INFORMATION\nWe are downloading the latest audit information";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_ME_AUDIT_FAILED:
                extraText = "AUDIT INFORMATION FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = OK_TEXT;
                break;
            case IBOX_ME_AUDIT_SHOW:
                extraText = "AUDIT INFO";
                okBtn = OK_TEXT;
                scrollType = 1;
                break;

            case IBOX_ME_LOGOUT_WAITING:
                extraText = "WAITING FOR LOGOUT\nWe are attempting to logout";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;

            case IBOX_ME_LOGOUT_FAILED:
                extraText = "LOGOUT FAILED\nThis could be the use of an incorrect password or a temporary issue with the internet connection, please try again";
                okBtn = OK_TEXT;
                break;

            case IBOX_ME_CLOSE_ALARM_WAITING:
                extraText = "WAITING FOR ALARM TO CLOSE\nWe are establishing confirmation that the alarm has been closed";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;

            case IBOX_ME_CLOSE_ALARM_FAILED:
                extraText = "CLOSING THE ALARM FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = OK_TEXT;
                break;

            case IBOX_ME_CLOSE_ALARM_SHOW:
                extraText = "CLOSE ALARM?\nPlease enter a description as to why this alarm is being closed";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                textEntry = "enter reason";
                break;

            case IBOX_ME_DISCONNECT_WAITING:
                extraText = "DISCONNECT\nRequesting a disconnection from device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;

            case IBOX_ME_DISCONNECT_SHOW:
                extraText = "DISCONNECT\nSelect a device to disconnect";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;

            case IBOX_ME_REFRESH_WAITING:
                extraText = "REFRESH CONNECTION\nRequesting a refresh from device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;

            case IBOX_ME_REFRESH_SHOW:
                extraText = "REFRESH CONNECTION\nSelect a device to refresh the connection and enter its password";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;

            case IBOX_ME_VOICECALL_WAITING:
                extraText = "VOICECALL\nRequesting voicecall from device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_ME_VOICECALL_SHOW:
                extraText = "VOICECALL\nSelect a device to request a voice call and enter the telephone number";
                textEntry = "enter number";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;
            case IBOX_ME_SIRENS_ON_WAITING:
                extraText = "ACTIVATE OUTPUTS\nRequesting outputs from device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_ME_SIRENS_ON_SHOW:
                extraText = "ACTIVATE OUTPUTS\nSelect a device to activate";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;
            case IBOX_ME_SIRENS_OFF_WAITING:
                extraText = "DEACTIVATE OUTPUTS\nRequesting outputs from device";
                cancelBtn = CANCEL_TEXT;
                activitySpin = true;
                break;
            case IBOX_ME_SIRENS_OFF_SHOW:
                extraText = "DEACTIVATE OUTPUTS\nSelect a device to deactivate";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;

            case IBOX_ME_PERIPHERALS_SHOW:
                extraText = "OUTPUTS\nPlease select an output to use";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                scrollType = 2;
                break;
            case IBOX_ME_LOGOUT_PASSWORD:
                extraText = "ENTER PASSWORD\nA password is required to logout of this device";
                cancelBtn = CANCEL_TEXT;
                okBtn = OK_TEXT;
                textEntry = "enter password";
                break;
        }

        int xborder = screenWidth * 18 / 100;

        // ensure the main layout is the correct size and visible
        RelativeLayout mainL = (RelativeLayout) findViewById(R.id.IB_mainlayout);
        if(mainL != null)
        {
            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)mainL.getLayoutParams();
            headerLayoutParams.leftMargin = 0;
            headerLayoutParams.topMargin = 0;
            headerLayoutParams.width = screenWidth;
            headerLayoutParams.height = screenHeight;
            mainL.setAlpha(1);
            mainL.setVisibility(View.VISIBLE);
            mainL.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                }
            });
            mainL.requestLayout();
        }

        // define the transparent ARGB fader
        ImageView fad = (ImageView) findViewById(R.id.IB_fade);
        if(fad != null)
        {
            RelativeLayout.LayoutParams fadParams = getLayoutImageView(R.id.IB_fade);
            fadParams.leftMargin = 0;
            fadParams.topMargin = 0;
            fadParams.width = screenWidth;
            fadParams.height = screenHeight;
            fad.setVisibility(View.VISIBLE);
        }

        // define the ibox width
        int boxW = screenWidth * 80 / 100;

        // dynamic height!
        int boxH = 128;

        // define the box size and mannerisms
        int boxX = (screenWidth - boxW) / 2;
        int boxY = 0;
        ImageView ideA = (ImageView) findViewById(R.id.IB_box);
        if(ideA != null)
        {
            RelativeLayout.LayoutParams LideA = getLayoutImageView(R.id.IB_box);
            LideA.leftMargin = boxX;
            LideA.topMargin = boxY;
            LideA.width = boxW;
            LideA.height = boxH;
            LideA.bottomMargin = 0;
            ideA.setVisibility(View.VISIBLE);
            ideA.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                }
            });
        }

        // define the tail
        ImageView tale = (ImageView) findViewById(R.id.IB_tail);
        if(tale != null)
        {
            int tw = boxW / 4;
            int th = tw;
            int tx = boxX;
            int ty = boxY+ boxH;
            RelativeLayout.LayoutParams LtaleA = getLayoutImageView(R.id.IB_tail);
            LtaleA.leftMargin = tx;
            LtaleA.topMargin = ty;
            LtaleA.width = tw;
            LtaleA.height = th;
            tale.setVisibility(View.VISIBLE);
        }

        // define the dynamic area of the box and hence the size of the box!
        int topborder = boxW * 4 /100;					// gap above and below areas
        int borderb = boxW * 4 /100;
        int dynamicT = boxY + borderb;				// the start of the first dynamic item


        // define the logo size
        ImageView logo = (ImageView) findViewById(R.id.IB_logo);
        if(logo != null)
        {
            int logoW = boxW * 28 / 100;
            int logoH = logoW * 56 / 100;
            RelativeLayout.LayoutParams LlogoA = getLayoutImageView(R.id.IB_logo);
            LlogoA.leftMargin = boxX + borderb;
            LlogoA.topMargin = dynamicT;
            LlogoA.width = logoW;
            LlogoA.height = logoH;
            logo.setVisibility(View.VISIBLE);

            // set the build specific logo
            if(BUILD_COMPANY == BUILD_WEBEYE)
            {
                logo.setBackgroundResource(R.drawable.popup_logo_webeye);
            }
            else if(BUILD_COMPANY == BUILD_WEBEYE)
            {
                logo.setBackgroundResource(R.drawable.alarm_securitas);
            }
            else if(BUILD_COMPANY == BUILD_UAS)
            {
                logo.setBackgroundResource(R.drawable.popup_logo_uas);
            }

            dynamicT += (logoH + borderb);
        }

        // define the first horizontal line size
        ImageView lineA = (ImageView) findViewById(R.id.IB_line1);
        if(lineA != null)
        {
            RelativeLayout.LayoutParams LlineA = getLayoutImageView(R.id.IB_line1);
            LlineA.leftMargin = boxX + borderb;
            LlineA.topMargin = dynamicT;
            LlineA.width = boxW - 2 * borderb;
            LlineA.height = 1;
            lineA.setVisibility(View.VISIBLE);

            dynamicT += borderb;
        }

        // width inside the box borders
        int interarea = boxW - 2 * borderb;
        int extraborder = boxW * 9 / 100;
        int morefi = boxW * 40 / 100;
        int extraborder8 = boxW * 3 / 100;

        // 2 strings, separated by carriage return \n, the first string displays the main (ibox text). If the second string is included, its appears as subtext
        String strings[] = extraText.split("\n");

        // display the main text
        TextView mainTextB = (TextView) findViewById(R.id.IB_maintext);
        if(mainTextB != null)
        {
            int textsize = screenWidth / 18;
            RelativeLayout.LayoutParams LtextB = getLayoutTextView(R.id.IB_maintext);
            LtextB.leftMargin = boxX + borderb;
            LtextB.topMargin = dynamicT;
            LtextB.width = boxW  - 2 * borderb;
            LtextB.height = getTextViewHeight(MainActivity.this, strings[0], boxW / 16, (boxW  - 2 * borderb), 0);

            mainTextB.setText(strings[0]);
            mainTextB.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
            mainTextB.setTextColor(Color.argb(255, 96, 96, 96));
            mainTextB.setBackgroundColor(Color.argb(0, 0, 0, 0));
            mainTextB.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mainTextB.setIncludeFontPadding(false);
            mainTextB.setVisibility(View.VISIBLE);
            mainTextB.setTypeface(FontBold, Typeface.NORMAL);

            dynamicT += LtextB.height;
        }

        // display the sub text
        TextView subTextB = (TextView) findViewById(R.id.IB_subtext);
        if(strings.length > 1)
        {
            if (subTextB != null)
            {
                String newStr = strings[1];
                newStr = newStr.replace("<NL>", "\n");
                int stextsize = screenWidth / 24;
                RelativeLayout.LayoutParams LtextB2 = getLayoutTextView(R.id.IB_subtext);
                LtextB2.leftMargin = boxX + borderb;
                LtextB2.topMargin = dynamicT;
                LtextB2.width = boxW  - 2 * borderb;
                LtextB2.height = getTextViewHeight(MainActivity.this, newStr, boxW / 20, (boxW  - 2 * borderb), 1);

                subTextB.setText(newStr);
                subTextB.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 24);
                subTextB.setTextColor(Color.argb(255, 168, 168, 168));
                subTextB.setBackgroundColor(Color.argb(0, 0, 0, 0));
                subTextB.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                subTextB.setIncludeFontPadding(false);
                subTextB.setVisibility(View.VISIBLE);
                subTextB.setTypeface(FontThin, Typeface.NORMAL);

                dynamicT += LtextB2.height;
            }
        }
        else
        {
            if(subTextB != null)
            {
                subTextB.setVisibility(View.INVISIBLE);
            }
        }

        // define the scrollable text view (expandable)
        TextView scrollTextB = (TextView) findViewById(R.id.IB_scrollText);

        // is the scroll text enabled?
        if(scrollType == 1)
        {
            if (scrollTextB != null)
            {
                String scrollText = "";
                if(iboxType == IBOX_ME_SITE_DETAILS_SHOW)
                {
                    SD_address = SD_address.replace("<br \\/>", "");
                    SD_address = SD_address.replace("<br\\/>", "");
                    SD_address = SD_address.replace("<br />", "");
                    SD_address = SD_address.replace("<br/>", "");

                    scrollText = "name: " + SD_name;
                    scrollText += "\naddress: " + SD_address;
                    scrollText += "\ncountry: " + SD_timeZone;
                    scrollText += "\npostcode: " + SD_postcode;
                    scrollText += "\nphone: " + SD_phone;
                    scrollText += "\nfax: " + SD_fax;
                    scrollText += "\nnotes: " + SD_notes;
                }
                if(iboxType == IBOX_ME_AUDIT_SHOW)
                {
                    scrollText = AUDITtext;
                    Log.e("WebeyeCMSmainActivity", "AUDITtext=" + scrollText);
                }

                // extend the scroll text area
                RelativeLayout.LayoutParams LsubTextB = getLayoutTextView(R.id.IB_scrollText);
                LsubTextB.leftMargin = boxX + borderb;
                LsubTextB.topMargin = dynamicT;
                LsubTextB.width = interarea;
                LsubTextB.height = LsubTextB.width;		// square

                scrollTextB.setVisibility(View.VISIBLE);
                scrollTextB.setMovementMethod(new ScrollingMovementMethod());
                scrollTextB.setText(scrollText);
                scrollTextB.setTypeface(FontThin, Typeface.NORMAL);
                scrollTextB.setTextColor(Color.DKGRAY);
                scrollTextB.scrollTo(0, 0);

                dynamicT += LsubTextB.height;
            }
        }
        else
        {
            if(scrollTextB != null)
            {
                scrollTextB.setVisibility(View.INVISIBLE);
            }
        }

        // add the extra gap
        dynamicT += borderb;

        // define the second horizontal line size
        ImageView lineB = (ImageView) findViewById(R.id.IB_line2);
        if(lineB != null)
        {
            RelativeLayout.LayoutParams LlineB = getLayoutImageView(R.id.IB_line2);
            LlineB.leftMargin = boxX + borderb;
            LlineB.topMargin = dynamicT;
            LlineB.width = boxW - 2 * borderb;
            LlineB.height = 1;
            lineB.setVisibility(View.VISIBLE);

            dynamicT += borderb;
        }

        // is there a text entry?
        ImageView edText = (ImageView) findViewById(R.id.IB_textentryBkg);
        EditText edTextB = (EditText) findViewById(R.id.IB_textentry);
        if(textEntry.length() > 0)
        {
            if (edText != null)
            {
                RelativeLayout.LayoutParams ledText = getLayoutImageView(R.id.IB_textentryBkg);
                ledText.leftMargin = boxX + borderb - 1;
                ledText.topMargin = dynamicT - 1;
                ledText.width = boxW - 2 * borderb + 2;
                ledText.height = ledText.width * 16 / 100 + 2;
                edText.setVisibility(View.VISIBLE);
            }

            if (edTextB != null)
            {
                RelativeLayout.LayoutParams LedTextB = getLayoutEditText(R.id.IB_textentry);
                LedTextB.leftMargin = boxX + borderb;
                LedTextB.topMargin = dynamicT;
                LedTextB.width = boxW - 2 * borderb;
                LedTextB.height = LedTextB.width * 16 / 100;
                edTextB.setVisibility(View.VISIBLE);
                edTextB.setHint(textEntry);
                edTextB.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                edTextB.setBackgroundColor(Color.WHITE);
                edTextB.setLines(1);
                edTextB.setTypeface(FontThin, Typeface.NORMAL);
                edTextB.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
                edTextB.setIncludeFontPadding(false);
                if ((iboxType==IBOX_ME_LOGOUT_PASSWORD)||(iboxType==IBOX_ME_REFRESH_SHOW)||(iboxType==IBOX_GR_LL_SHOW_DEVICES))
                {
                    edTextB.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else
                {
                    edTextB.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                edTextB.setMaxLines(1);
                edTextB.setText("");

                dynamicT += LedTextB.height;

                // gap below the text entry field
                dynamicT += borderb;
            }
        }
        else
        {
            if(edText != null)
                edText.setVisibility(View.INVISIBLE);
            if(edTextB != null)
                edTextB.setVisibility(View.INVISIBLE);
        }

        // display the scroll view if needed
        ScrollView svB = (ScrollView) findViewById(R.id.IB_scroll);
        if((scrollType == 2)||(scrollType == 3)||(scrollType == 4))
        {
            int height = interarea * 75 / 100;
            RelativeLayout rlB = (RelativeLayout) findViewById(R.id.IB_scrollLayout);
            rlB.removeAllViewsInLayout();

            // add the re-usable command buttons
            int bheight = 0;
            int width = boxW - 2 * borderb;
            int bwidth = width * 16 / 100;
            bheight = updateReverseCommands(rlB,bheight,width,bwidth);

            // limit the scroll view to the height of its content
            if (bheight < height)
            {
                height = bheight;
            }

            // display the scroll view
            RelativeLayout.LayoutParams LscrollAll = getLayoutScrollView(R.id.IB_scroll);
            LscrollAll.leftMargin = boxX + borderb;
            LscrollAll.topMargin = dynamicT;
            LscrollAll.width = interarea;
            LscrollAll.height = height;

            svB.setVisibility(View.VISIBLE);
            dynamicT += height;

            // add the extra inter gap
            dynamicT += topborder;
        }
        else
        {
            if(svB != null)
            {
                svB.setVisibility(View.INVISIBLE);
            }
        }

        // define the two functionality buttons on the site options screen
        Button blocksite = (Button) findViewById(R.id.IB_block);
        Button livelinksite = (Button) findViewById(R.id.IB_livelink);
        if(BUILD_COMPANY == BUILD_UAS)
        {
            blocksite.setBackgroundResource(R.drawable.bar_block_uas);
            livelinksite.setBackgroundResource(R.drawable.bar_block_uas);
        }
        if(iboxType == IBOX_GR_SHOW_SITE_OPTIONS)
        {
            // block or unblock button
            if (blocksite != null)
            {
                RelativeLayout.LayoutParams Lblocksite = getLayoutButton(R.id.IB_block);
                Lblocksite.leftMargin = boxX + borderb;
                Lblocksite.topMargin = dynamicT;
                Lblocksite.width = interarea;
                Lblocksite.height = Lblocksite.width * 80 / 450;

                dynamicT += Lblocksite.height + borderb;

                blocksite.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
                blocksite.setTextColor(Color.WHITE);
                blocksite.setPadding(0, 0, 0, 0);
                blocksite.setIncludeFontPadding(false);
                blocksite.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                // what is displayed as the button's text
                if(currentBlocked.equals("true"))
                {
                    blocksite.setText("Unblock site");
                }
                else
                {
                    blocksite.setText("Block site");
                }

                blocksite.setVisibility(View.VISIBLE);
                blocksite.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Log.e("WebeyeCMSmainActivity", "block / unblock");
                        for (int i = 0; i < currentSites.size(); i++)
                        {
                            siteData currentSiteData = currentSites.get(i);

                            // is this the site that the operator selected?
                            if (currentSiteData.idv.equals(currentSiteID))
                            {
                                // close the ibox
                                hideIbox();

                                // toggle the blocked state
                                if (currentSiteData.blocked.equals("true"))
                                {
                                    currentSiteData.blocked = "false";

                                    getUNBLOCK(5);
                                }
                                else
                                {
                                    currentSiteData.blocked = "true";

                                    getBLOCK(5);
                                }

                                updateSites();
                            }
                        }
                    }
                });

            }

            // live link to site button
            if (livelinksite != null)
            {
                RelativeLayout.LayoutParams LlivelinkSite = getLayoutButton(R.id.IB_livelink);
                LlivelinkSite.leftMargin = boxX + borderb;
                LlivelinkSite.topMargin = dynamicT;
                LlivelinkSite.width = interarea;
                LlivelinkSite.height = LlivelinkSite.width * 80 / 450;

                dynamicT += LlivelinkSite.height + borderb;

                livelinksite.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
                livelinksite.setTextColor(Color.WHITE);
                livelinksite.setPadding(0, 0, 0, 0);
                livelinksite.setIncludeFontPadding(false);
                livelinksite.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                livelinksite.setText("Live-link to site");

                livelinksite.setVisibility(View.VISIBLE);
                livelinksite.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        numberDownloads = 0;        // reset the download counter
                        livelinkStatus = LIVELINK_STATUS_OFF;
                        displayIbox(IBOX_GR_LL_SHOW_DEVICES_WAITING);

                        // download the site devices
                        getDEVICES(5, currentSiteID);
                    }
                });
            }
        }
        else
        {
            if (blocksite != null)
            {
                blocksite.setVisibility(View.INVISIBLE);
            }
            if (livelinksite != null)
            {
                livelinksite.setVisibility(View.INVISIBLE);
            }
        }

        // display the activity spinner if required
        ImageView act = (ImageView) findViewById(R.id.IB_activity);
        if(activitySpin!=false)
        {
            if (act != null)
            {
                int actW = boxW * 25 / 100;
                RelativeLayout.LayoutParams LactA = getLayoutImageView(R.id.IB_activity);
                LactA.leftMargin = (screenWidth / 2) - (actW / 2);
                LactA.topMargin = dynamicT;
                LactA.width = actW;
                LactA.height = actW;
                act.setVisibility(View.VISIBLE);

                dynamicT += actW + borderb;

                // starts the spinner
                if (rotHandler == null)
                {
                    rotHandler = new Handler();
                }
                Runnable rotation = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ImageView rotate = (ImageView) findViewById(R.id.IB_activity);
                        if (rotate != null)
                        {
                            activityRotation += 4;
                            rotate.setRotation(activityRotation);

                            // keep spinning while the main layout is visible
                            RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_mainlayout);
                            if (rl != null)
                            {
                                if (rl.getVisibility() == View.VISIBLE)
                                {
                                    rotHandler.postDelayed(this, 16);
                                }
                            }
                        }
                    }
                };
                rotHandler.postDelayed(rotation, 16);
            }
        }
        else
        {
            if(act != null)
                act.setVisibility(View.INVISIBLE);
        }

        // any bottom buffer
        dynamicT += topborder;

        // define the cancel and ok buttons
        int okborder;
        int cancelBW = boxW / 3;
        int cancelBH = cancelBW * 56 / 128;

        // cancel button
        Button cancel = (Button) findViewById(R.id.IB_cancel);
        if(cancelBtn != 0)
        {
            if (cancel != null)
            {
                RelativeLayout.LayoutParams Lcancel = getLayoutButton(R.id.IB_cancel);
                if(okBtn == 0)
                {
                    Lcancel.leftMargin = (screenWidth / 2) - (cancelBW / 2);
                }
                else
                {
                    Lcancel.leftMargin = screenWidth / 2 - (cancelBW + 8);
                }
                Lcancel.topMargin = dynamicT;
                Lcancel.width = cancelBW;
                Lcancel.height = cancelBH;

                // black background for UAS
                if(BUILD_COMPANY == BUILD_UAS)
                {
                    cancel.setBackgroundResource(R.drawable.ibox_blackbutton);
                }

                cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
                cancel.setPadding(0, 0, 0, 0);
                cancel.setIncludeFontPadding(false);
                cancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                cancel.setVisibility(View.VISIBLE);
                cancel.setTextColor(Color.WHITE);
                cancel.setPadding(0, 0, 0, 0);
                cancel.setIncludeFontPadding(false);
                cancel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // close the virtual keyboard!
                        hideSoftKeyBoard();

                        if (iboxType == IBOX_GR_LL_SEND_TEXTMESSAGE)
                            displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                        else
                        if (iboxType == IBOX_GR_LL_SHOW_DEVICES)
                            displayIbox(IBOX_GR_SHOW_SITE_OPTIONS);
                        else
                        if ((iboxType == IBOX_RC_PARTARM_SHOW)||(iboxType == IBOX_RC_REQUEST_SNAPSHOT_SHOW))
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        else
                        {
                            // reset the live-link status
                            livelinkStatus = "";

                            // in any other case, just close the ibox!
                            hideIbox();
                        }
                    }
                });

                // change the text
                if(cancelBtn==BACK_TEXT)
                    cancel.setText("Back");
                if(cancelBtn==CANCEL_TEXT)
                    cancel.setText("Cancel");
                if(cancelBtn==EXIT_TEXT)
                    cancel.setText("Exit");
            }
            cancelType += 1;
        }
        else
        {
            if(cancel != null)
                cancel.setVisibility(View.INVISIBLE);
        }

        // ok button
        Button ok = (Button) findViewById(R.id.IB_ok);
        if(okBtn != 0)
        {
            if (ok != null)
            {
                RelativeLayout.LayoutParams Lok = getLayoutButton(R.id.IB_ok);
                if(cancelType == 0)
                {
                    Lok.leftMargin = (screenWidth / 2) - (cancelBW / 2);
                }
                else
                {
                    Lok.leftMargin = screenWidth / 2 + 8;
                }
                Lok.topMargin = dynamicT;
                Lok.width = cancelBW;
                Lok.height = cancelBH;

                ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 18);
                ok.setPadding(0, 0, 0, 0);
                ok.setIncludeFontPadding(false);
                ok.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                ok.setVisibility(View.VISIBLE);
                ok.setTextColor(Color.WHITE);
                ok.setPadding(0, 0, 0, 0);
                ok.setIncludeFontPadding(false);
                ok.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                // red or black button for UAS
                if(BUILD_COMPANY == BUILD_UAS)
                {
                    if ((okBtn == CLOSE_TEXT)||(okBtn == OK_TEXT))
                        ok.setBackgroundResource(R.drawable.ibox_blackbutton);
                    else
                        ok.setBackgroundResource(R.drawable.ibox_redbutton_uas);
                }

                // change the text
                if(okBtn==OK_TEXT)
                    ok.setText("OK");
                if(okBtn==NEXT_TEXT)
                    ok.setText("Next");
                if(okBtn==GO_TEXT)
                    ok.setText("Go");
                if(okBtn==LIVE_TEXT)
                    ok.setText("Go live");
                if(okBtn==SHOW_TEXT)
                    ok.setText("Show");
                if(okBtn==CLOSE_TEXT)
                    ok.setText("Close");

                // add the listener
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // close the virtual keyboard!
                        hideSoftKeyBoard();

                        // is this a logout password request?
                        if(iboxType == IBOX_ME_LOGOUT_PASSWORD)
                        {
                            // is there a valid text entry?
                            EditText et = (EditText) findViewById(R.id.IB_textentry);
                            if (et.getText().toString().length() < 3)
                            {
                                // a password is required
                                showDialogueBox("LOGOUT PASSWORD", "A valid password is required to logout.");
                            }
                            else
                            {
                                Password = et.getText().toString();

                                // attempt to logout
                                doLOGOUT2();
                            }

                            return;
                        }
                        else

                        // send the connection request text message
                        if(iboxType == IBOX_GR_LL_SEND_TEXTMESSAGE)
                        {
                            Log.e("WebeyeCMSmainActivity", "SEND SMS and restore previous ibox");

                            sendSMS(connectionToken, connectionMessage);

                            // restore previous ibox
                            displayIbox(connectionIbox);

                            return;
                        }
                        else

                        // refresh reverse command
                        if(iboxType == IBOX_ME_REFRESH_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("REFRESH REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                // show the waiting ibox
                                displayIbox(IBOX_ME_REFRESH_WAITING);

                                getREVERSErefresh(5);
                            }

                            return;
                        }
                        else

                        // disconnect reverse command
                        if(iboxType == IBOX_ME_DISCONNECT_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("DISCONNECT REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                // show the waiting ibox
                                displayIbox(IBOX_ME_DISCONNECT_WAITING);

                                getREVERSEdisconnect(5);
                            }

                            return;
                        }
                        else

                        // activate outputs reverse command
                        if(iboxType == IBOX_ME_SIRENS_ON_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("SIRENS ON REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                sirensType = "0";

                                // show the outputs
                                displayIbox(IBOX_ME_PERIPHERALS_SHOW);
                            }
                            return;
                        }
                        else

                        // deactivate outputs reverse command
                        if(iboxType == IBOX_ME_SIRENS_OFF_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("SIRENS OFF REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                sirensType = "1";

                                // show the outputs
                                displayIbox(IBOX_ME_PERIPHERALS_SHOW);
                            }
                            return;
                        }
                        else

                        // output selected
                        if(iboxType == IBOX_ME_PERIPHERALS_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("SIRENS REVERSE COMMAND", "Please select a peripheral!");
                            }
                            else
                            {
                                if(sirensType.equals("0"))
                                {
                                    getREVERSEactivate(5);
                                }
                                else
                                {
                                    getREVERSEdeactivate(5);
                                }
                            }
                            return;
                        }
                        else

                        // voicecall reverse command
                        if(iboxType == IBOX_ME_VOICECALL_SHOW)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("VOICECALL REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                // is there a valid text entry?
                                EditText et = (EditText) findViewById(R.id.IB_textentry);
                                if (et.getText().toString().length() < 3)
                                {
                                    // displays that a valid number is required
                                    showDialogueBox("VOICECALL REVERSE COMMAND", "please enter a mobile number!");
                                }
                                else
                                {
                                    devicePassword = et.getText().toString();

                                    // removes all spaces from the phone number
                                    devicePassword = devicePassword.replace(" ", "");

                                    // show the waiting ibox
                                    displayIbox(IBOX_ME_VOICECALL_WAITING);

                                    getREVERSEvoicecall(5);
                                }
                            }

                            return;
                        }
                        else

                        // does this ibox have a text entry?
                        if(iboxType == IBOX_ME_CLOSE_ALARM_SHOW)
                        {
                            // is there a valid text entry?
                            EditText et = (EditText) findViewById(R.id.IB_textentry);
                            if (et.getText().toString().length() < 3)
                            {
                                // displays that the alarm cannot be closed
                                showDialogueBox("CLOSE ALARM", "please enter a reason for closing this alarm!");
                            }
                            else
                            {
                                // update the current reason
                                currentReason = et.getText().toString();

                                // close the alarm with this reason
                                if (CLOSEALARMclient == null)
                                {
                                    getCLOSEALARM(1);
                                }
                            }

                            return;
                        }
                        else

                        // live-link device selection
                        if(iboxType == IBOX_GR_LL_SHOW_DEVICES)
                        {
                            // the user pressed the OK button, but does this device have a valid Id and password
                            if (selectedID.length() == 0)
                            {
                                showDialogueBox("LIVE-LINK", "please select a device!");
                            }
                            else
                            {
                                // is there a valid text entry?
                                EditText et = (EditText) findViewById(R.id.IB_textentry);
                                if (et.getText().toString().length() < 3)
                                {
                                    // displays that a password is required!
                                    showDialogueBox("LIVE-LINK", "please enter a password!");
                                }
                                else
                                {
                                    devicePassword = et.getText().toString();

                                    // update the selected device Id
                                    currentDeviceID = selectedID;

                                    // define the device name
                                    for (int i = 0; i < currentDevices.size(); i++)
                                    {
                                        deviceData currentDeviceC = currentDevices.get(i);

                                        // is this the device that the operator selected?
                                        if (currentDeviceC.idv.equals(currentDeviceID))
                                        {
                                            currentDeviceName = currentDeviceC.name;
                                        }
                                    }

                                    // go to the next stage
                                    Log.e("WebeyeCMSmainActivity", "go to next stage " + currentDeviceID);
                                    displayIbox(IBOX_GR_LL_SHOW_DEVICES2_WAITING);

                                    // initial LIVELINK status
                                    livelinkStatus = "INITIAL";
                                    numberSnapshots = 0;

                                    getLIVELINKstatus(5);
                                }
                            }
                            return;
                        }
                        else

                        // this is the camera selected!
                        if(iboxType == IBOX_RC_REQUEST_SNAPSHOT_SHOW)
                        {
                            // is this a valid camera selected?
                            if (selectedID.length() == 0)
                            {
                                showDialogueBox("LIVE-LINK", "please select a camera!");
                            }
                            else
                            {
                                // define the selected camera
                                currentCamera = selectedID;

                                // continue to the next step
                                doSNAPSHOT2();
                            }
                            return;
                        }
                        else

                        // this is the area selected!
                        if(iboxType == IBOX_RC_PARTARM_SHOW)
                        {
                            // is this a valid area selected?
                            if (selectedID.length() == 0)
                            {
                                showDialogueBox("LIVE-LINK", "please select an area!");
                            }
                            else
                            {
                                // define the selected area id
                                currentArea = selectedID;

                                // part arm to the selected area
                                doPARTARM2();
                            }
                            return;
                        }

                        // close the ibox, do nothing
                        hideIbox();
                    }
                });
            }
            cancelType += 2;
        }
        else
        {
            if(ok != null)
                ok.setVisibility(View.INVISIBLE);
        }

        // leave room for the buttons
        if(cancelType == 0)
            okborder = 0;
        else
            okborder = cancelBH + borderb;
        dynamicT += okborder;

        dynamicT += topborder;

        // DYNAMIC BOX height SETTING
        RelativeLayout.LayoutParams boxHeight = getLayoutImageView(R.id.IB_box);
        boxHeight.height = dynamicT;

        // update the tail to the new height of the box
        RelativeLayout.LayoutParams tale2 = getLayoutImageView(R.id.IB_tail);
        tale2.topMargin = boxHeight.topMargin + dynamicT;

        // this is the vertical height of the ibox (incl. box and tail), used to centre the ibox
        int totalVert = boxHeight.topMargin + dynamicT + tale2.height;

        // centre the sub layout vertically, at the correct size
        RelativeLayout subLayout = (RelativeLayout) findViewById(R.id.IB_sublayout);
        if(subLayout != null)
        {
            RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams)subLayout.getLayoutParams();
            headerLayoutParams.leftMargin = 0;
            headerLayoutParams.topMargin = (screenHeight-totalVert)/2;
            headerLayoutParams.width = screenWidth;
            headerLayoutParams.height = totalVert;

            // are we waiting to show the ibox?
            if(activitySpin!=false)
            {
                subLayout.setVisibility(View.INVISIBLE);

                // show the ibox after 5 seconds
                final Handler iboxHandler = new Handler();
                Runnable animTimer = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // ensure the relative layout is visible
                        RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_mainlayout);
                        if (rl != null)
                        {
                            if (rl.getVisibility() == View.VISIBLE)
                            {
                                RelativeLayout rll = (RelativeLayout) findViewById(R.id.IB_sublayout);
                                if (rll != null)
                                {
                                    if(rll.getVisibility() == View.INVISIBLE)
                                    {
                                        rll.setVisibility(View.VISIBLE);

                                        AlphaAnimation animation1 = new AlphaAnimation(0, 1);
                                        animation1.setDuration(0);
                                        animation1.setFillAfter(false);
                                        rll.startAnimation(animation1);
                                    }
                                    else
                                    {
                                        iboxHandler.postDelayed(this, 16);
                                    }
                                }
                            }
                        }
                    }
                };
                iboxHandler.postDelayed(animTimer, 5000);
            }
            else
            {
                subLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private int addActionButton(RelativeLayout rl, int nyp, String title, String tag, int wid, int hei)
    {
        Button btn=new Button(this);
        android.widget.RelativeLayout.LayoutParams tvnlp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvnlp.topMargin = nyp;
        tvnlp.height = hei;
        tvnlp.width = wid;
        tvnlp.leftMargin = 0;
        btn.setLayoutParams(tvnlp);
        btn.setTag(tag);

        if (BUILD_COMPANY == BUILD_UAS) {
            btn.setBackgroundResource(R.drawable.bar_block_lightgrey_uas);
        } else {
            btn.setBackgroundResource(R.drawable.bar_block_lightgrey);
        }
        btn.setTextColor(0xFFFFFFFF);

        btn.setText(title);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/18);
        btn.setPadding(0, 0, 0, 0);
        btn.setIncludeFontPadding(false);
        btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        rl.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iboxType == IBOX_GR_LL_SHOW_REVERSE_COMMANDS)
                {
                    String tag = v.getTag().toString();
                    if (tag.equals("-1"))       doARM();
                    else if (tag.equals("-2"))  doDISARM();
                    else if (tag.equals("-3"))  doPARTARM();
                    else if (tag.equals("-4"))  doSNAPSHOT();
                    else if (tag.equals("-5"))  doDISCONNECT();
                }
                else {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_scrollLayout);
                    for (int i = 0; i < rl.getChildCount(); i++) {
                        View vw = rl.getChildAt(i);
                        if (vw != v) {
                            if (BUILD_COMPANY == BUILD_UAS) {
                                vw.setBackgroundResource(R.drawable.bar_block_lightgrey_uas);
                            } else {
                                vw.setBackgroundResource(R.drawable.bar_block_lightgrey);
                            }
                        } else {
                            if (BUILD_COMPANY == BUILD_UAS) {
                                v.setBackgroundResource(R.drawable.bar_block_purple_uas);
                            } else {
                                v.setBackgroundResource(R.drawable.bar_block_purple);
                            }

                            selectedID = v.getTag().toString();
                        }
                    }
                }
            }
        });
        return nyp + hei + 1;
    }

    private void updateReverseCommands()
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.IB_scrollLayout);
        rl.removeAllViewsInLayout();

        int boxW = screenWidth * 80 / 100;
        int boxD = boxW * 4/100;
        int boxX = (screenWidth - boxW) / 2;

        int nyp = 0;
        int btnW = (boxW - (boxD * 2));
        int btnH = (btnW * 16/100);

        nyp=updateReverseCommands(rl, nyp, btnW, btnH);

        int scrW = (boxW - (boxD * 2));
        int scrH = scrW * 75/100;
        if (nyp < scrH)
        {
            scrH = nyp;
        }

        RelativeLayout.LayoutParams lp = getLayoutScrollView(R.id.IB_scroll);
        lp.leftMargin = boxX + boxD;
        lp.width = scrW;
        int oldH = lp.height;
        lp.height = scrH;
        int diffH = lp.height - oldH;

        RelativeLayout.LayoutParams lp1 = getLayoutImageView(R.id.IB_box);
        lp1.height += diffH;

        RelativeLayout.LayoutParams lp2 = getLayoutImageView(R.id.IB_tail);
        lp2.topMargin += diffH;
    }

    private int updateReverseCommands(RelativeLayout rl, int nyp, int btnW, int btnH)
    {
        if (iboxType == IBOX_GR_LL_SHOW_REVERSE_COMMANDS)
        {
            int arm=0; int disarm=0; int partarm=0; int snapshot=0; int disconnect=0;
            for (int i = 0; i < currentCans.size(); i++) {
                canData cd = currentCans.get(i);
                if (cd.performCommands.equals("true")) {
                    if (cd.arm.equals("true")) arm=1;
                    if (cd.disarm.equals("true")) disarm=1;
                    if (cd.partArm.equals("true")) partarm=1;
                    if (cd.takeSnapshot.equals("true")) snapshot=1;
                    if (cd.disconnect.equals("true")) disconnect=1;
                }
            }
            if (arm == 1)   nyp = addActionButton(rl, nyp, "arm", "-1", btnW, btnH);
            if (disarm == 1) nyp = addActionButton(rl, nyp, "disarm", "-2", btnW, btnH);
            if (partarm == 1) nyp = addActionButton(rl, nyp, "part arm", "-3", btnW, btnH);
            if (snapshot == 1) nyp = addActionButton(rl, nyp, "snapshot", "-4", btnW, btnH);
            if (disconnect == 1) nyp = addActionButton(rl, nyp, "disconnect", "-5", btnW, btnH);
        }
        else if (iboxType == IBOX_RC_PARTARM_SHOW) // areas
        {
            selectedID = "";

            for (int i=0;i<currentAreas.size();i++)
            {
                areasData ad = currentAreas.get(i);
                nyp=addActionButton(rl, nyp, ad.name, ad.armingId, btnW, btnH);
            }
        }
        else if (iboxType == IBOX_RC_REQUEST_SNAPSHOT_SHOW) // cameras
        {
            selectedID = "";

            for (int i=0;i<currentCameras.size();i++)
            {
                cameraData cd = currentCameras.get(i);
                nyp=addActionButton(rl, nyp, cd.name, cd.number, btnW, btnH);
            }
        }

        else if ((iboxType == IBOX_ME_REFRESH_SHOW) || (iboxType == IBOX_ME_DISCONNECT_SHOW) || (iboxType == IBOX_ME_VOICECALL_SHOW) ||
                 (iboxType == IBOX_ME_SIRENS_ON_SHOW) || (iboxType == IBOX_ME_SIRENS_OFF_SHOW))
        {
            // devices of the current alarm
            selectedID = "";

            for (int i=0;i<currentAlarmDetails.devices.size();i++)
            {
                deviceData dd = currentAlarmDetails.devices.get(i);
                    nyp=addActionButton(rl, nyp, dd.name, dd.idv, btnW, btnH);
            }
        }

        else if (iboxType == IBOX_ME_PERIPHERALS_SHOW)
        {
            currentDeviceID = selectedID;
            selectedID = "";

            for (int i=0;i<currentAlarmDetails.devices.size();i++)
            {
                deviceData dd = currentAlarmDetails.devices.get(i);
                if (dd.idv.equals(currentDeviceID))
                {
                    for (int j=0;j<dd.relays.size();j++)
                    {
                        relaysData rd = dd.relays.get(j);
                        if (rd.state.equals(sirensType))
                        {
                            nyp=addActionButton(rl, nyp, rd.name, rd.idv, btnW, btnH);
                        }
                    }
                }
            }
        }

        else
        {
            selectedID = "";

            for (int i=0;i<currentDevices.size();i++)
            {
                deviceData dd = currentDevices.get(i);
                nyp=addActionButton(rl, nyp, dd.name, dd.idv, btnW, btnH);
            }
        }
        return nyp;
    }

    private void hideIbox()
    {
        RelativeLayout rlv = (RelativeLayout) findViewById(R.id.IB_mainlayout);
        if (rlv != null)
        {
            rlv.setVisibility(View.INVISIBLE);
            iboxType = -1;
        }
        RelativeLayout slv = (RelativeLayout) findViewById(R.id.IB_sublayout);
        if (slv != null)
        {
            slv.setVisibility(View.INVISIBLE);
        }
    }

    public void saveString(String key, String value)
    {
        // We need an Editor object to make preference changes.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);

        editor.commit();
    }

    public String loadString(String key, String def)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String value =  settings.getString(key, def);
        return value;
    }

    private void doLOGOUT()
    {
        if (REQUEST_PASSWORD_ON_LOGOUT != 0)
        {
            displayIbox(IBOX_ME_LOGOUT_PASSWORD);
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("LOGOUT");
            showingDialog = true;
            // set dialog message
            alertDialogBuilder.setMessage("Are you sure that you would like to logout?").setCancelable(true).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            hideListView();
                            displayIbox(IBOX_ME_LOGOUT_WAITING);
                            getLOGOUT(5);
                            showingDialog = false;
                        }
                    })

                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            hideIbox();
                            showingDialog = false;
                        }
                    });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    private void doLOGOUT2()
    {
        hideListView();
        displayIbox(IBOX_ME_LOGOUT_WAITING);
        getLOGOUTLOGIN(5);
    }

    private void doCLOSEALARM()
    {
        displayIbox(IBOX_ME_CLOSE_ALARM_SHOW);
    }

    private void doCLOSEALARM2()
    {
        if (CLOSEALARMclient != null) {
            displayIbox(IBOX_ME_CLOSE_ALARM_WAITING);
            getCLOSEALARM(1);
        }
    }

    private void doGROUPSHOME()
    {
        hideListView();
        displayIbox(IBOX_GR_SITES_WAITING);
        getGROUPS(5, "", 0);
    }

    void doUNBLOCKALLSITES()
    {
        hideListView();
        displayIbox(IBOX_GR_SITES_WAITING);
        getUNBLOCKALL(5);
    }

    private void doSITEDETAILS()
    {
        displayIbox(IBOX_ME_SITE_DETAILS_WAITING);
        getSITEDETAILS(5);
    }

    private void doAUDIT()
    {
        // show page 1
        displayIbox(IBOX_ME_AUDIT_WAITING);
        getAUDIT(5, 0);
    }

    private void doARM()
    {
        displayIbox(IBOX_RC_ARM_WAITING);
        getLIVELINKarm(5);
    }

    private void doDISARM()
    {
        displayIbox(IBOX_RC_DISARM_WAITING);
        getLIVELINKdisarm(5);
    }

    private void doPARTARM()
    {
        displayIbox(IBOX_RC_PARTARM_SHOW); // areas
    }

    private void doPARTARM2()
    {
        displayIbox(IBOX_RC_PARTARM_WAITING);
        getLIVELINKpartarm(5);
    }

    private void doSNAPSHOT()
    {
        displayIbox(IBOX_RC_REQUEST_SNAPSHOT_SHOW); // cameras
    }

    private void doSNAPSHOT2()
    {
        // request snapshot
        displayIbox(IBOX_RC_REQUEST_SNAPSHOT_WAITING);
        getLIVELINKsnapshot(5);
    }

    private void doDISCONNECT()
    {
        if (numberSnapshots > 0)
        {
            AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("LIVE-LINK DISCONNECT");
            alertDialogBuilder.setMessage("Snapshot requests are still outstanding, do you want to disconnect and cancel these").setCancelable(false).setNegativeButton("cancel",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // cancel
                }
            }).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    doDISCONNECT2();
                }
            });

            AlertDialog alertDialog=alertDialogBuilder.create();

            alertDialog.show();
        }
        else doDISCONNECT2();
    }

    private void doDISCONNECT2()
    {
        resetLIVELINKclients();

        if (livelinkStatus.length() != 0)
        {
            livelinkStatus = "";
            getLIVELINKdisconnect(5);
        }

        hideIbox();
        showDialogueBox("LIVE-LINK", "Live-Link has been disconnected!");
    }

    private void resetLIVELINKclients()
    {
        try {
            if (LIVELINKSTATUSclient != null) {
                try {
                    LIVELINKSTATUSclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                LIVELINKSTATUSclient = null;
            }
            if (GROUPSclient != null) {
                try {
                    GROUPSclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                GROUPSclient = null;
            }
            if (MISCclient != null) {
                try {
                    MISCclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                MISCclient = null;
            }
        }
        catch (Exception e)
        {
            Log.e("AlarmAppMainActivity", "disconnect 2 exception");
        }
    }

    private String getWebeyeURL()
    {
        String serverURL = loadString("serverURL", "");
        if (serverURL.length() > 0) {
            return serverURL;
        }
        if (RUN_ON_DEV1!=0) {
            return "http://demoapi.monitoring-service.example";
        }
        return "https://apiv2.monitoring-service.example";
    }

    private void getALARMVIEWED(int retries)
    {
        Log.e("AlarmAppMainActivity", "ALARM VIEWED (" + retries + ")");

        MISCretries = retries;
        if (MISCclient != null)
        {
            try { MISCclient.cancelAllRequests(true); } catch(Exception e) {}
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address =  getWebeyeURL() + "/security/alarm/data/markViewed/" + currentAlarmID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("AlarmAppMainActivity", "ALARM VIEWED failed " + errorResponse);
                        try {
                            MISCclient.cancelAllRequests(true);
                        } catch (Exception e) {}
                        MISCclient = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("AlarmAppMainActivity", "ALARM VIEWED successful = " + response.toString());
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient = null;
                } catch (Exception e) {
                    Log.e("AlarmAppMainActivity", "exception on ALARM VIEWED success");
                }
            }

            public void onRetry() {
                Log.e("AlarmAppMainActivity", "ALARM VIEWED retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getALARMVIEWED(MISCretries);
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getALARMLIST(int retries)
    {
        Log.e("AlarmAppMainActivity", "ALARMLIST (" + retries + ")");

        ALARMLISTretries = retries;
        if (ALARMLISTclient != null)
        {
            try { ALARMLISTclient.cancelAllRequests(true); } catch(Exception e) {}
            ALARMLISTclient = null;
        }
        ALARMLISTclient = new AsyncHttpClient();

        String address =  getWebeyeURL() + "/security/alarm/list?start=0&amount=100";
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ALARMLISTclient.setConnectTimeout(1000);
        ALARMLISTclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (statusCode == 403) {
                    if (currentView == VIEW_ALARMS) {
                        currentAlarmList.clear();
                        lastAlarmList.clear();
                        updateAlarmList();
                        showInfoPermissions();
                        ImageView iv = (ImageView)findViewById(R.id.AL_noactivity);
                        if (iv != null) {
                            iv.setAlpha(0f);
                            iv.clearAnimation();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("AlarmAppMainActivity", "on failure");
                if (statusCode == 403) {
                    showInfoPermissions();
                }
                else {
                    if (ALARMLISTretries != 0) {
                        onRetry();
                    } else {
                        Log.e("AlarmAppMainActivity", "ALARMLIST failed " + errorResponse);
                        try {
                            String error = errorResponse.getString("error");
                            errorResponse.getString("message");
                            if (error.equals("1")) {
                                if (!showingDialog) {
                                    showDialogueBox("LATEST ALARMS", "A problem has occurred, you will be required to log back in.");
                                    isLOGGEDin = false;
                                    saveString(SAVE_LOGGEDIN, "false");
                                    displayView(VIEW_LOGIN);
                                }
                            }
                        } catch (Exception e) {
                        }

                        if (currentView == VIEW_ALARMS) {
                            Log.e("AlarmAppMainActivity", "status code = " + statusCode + ", response = " + errorResponse);
                            if (currentAlarmList.size() == 0) {
                                showInfoInternet();
                            }
                        }

                        try {
                            ALARMLISTclient.cancelAllRequests(true);
                        } catch (Exception e) {}
                        ALARMLISTclient = null;
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    currentAlarmList.clear();
                    JSONArray JSalarmList = response.getJSONArray("alarmList");
                    response.getJSONObject("pagination");

                    for (int i = 0; i < JSalarmList.length(); i++) {
                        JSONObject item = JSalarmList.getJSONObject(i);
                        alarmList al = new alarmList();
                        al.customerName = item.getString("customerName");
                        al.handler = item.getString("handler");
                        al.idv = item.getString("id");
                        al.siteName = item.getString("siteName");
                        al.state = item.getString("state");
                        al.type = item.getString("type");
                        al.userDate = item.getString("userDate");
                        al.userTime = item.getString("userTime");
                        al.wemRead = item.getString("wemRead");
                        currentAlarmList.add(al);
                    }
                    try {
                        ALARMLISTclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    ALARMLISTclient = null;

                    updateAlarmList();
                } catch (Exception e) {
                    Log.e("AlarmAppMainActivity", "exception on ALARMLIST success = " + e.toString());
                }

                hideInfo();
            }

            public void onRetry() {
                Log.e("AlarmAppMainActivity", "ALARMLIST retry");
                ALARMLISTretries--;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getALARMLIST(ALARMLISTretries);
                    }
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 1*1000);
            }
        });
    }

    private void getALARMDETAILS( int retries ) {
        Log.e("WebeyeCMSmainActivity", "ALARMDETAILS ("+retries+")");
        ALARMDETAILSretries = retries;

        if( ALARMDETAILSclient != null ) {
            try { ALARMDETAILSclient.cancelAllRequests(true); } catch(Exception ex1) { }
            ALARMDETAILSclient = null;
        }


        ALARMDETAILSclient = new AsyncHttpClient();

        String url = getWebeyeURL() + "/security/alarm/data/" + currentAlarmID + "?signalType=5&start=0";

        HttpEntity entity = null;
        try {
            entity = new StringEntity("SignOnToken=" + SignOnToken);
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String cType = "application/x-www-form-urlencoded";

        ALARMDETAILSclient.setConnectTimeout(5000);


        ALARMDETAILSclient.post(MainActivity.this, url, entity, cType, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (ALARMDETAILSretries != 0) onRetry();
                else {


                    Log.e("WebeyeCMSmainActivity", "ALARMDETAILS failed " + errorResponse);

                    try{ALARMDETAILSclient.cancelAllRequests(true);}catch(Exception ex1){}
                    ALARMDETAILSclient = null;


                    hideIbox();

                    try {
                        String error = errorResponse.getString("error");
                        errorResponse.getString("message");


                        if (error.equals("1")) {
                            if( !showingDialog ) {
                                showDialogueBox("LATEST ALARMS", "A problem has occurred, you will be required to log back in.");
                                isLOGGEDin = false;
                                saveString(SAVE_LOGGEDIN, "false");
                                displayView(VIEW_LOGIN);
                            }
                        }

                    } catch(Exception ex1) {}


                    if( currentView == VIEW_ALARMS ) showDialogueBox("LATEST ALARMS", "There may have been an issue with the internet connection. Please try again!");


                }

            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                boolean watchForChange_vc = false;
                boolean watchForChange_ao = false;
                boolean watchForChange_do = false;
                boolean watchForChange_rc = false;
                boolean watchForChange_d = false;

                try {

                    for( int l=0; l<currentAlarmDetails.devices.size(); l++ ) {
                        deviceData dd = currentAlarmDetails.devices.get(l);

                        boolean ao = false;
                        boolean _do = false;
                        for( int m=0; m<dd.relays.size(); m++ ) {
                            relaysData rd = dd.relays.get(m);
                            if( rd.state.equals("0") ) ao = true;
                            if( rd.state.equals("1") ) _do = true;
                            Log.e("WebeyeCMSmainActivity", "rd=" + rd.state);
                        }

                        for( int m=0; m<dd.can.size(); m++ ) {
                            canData cd = dd.can.get(m);
                            if( dd.connected.equals("true") ) {
                                if( cd.voiceCall.equals("true") ) watchForChange_vc = true;
                                if( (ao == true) && (cd.activateOutput.equals("true")) ) watchForChange_ao = true;
                                if( (_do == true) && (cd.deactivateOutput.equals("true")) ) watchForChange_do = true;
                                if( cd.disconnect.equals("true") ) watchForChange_d = true;
                                if( cd.refreshConnection.equals("true") ) watchForChange_rc = true;
                            }
                        }

                    }


                    currentAlarmDetails = new alarmData();

                    JSONObject JSalarmData = response.getJSONObject("alarmData");

                    String handler = JSalarmData.getString("handler");
                    currentAlarmDetails.handler = handler;

                    String state = JSalarmData.getString("state");
                    currentAlarmDetails.state = state;

                    TextView HEsubsubtitle = (TextView) findViewById(R.id.HE_subsubtitle);
                    if( HEsubsubtitle != null ) {
                        handler = handler.replace("@", " @");
                        HEsubsubtitle.setLines(1);
                        HEsubsubtitle.setMaxLines(1);
                        HEsubsubtitle.setEllipsize(TextUtils.TruncateAt.END);
                        HEsubsubtitle.setText("handler: "+handler);
                    }


                    JSONArray JSblinds = JSalarmData.getJSONArray("blind");
                    for( int i=0; i<JSblinds.length(); i++ ) {
                        JSONObject JSblind = JSblinds.getJSONObject(i);
                        blindData bd = new blindData();

                        bd.data = JSblind.getString("data");
                        bd.deviceID = JSblind.getString("deviceID");
                        bd.deviceName = JSblind.getString("deviceName");
                        bd.eventDeviceNum = JSblind.getString("eventDeviceNum");
                        bd.eventTypeName = JSblind.getString("eventTypeName");
                        bd.idv = JSblind.getString("id");
                        bd.userDate = JSblind.getString("userDate");
                        bd.userTime = JSblind.getString("userTime");


                        currentAlarmDetails.blind.add(bd);
                    }

                    JSONArray JSsoss = JSalarmData.getJSONArray("sos");
                    for( int i=0; i<JSsoss.length(); i++ ) {
                        JSONObject JSsos = JSsoss.getJSONObject(i);
                        sosData sd = new sosData();

                        try {

                            sd.audioUrl = JSsos.getString("audioUrl");
                        } catch (Exception e1){
                            sd.audioUrl = "";
                        }
                        sd.deviceId = JSsos.getString("deviceID");
                        sd.deviceName = JSsos.getString("deviceName");
                        sd.idv = JSsos.getString("id");
                        sd.lat = JSsos.getString("lat");
                        sd.lon = JSsos.getString("long");
                        sd.signalType = JSsos.getString("signalType");
                        sd.signalTypeDescription = JSsos.getString("signalTypeDescription");
                        sd.user = JSsos.getString("user");
                        sd.userDate = JSsos.getString("userDate");
                        sd.userTime = JSsos.getString("userTime");

                        try {
                            JSONArray JSgpss = JSsos.getJSONArray("gpsUpdates");
                            for (int j = 0; j < JSgpss.length(); j++) {
                                JSONObject JSgps = JSgpss.getJSONObject(j);

                                gpsUpdate gp = new gpsUpdate();
                                gp.Lat = JSgps.getString("Lat");
                                gp.Lon = JSgps.getString("Lon");
                                gp.SatNum = JSgps.getString("SatNum");
                                gp.Timestamp = JSgps.getString("Timestamp");
                                gp.UpdateID = JSgps.getString("UpdateID");

                                sd.gpsUpdate.add(gp);
                            }
                        } catch(Exception ex1) {}

                        currentAlarmDetails.sos.add(sd);
                    }


                    JSONArray JSvideos = JSalarmData.getJSONArray("videos");
                    for( int i=0; i<JSvideos.length(); i++ ) {
                        JSONObject JSvideo = JSvideos.getJSONObject(i);
                        videoData vd = new videoData();

                        vd.camName                         =  JSvideo.getString("camName");
                        vd.camNum                          =  JSvideo.getString("camNum");
                        vd.connectionId                    =  JSvideo.getString("connectionId");
                        vd.currentCameraDownloading        =  JSvideo.getString("currentCameraDownloading");
                        vd.currentDeviceConnectionId       =  JSvideo.getString("currentDeviceConnectionId");
                        vd.deviceConnected                 =  JSvideo.getString("deviceConnected");
                        vd.deviceId                        =  JSvideo.getString("deviceId");
                        vd.deviceName                      =  JSvideo.getString("deviceName");
                        vd.fileSource                      =  JSvideo.getString("fileSource");
                        vd.idv                             =  JSvideo.getString("id");
                        vd.percent                         =  JSvideo.getString("percent");
                        vd.userDate                        =  JSvideo.getString("userDate");
                        vd.userTime 	                   =  JSvideo.getString("userTime");


                        currentAlarmDetails.videos.add(vd);
                    }



                    JSONArray JSdevices = JSalarmData.getJSONArray("devices");
                    for( int i=0; i<JSdevices.length(); i++ ) {
                        deviceData dd = new deviceData();

                        JSONObject JSdevice = JSdevices.getJSONObject(i);

                        dd.account = JSdevice.getString("account");
                        dd.connected = JSdevice.getString("connected");
                        dd.connectionId = JSdevice.getString("connectionId");
                        dd.handler = JSdevice.getString("handler");
                        dd.idv = JSdevice.getString("id");
                        dd.name = JSdevice.getString("name");
                        dd.serial = JSdevice.getString("serial");
                        dd.type = JSdevice.getString("type");

                        JSONObject JScan = JSdevice.getJSONObject("can");

                        canData cd = new canData();
                        cd.activateOutput = JScan.getString("activateOutput");
                        cd.arm = JScan.getString("arm");
                        cd.connect = JScan.getString("connect");
                        cd.deactivateOutput = JScan.getString("deactivateOutput");
                        cd.disarm = JScan.getString("disarm");
                        cd.disconnect = JScan.getString("disconnect");
                        cd.getConfig = JScan.getString("getConfig");
                        cd.liveLink = JScan.getString("liveLink");
                        cd.liveStream = JScan.getString("liveStream");
                        cd.partArm = JScan.getString("partArm");
                        cd.performCommands = JScan.getString("performCommands");
                        cd.refreshConnection = JScan.getString("refreshConnection");
                        cd.setConfig = JScan.getString("setConfig");
                        cd.startVideoDownload = JScan.getString("startVideoDownload");
                        cd.stopVideoDownload = JScan.getString("stopVideoDownload");
                        cd.takeSnapshot = JScan.getString("takeSnapshot");
                        cd.voiceCall = JScan.getString("voiceCall");
                        dd.can.add(cd);

                        JSONArray JScameras = JSdevice.getJSONArray("cameras");
                        for( int j=0; j<JScameras.length(); j++ ) {
                            JSONObject JScamera = JScameras.getJSONObject(j);

                            cameraData ca = new cameraData();
                            ca.area        = JScamera.getString("area");
                            ca.downloading = JScamera.getString("downloading");
                            ca.index       = JScamera.getString("index");
                            ca.name        = JScamera.getString("name");
                            ca.noVideo     = JScamera.getString("noVideo");
                            ca.number      = JScamera.getString("number");
                            ca.parentDeviceID = JScamera.getString("parentDeviceID");
                            ca.rtmpConnectionLinkHigh = JScamera.getString("rtmpConnectionLinkHigh");
                            ca.rtspConnectionLinkHigh = JScamera.getString("rtspConnectionLinkHigh");
                            ca.rtspConnectionLinkLow = JScamera.getString("rtspConnectionLinkLow");
                            ca.serial = JScamera.getString("serial");
                            ca.streaming = JScamera.getString("streaming");
                            try {
                                ca.httpJpegImageHigh = JScamera.getString("httpJpegImageHigh");
                                ca.httpJpegImageLow = JScamera.getString("httpJpegImageLow");
                            } catch (Exception e1) {
                                ca.httpJpegImageHigh = "";
                                ca.httpJpegImageLow = "";
                            }


                            dd.cameras.add(ca);
                        }

                        JSONArray JSrelays = JSdevice.getJSONArray("relays");
                        for( int j=0; j<JSrelays.length(); j++ ) {
                            JSONObject JSrelay = JSrelays.getJSONObject(j);

                            relaysData rd = new relaysData();
                            rd.idv          = JSrelay.getString("id");
                            rd.name         = JSrelay.getString("name");
                            rd.state        = JSrelay.getString("state");


                            dd.relays.add(rd);
                        }


                        currentAlarmDetails.devices.add(dd);

                    }


                    boolean watchForChange_vc_new = false;
                    boolean watchForChange_ao_new = false;
                    boolean watchForChange_do_new = false;
                    boolean watchForChange_rc_new = false;
                    boolean watchForChange_d_new = false;

                    for( int l=0; l<currentAlarmDetails.devices.size(); l++ ) {
                        deviceData dd = currentAlarmDetails.devices.get(l);

                        boolean ao = false;
                        boolean _do = false;
                        for( int m=0; m<dd.relays.size(); m++ ) {
                            relaysData rd = dd.relays.get(m);
                            if (rd.state.equals("0")) ao = true;
                            if (rd.state.equals("1")) _do = true;
                        }

                        for( int m=0; m<dd.can.size(); m++ ) {
                            canData cd = dd.can.get(m);
                            if( dd.connected.equals("true") ) {
                                if( cd.voiceCall.equals("true") ) watchForChange_vc_new = true;
                                if( (ao == true) && (cd.activateOutput.equals("true")) ) watchForChange_ao_new = true;
                                if( (_do == true) && (cd.deactivateOutput.equals("true")) ) watchForChange_do_new = true;
                                if( cd.disconnect.equals("true") ) watchForChange_d_new = true;
                                if( cd.refreshConnection.equals("true") ) watchForChange_rc_new = true;
                            }
                        }
                    }


                    boolean shouldChange = false;

                    if( watchForChange_vc != watchForChange_vc_new ) shouldChange = true;
                    if( watchForChange_ao != watchForChange_ao_new ) shouldChange = true;
                    if( watchForChange_do != watchForChange_do_new ) shouldChange = true;
                    if( watchForChange_rc != watchForChange_rc_new ) shouldChange = true;
                    if( watchForChange_d != watchForChange_d_new ) shouldChange = true;


                    if( shouldChange ) {
                        if( getListViewOn() ) showListView( 1 );
                    }



                    try{ALARMDETAILSclient.cancelAllRequests(true);}catch(Exception ex1){}
                    ALARMDETAILSclient = null;




                    if( currentView == VIEW_ALARMS ) {
                        // first time: pick the view to open for this alarm
                        hideIbox();


                        int doLive = 0;
                        for( int i=0; i<currentAlarmDetails.devices.size(); i++ ) {
                            deviceData dd = currentAlarmDetails.devices.get(i);
                            for( int j=0; j<dd.can.size(); j++ ) {
                                canData cd = dd.can.get(j);
                                if( cd.liveStream.equals("true") ) doLive = 1;
                            }
                        }

                        //send viewed...
                        getALARMVIEWED(5);


                        if( doLive == 1 ) displayView(VIEW_PANELS);
                        else
                            if( currentAlarmDetails.sos.size() > 0 )    displayView(VIEW_SOS);
                            else                                        {

                                displayVideos = true;
                                if( currentAlarmDetails.videos.size() == 0 ) displayVideos = false;

                                displayView(VIEW_SIGNALS);
                            }



                    } else if( currentView == VIEW_SIGNALS ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        if( displayVideos ) updateVideos();
                        else                updateBlinds();
                    } else if( currentView == VIEW_SOS ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        updateSOS();

                    } else if( currentView == VIEW_PANELS ) {
                        updateSOSNotif();
                        updateSignalsNotif();
                        updatePanels();
                    }


                } catch (Exception ex1) {
                    Log.e("WebeyeCMSmainActivity", "exception on ALARMDETAILS success = "+ex1.getMessage());
                    hideIbox();
                }

            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "ALARMDETAILS retry");

                ALARMDETAILSretries--;

                Runnable pause = new Runnable() {
                    @Override
                    public void run() {
                        // request the alarm details again
                        getALARMDETAILS(ALARMDETAILSretries);
                    }
                };
                new Handler().postDelayed(pause, 50);
            }
        });
    }

    private void getLOGIN(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGIN (" + retries + ")");
        LOGINretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGINclient != null) {try {LOGINclient.cancelAllRequests(true);} catch(Exception e){}LOGINclient = null;}
        //CREATE THE NEW CLIENT
        LOGINclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/login";
        //COMPOSE THIS CALLS PARAMAETERS
        String version = "0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String params = "Username=" + Username;
        params = params + "&Password=" + Password;
        params = params + "&PnsToken=" + PnsToken;
        params = params + "&DeviceType=AndroidV2";
        if (BUILD_COMPANY == BUILD_WEBEYE) {
            params = params + "&AppID=ralbelia.v" + version;
        }
        if (BUILD_COMPANY == BUILD_SECURITAS) {
            params = params + "&AppID=securitasalarmcontrol.v" + version;
        }
        if (BUILD_COMPANY == BUILD_UAS) {
            params = params + "&AppID=uasvideoverified.v" + version;
        }
        //the password is masked in the log
        Log.e("WebeyeCMSmainActivity","parmas=" + params.replace("&Password=" + Password, "&Password=***"));
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e1) {e1.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGINclient.setConnectTimeout(3000);
        //ON THE FIRST ATTEMPT START THE SPINNER
        if(retries == 5) {
            spinnerRotation = 0;
            loginConnecting = 1;
            final Runnable spinnerRunnable = new Runnable() {
                @Override
                public void run() {
                    //find the spinner resources
                    if (currentView == VIEW_LOGIN) {
                        ImageView iv = (ImageView) findViewById(R.id.LOG_spinner5);
                        ImageView iv1 = (ImageView) findViewById(R.id.LOG_spinner1);
                        ImageView iv2 = (ImageView) findViewById(R.id.LOG_spinner2);
                        ImageView iv3 = (ImageView) findViewById(R.id.LOG_spinner3);
                        ImageView iv4 = (ImageView) findViewById(R.id.LOG_spinner4);
                        ImageView iv5 = (ImageView) findViewById(R.id.LOG_spinner6);
                        //do the spin
                        if (iv != null) {
                            //if we are connecting rotate the spinner
                            if (loginConnecting == 1) {
                                spinnerRotation++;
                                if (spinnerRotation >= 360) {spinnerRotation = 360;}
                            }
                            //if we are drawing the web rotate the spinner
                            else if (loginConnecting == 2) {
                                spinnerRotation = spinnerRotation + 16;
                            }
                            //ON START set the pivot etc
                            iv.setPivotX(0);
                            iv.setPivotY(iv.getHeight());
                            iv.setRotation(spinnerRotation / 2);
                            iv.setVisibility(View.VISIBLE);
                            if (iv2 != null) {
                                iv2.setVisibility(View.VISIBLE);
                            }
                            if (iv4 != null) {
                                if (spinnerRotation < 180) {
                                    iv4.setVisibility(View.INVISIBLE);
                                } else {
                                    iv4.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv3 != null) {
                                if (spinnerRotation < 360) {
                                    iv3.setVisibility(View.INVISIBLE);
                                } else {
                                    iv3.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv1 != null) {
                                if (spinnerRotation < 540) {
                                    iv1.setVisibility(View.INVISIBLE);
                                } else {
                                    iv1.setVisibility(View.VISIBLE);
                                }
                            }
                            if (iv5 != null) {
                                if (spinnerRotation < 540) {
                                    iv5.setVisibility(View.INVISIBLE);
                                } else {iv5.setVisibility(View.VISIBLE);}
                            }
                            if (spinnerRotation >= 720) {
                                spinnerRotation = 0;
                                loginConnecting = 0;
                                isLOGGEDin = true;
                                //SAVE A FLAG IN THIS APPS SHARED PREFERENCES TO INDICATE THAT THIS APP IS LOGGED IN
                                saveString(SAVE_LOGGEDIN, "true");
                                //REPORT
                                Toast.makeText(getApplicationContext(), "LOG IN - complete.", Toast.LENGTH_SHORT).show();
                                //THEN DROP BACK TO THE DEFAULT SITE
                                displayView(VIEW_ALARMS);
                                return;
                            }
                        }
                        Handler handler = new Handler();
                        handler.postDelayed(this, 16);
                    }
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(spinnerRunnable, 1000); // <-- the "1000" is the delay time in miliseconds.
        }
        //MAKE THE CALL
        LOGINclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGINretries != 0){onRetry();}
                else {
                    loginButtons(1, 0);
                    loginConnecting = 0;
                    Log.e("WebeyeCMSmainActivity","LOG IN failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    Toast.makeText(getApplicationContext(), "LOG IN - failed.", Toast.LENGTH_SHORT).show();
                }

            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    //the response holds the sign on token, so it is not logged
                    Log.e("WebeyeCMSmainActivity", "LOGIN successful");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //ANALYSE THE RESPONSE
                    String error = response.getString("error");
                    String message = response.getString("message");
                    if(error.equals("0")) {
                        loginButtons(0, 0);
                        loginConnecting = 2;
                        //GET THE SIGN ON TOKEN
                        SignOnToken = response.getString("signOnToken");
                        saveString(SAVE_SIGNONTOKEN,SignOnToken);
                        saveString(SAVE_PNSTOKEN,PnsToken);
                        saveString(SAVE_USERNAME,Username);
                    }
                    else {
                        loginButtons(1, 0);
                        loginConnecting = 0;
                        //REPORT THE ERROR
                        Log.e("WebeyeCMSmainActivity","LOG IN failed " + message);
                        Toast.makeText(getApplicationContext(), "LOG IN - failed.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGIN success");
                }
                scanForFiles();
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGIN retry");
                LOGINretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGIN(LOGINretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getLOGOUTLOGIN(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGIN (" + retries + ")");
        LOGINretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGINclient != null) {try {LOGINclient.cancelAllRequests(true);} catch(Exception e){}LOGINclient = null;}
        //CREATE THE NEW CLIENT
        LOGINclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/login";
        //COMPOSE THIS CALLS PARAMAETERS
        String version = "0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String params = "Username=" + Username;
        params = params + "&Password=" + Password;
        params = params + "&PnsToken=" + PnsToken;
        params = params + "&DeviceType=AndroidV2";
        params = params + "&AppID=ralbelia.v" + version;
        //the password is masked in the log
        Log.e("WebeyeCMSmainActivity","parmas=" + params.replace("&Password=" + Password, "&Password=***"));
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGINclient.setConnectTimeout(3000);
        //MAKE THE CALL
        LOGINclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGINretries != 0){onRetry();}
                else {
                    Log.e("WebeyeCMSmainActivity","LOGIN failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //REPORT
                    displayIbox(IBOX_ME_LOGOUT_FAILED);
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String error;
                String message;
                try {
                    //the response holds the sign on token, so it is not logged
                    Log.e("WebeyeCMSmainActivity", "LOGIN successful");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGINclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGINclient = null;
                    //ANALYSE THE RESPONSE
                    error = response.getString("error");
                    message = response.getString("message");
                    if(error.equals("0")) {
                        //GET THE SIGN ON TOKEN
                        SignOnToken = response.getString("signOnToken");
                        saveString(SAVE_SIGNONTOKEN,SignOnToken);
                        Runnable runnable = new Runnable() {
                            public void run() {getLOGOUT(5);}
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(runnable, 50);
                    }
                    else {
                        Log.e("WebeyeCMSmainActivity","LOGIN failed " + message);
                        //REPORT
                        displayIbox(IBOX_ME_LOGOUT_FAILED);
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGIN success");
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGIN retry");
                LOGINretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGOUTLOGIN(LOGINretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getLOGOUT(int retries) {
        Log.e("WebeyeCMSmainActivity", "LOGOUT (" + retries + ")");
        LOGOUTretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (LOGOUTclient != null) {try {LOGOUTclient.cancelAllRequests(true);} catch(Exception e){}LOGOUTclient = null;}
        //CREATE THE NEW CLIENT
        LOGOUTclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/verification/logout";
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        LOGOUTclient.setConnectTimeout(5000);
        //MAKE THE CALL
        LOGOUTclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(LOGOUTretries != 0){onRetry();}
                else {
                    //CLOSE THE IBOX
                    hideIbox();
                    //ANALYSE THE RESPONSE
                    try {
                        String error = errorResponse.getString("error");
                        errorResponse.getString("message");
                        if(error.equals("1")) {
                            //update the flag
                            isLOGGEDin = false;
                            saveString(SAVE_LOGGEDIN,"false");
                            //go back to log in page
                            displayView(VIEW_LOGIN);
                        }
                    }catch(Exception e) {}
                    //REPORT
                    showDialogueBox("LOGOUT", "An attempt to log out has failed, this could be an internet issue. Please try again!");
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {LOGOUTclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGOUTclient = null;
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "LOGOUT successful = " + response.toString());
                    //ANALYSE THE RESPONSE
                    response.getString("error");
                    response.getString("message");
                    //CLOSE THE IBOX
                    hideIbox();
                    //update the flag
                    isLOGGEDin = false;
                    saveString(SAVE_LOGGEDIN,"false");
                    //go back to log in page
                    displayView(VIEW_LOGIN);
                    try {LOGOUTclient.cancelAllRequests(true);} catch (Exception e) {}
                    LOGOUTclient = null;
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on LOGOUT success");
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LOGOUT retry");
                LOGOUTretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getLOGOUT(LOGOUTretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getSITEDETAILS(int retries) {
        Log.e("WebeyeCMSmainActivity", "SITE DETAILS (" + retries + ")");
        SITEDETAILSretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (SITEDETAILSclient != null) {try {SITEDETAILSclient.cancelAllRequests(true);} catch(Exception e){}SITEDETAILSclient = null;}
        //CREATE THE NEW CLIENT
        SITEDETAILSclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/security/alarm/data/siteDetails/" + currentAlarmID;
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        SITEDETAILSclient.setConnectTimeout(1);
        //MAKE THE CALL
        SITEDETAILSclient.post(this, address, entity,"application/x-www-form-urlencoded",new JsonHttpResponseHandler() {
            //START
            @Override
            public void onStart() {}
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(SITEDETAILSretries != 0){onRetry();}
                else {
                    //REPORT
                    Log.e("WebeyeCMSmainActivity","SITE DETAILS failed " + errorResponse);
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    //THEN REPORT THE ERROR
                    showDialogueBox("SITE DETAILS","An error occurred, please try again!");
                }
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String error;
                try {
                    Log.e("WebeyeCMSmainActivity","SITE DETAILS successful = " + response.toString());
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                    SITEDETAILSclient = null;
                    //ANALYSE THE RESPONSE
                    error = "0";
                    //PLAY SAFE
                    try {
                        error = response.getString("error");
                        response.getString("message");
                    }catch(Exception e){}
                    if(error.equals("0")) {
                        //COLLECT THE DETAILS
                        SD_timeZone = response.getString("timeZone");
                        SD_phone = response.getString("phone");
                        SD_fax = response.getString("fax");
                        SD_notes = response.getString("notes");
                        SD_postcode = response.getString("postcode");
                        SD_address = response.getString("address");
                        SD_name = response.getString("name");
                        displayIbox(IBOX_ME_SITE_DETAILS_SHOW);
                    }
                    else {
                        hideIbox();
                        //REPORT THE ERROR
                        showDialogueBox("SITE DETAILS","An error occurred, please try again!");
                    }
                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity","exception on SITE DETAILS success");
                    hideIbox();
                    showDialogueBox("SITE DETAILS","An exception occurred, please try again! " + e.toString());
                }
            }
            //RETRY
            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "SITE DETAILS retry");
                SITEDETAILSretries--;
                Runnable runnable = new Runnable() {
                    public void run() {getSITEDETAILS(SITEDETAILSretries);}
                };
                Handler handler = new Handler();
                handler.postDelayed(runnable, 50);
            }
        });
    }

    private void getAUDIT(int retries, int start) {
        Log.e("WebeyeCMSmainActivity", "AUDIT (" + retries + ")");
        auditStart = start;
        SITEDETAILSretries = retries;
        //ENSURE ALL PREVIOUS CONNECTIONS ARE CANCELLED
        if (SITEDETAILSclient != null) {try {SITEDETAILSclient.cancelAllRequests(true);} catch(Exception e){}SITEDETAILSclient = null;}
        //CREATE THE NEW CLIENT
        SITEDETAILSclient = new AsyncHttpClient();
        //COMPOSE THIS CALLS URL
        String address = getWebeyeURL() + "/security/alarm/data/auditEntries/" + currentAlarmID + "?start=" + start;
        //COMPOSE THIS CALLS PARAMAETERS
        String params = "SignOnToken=" + SignOnToken;
        //ATTACH THE PARAMS
        HttpEntity entity = null;
        try {entity = new StringEntity(params);} catch (UnsupportedEncodingException e) {e.printStackTrace();}
        //SET THE CALL TIMEOUT - THIS WILL BE DIFFERENT FOR EACH CALL
        SITEDETAILSclient.setConnectTimeout(1);
        //CLEAN IF 0
        if(auditStart == 0) {
            AUDITtext = "";
        }
        //MAKE THE CALL
        SITEDETAILSclient.post(this, address, entity,"application/x-www-form-urlencoded",new TextHttpResponseHandler() {
            //ERROR
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                //REPORT
                Log.e("WebeyeCMSmainActivity","FAILURE");
                //CANCEL ANY OTHER REQUESTS ETC
                try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception e) {}
                SITEDETAILSclient = null;
                hideIbox();
                //THEN REPORT THE ERROR
                showDialogueBox("AUDIT","An error has occurred, please try again");
            }
            //SUCCESS
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    //WRAP THE ARRAY IN AN OBJECT SO IT CAN BE PARSED
                    String fnl = "{\n\"audit\":" + response + "\n}";
                    //PARSE AS JSON ARRAY OF MESSAGE OBJECTS
                    JSONObject obj = new JSONObject(fnl);
                    JSONArray JSaudit = obj.getJSONArray("audit");
                    //COLLECT THE DETAILS
                    for(int i = 0; i < JSaudit.length(); i++) {
                        JSONObject sub = JSaudit.getJSONObject(i);
                        String idv = sub.getString("id");
                        String username = sub.getString("username");
                        String fullname = sub.getString("fullName");
                        String message = sub.getString("message");
                        String userTime = sub.getString("userTime");
                        String userDate = sub.getString("userDate");
                        //build up the message
                        String layout = "";
                        layout = layout + fullname + "(" + username + ")\n";
                        layout = layout + userTime + " on " + userDate + "\n";
                        layout = layout + "(" + idv + ") " + message + "\n\n";
                        //finally add this message to the text so far
                        String dos = AUDITtext + layout;
                        AUDITtext = dos;
                    }
                    //open the ibox on the first page
                    if(auditStart == 0) {
                        displayIbox(IBOX_ME_AUDIT_SHOW);
                    }
                    //append to containing ibox
                    TextView tv = (TextView)findViewById(R.id.IB_scrollText);
                    if (tv != null && iboxType == IBOX_ME_AUDIT_SHOW) {
                        tv.setText(AUDITtext);
                    }
                    //IF WE HAVE 5 MESSAGES TRY AGAIN AFTER APPENDING TEXT
                    if(JSaudit.length() == 5 && iboxType == IBOX_ME_AUDIT_SHOW) {
                        auditStart = auditStart + 5;
                        //next get request
                        getAUDIT(5, auditStart);
                    }
                } catch (Exception e) {
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception ex) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    showDialogueBox("AUDIT","An error has occurred, please try again! " + e.toString());
                }catch(Throwable t) {
                    //CANCEL ANY OTHER REQUESTS ETC
                    try {SITEDETAILSclient.cancelAllRequests(true);} catch (Exception ex) {}
                    SITEDETAILSclient = null;
                    hideIbox();
                    showDialogueBox("AUDIT","An error has occurred, please try again! " + t.toString());
                }
            }
        });
    }

    private void getCLOSEALARM(int retries) {
        Log.e("WebeyeCMSmainActivity","CLOSE ALARM ("+retries+")");
        CLOSEALARMretries = retries;
        if (CLOSEALARMclient != null) {
            try {
                CLOSEALARMclient.cancelAllRequests(true);
            } catch (Exception e) {
            }
            CLOSEALARMclient = null;
        }
        CLOSEALARMclient = new AsyncHttpClient();
        final String address = getWebeyeURL() + "/security/alarm/live/close/" + currentAlarmID;
        String params = "SignOnToken=" + SignOnToken;
        // the reason is free text, so it is form-encoded before it goes into the body
        String comments = String.valueOf(currentReason);
        try {
            comments = URLEncoder.encode(comments, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params = params + "&comments=" + comments;
        HttpEntity entity = null;
        Log.e("WebeyeCMSmainActivity", "comments=" + comments);
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CLOSEALARMclient.setConnectTimeout(5000);
        CLOSEALARMclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    CLOSEALARMclient.cancelAllRequests(true);
                    CLOSEALARMclient=null;
                } catch (Exception e){}
                if (statusCode==403) {
                    hideIbox();
                    showDialogueBox("CLOSE ALARM", "You do not have permission to close alarms");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (CLOSEALARMretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "CLOSE ALARM failed " + errorResponse);
                    try {
                        CLOSEALARMclient.cancelAllRequests(true);
                    } catch (Exception e) {
                    }
                    CLOSEALARMclient = null;
                    hideIbox();
                    try {
                        String error = errorResponse.getString("error");
                        String message = errorResponse.getString("message");
                        showDialogueBox("CLOSE ALARM", "We have experienced an error (" + error + ") with the message '" + message + "'");
                    } catch (Exception e) {
                        showDialogueBox("CLOSE ALARM", "Alarm could not be closed, please try again!");
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    CLOSEALARMclient.cancelAllRequests(true);
                } catch (Exception e) {
                }
                try {
                    CLOSEALARMclient = null;
                    String error = response.getString("error");
                    String message = response.getString("message");
                    Log.e("WebeyeCMSmainActivity", "CLOSE ALARM error=" + error + ", message=" + message);
                    if (error.equals("0")) {
                        Log.e("WebeyeCMSmainActivity","GOTO VIEW ALARMS");
                        hideIbox();
                        displayView(VIEW_ALARMS);
                    } else {
                        showDialogueBox("CLOSE ALARM", "An error occurred with code " + error + " and with the message " + message);
                    }
                } catch (Exception e) {
                    hideIbox();
                    showDialogueBox("CLOSE ALARM", "We could not process this command due to an exception (" + e.toString() + ")");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "CLOSE ALARM retry");
                CLOSEALARMretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getCLOSEALARM(CLOSEALARMretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getGROUPS(int retries, String nextGroupID,int action) {
        Log.e("WebeyeCMSmainActivity","GROUPS ("+retries+")");
        GROUPSretries=retries;
        GROUPStype=nextGroupID;
        GROUPSaction=action;
        if (GROUPSclient!=null) {
            try {
                GROUPSclient.cancelAllRequests(true);
            } catch (Exception e) {}
            GROUPSclient=null;
        }
        GROUPSclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/hierarchy/groups?start=0&fetchAllSites=1";
        if (nextGroupID.length()>0) address=getWebeyeURL()+"/hierarchy/groups?groupID="+nextGroupID+"&start=0&fetchAllSites=1";
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GROUPSclient.setConnectTimeout(1);
        GROUPSclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (GROUPSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "GROUPS failed " + errorResponse);
                    try {
                        GROUPSclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    GROUPSclient=null;
                    hideIbox();
                    showDialogueBox("GROUPS","There was a problem retrieving information, this could be an internet issue. Please try again!");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    GROUPSclient.cancelAllRequests(true);
                } catch (Exception e) {}
                try {
                    GROUPSclient=null;
                    currentGroups.clear();
                    currentSites.clear();
                    thisGroup.idv="";
                    thisGroup.name="";
                    thisGroup.type="";
                    JSONArray groups = response.getJSONArray("groups");
                    int i;
                    for (i = 0; i < groups.length(); i++) {
                        JSONObject group = groups.getJSONObject(i);
                        groupData gd=new groupData();
                        gd.idv=group.getString("id");
                        gd.name=group.getString("name");
                        gd.type=group.getString("type");
                        currentGroups.add(gd);
                    }

                    try {
                        JSONArray sites = response.getJSONArray("sites");
                        if (sites!=null) {
                            for (i = 0; i < sites.length(); i++) {
                                JSONObject site = sites.getJSONObject(i);
                                siteData sd = new siteData();
                                sd.idv = site.getString("id");
                                sd.name = site.getString("name");
                                sd.blocked = site.getString("blocked");
                                currentSites.add(sd);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WebeyeCMSmainActivity", "exception - SITES COULD NOT BE PROCESSED");
                    }

                    JSONObject tg = response.getJSONObject("thisGroup");
                    thisGroup.idv=tg.getString("id");
                    thisGroup.name=tg.getString("name");
                    thisGroup.type=tg.getString("type");

                    if (GROUPStype.equals("")) {
                        if (currentGroups.size()>0) {
                            //if there are groups, then we need to start from scratch!
                            groupHistory.clear();
                            groupData gpd = new groupData();
                            gpd.idv = "";
                            gpd.type = thisGroup.type;
                            gpd.name = thisGroup.name;
                            groupHistory.add(gpd);
                        }
                    } else {

                        if (currentGroups.size()>0) {
                            if (GROUPSaction == 0) {
                            //history should be extended
                            groupData gpd = new groupData();
                            gpd.idv = thisGroup.idv;
                            gpd.type = thisGroup.type;
                            gpd.name = thisGroup.name;
                            groupHistory.add(gpd);
                            } else if (GROUPSaction == 1) {
                                //history should have a record removed
                                groupHistory.remove(groupHistory.size()-1);
                            }
                        }
                    }

                    hideIbox();
                    if (currentView==VIEW_GROUPS) {
                        if (currentGroups.size()!=0) {
                            updateGroups();
                        } else if (currentSites.size()!=0) {
                            updateSites();
                        } else {
                            showDialogueBox("GROUPS","No more groups available!");
                        }
                    }
                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on GROUPS success");
                    showDialogueBox("GROUPS","There was an exception, please try again! "+e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "GROUPS retry");
                GROUPSretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getGROUPS(GROUPSretries,GROUPStype, GROUPSaction);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getUNBLOCKALL(int retries) {
        Log.e("WebeyeCMSmainActivity","UNBLOCKALL ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/unblockAll";
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "UNBLOCKALL failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "UNBLOCKALL successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                    if (currentView==VIEW_GROUPS) {
                        //now update all the sites
                        for (int i=0;i<currentSites.size();i++) {
                            currentSites.get(i).blocked="0";
                        }
                        if (lastUpdatedGroups.equals("sites")) {
                            updateSites();
                        } else {
                            updateGroups();
                        }
                    }

                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on UNBLOCKALL success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "UNBLOCKALL retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getUNBLOCKALL(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getBLOCK(int retries) {
        Log.e("WebeyeCMSmainActivity","BLOCK ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/block?siteID="+currentSiteID;
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "BLOCK failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "BLOCK successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on BLOCK success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "BLOCK retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getBLOCK(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getUNBLOCK(int retries) {
        Log.e("WebeyeCMSmainActivity","UNBLOCK ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/siteNotifications/unblock?siteID="+currentSiteID;
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "UNBLOCK failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "UNBLOCK successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on UNBLOCK success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "UNBLOCK retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getUNBLOCK(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getCRASH(int retries) {
        Log.e("WebeyeCMSmainActivity","CRASH ("+retries+")");
        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/crash/report";
        String params = "SignOnToken=" + SignOnToken;
        params = params + "&Message=Oh No, It's Crashed";

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "CRASH failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    Log.e("WebeyeCMSmainActivity", "CRASH successful = " + response.toString());

                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;

                } catch (Exception e) {
                    Log.e("WebeyeCMSmainActivity", "exception on CRASH success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "CRASH retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getCRASH(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    private void getLIVESTREAM(int retries) {
        Log.e("WebeyeCMSmainActivity","LIVESTREAM ("+retries+")");

        MISCretries=retries;
        if (MISCclient!=null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception e) {}
            MISCclient=null;
        }
        MISCclient =new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/device/command/livestream/"+currentDeviceID +"?alarmID="+currentAlarmID +"&cameraNumber="+currentCameraNumber +"&cameraName="+currentCameraName;
        address = address.replace(" ", "%20");
        String params = "SignOnToken=" + SignOnToken;

        HttpEntity entity=null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVESTREAM failed " + errorResponse);
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                    hideIbox();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "LIVESTREAM successful = " + response.toString());
                    try {
                        MISCclient.cancelAllRequests(true);
                    } catch (Exception e) {}
                    MISCclient=null;
                } catch (Exception e) {
                    hideIbox();
                    Log.e("WebeyeCMSmainActivity", "exception on LIVESTREAM success");
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "LIVESTREAM retry");
                MISCretries--;
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getLIVESTREAM(MISCretries);
                    }
                };
                final Handler handler = new Handler();
                handler.postDelayed(r, 50);
            }
        });
    }

    // report that a video has been viewed
    private void getVIDEOVIEWED(final int counter) {
        Log.e("WebeyeCMSmainActivity","get VIDEOVIEWED ("+counter+")");

        MISCretries = counter;

        if (MISCclient != null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/device/command/videoViewed/" + currentDeviceID+ "?alarmID="+currentAlarmID+"&cameraNumber=" + currentCameraNumber + "&cameraName=" + currentCameraName +"&percentage=" + currentPercentage;
        address = address.replace(" ", "%20");
        Log.e("WebeyeCMSmainActivity","live stream address = " + address);
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","VIDEOVIEWED successful = " + response.toString());
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on VIDEOVIEWED success");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (MISCretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","VIDEOVIEWED failed " + errorResponse);
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","VIDEOVIEWED retry");
                        MISCretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getVIDEOVIEWED(MISCretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    // extend gpsTrackTime
    private void getEXTEND(final int counter) {
        Log.e("WebeyeCMSmainActivity","EXTEND ("+counter+")");

        EXTENDretries = counter;

        if (EXTENDclient != null) {
            try {
                EXTENDclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            EXTENDclient = null;
        }
        EXTENDclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/alarm/live/extendGpsTrackTime/" + currentAlarmID + "?gpsSignalID=" + currentGpsID + "&deviceID=" + currentDeviceID;
        Log.e("WebeyeCMSmainActivity","extend address=" + address);
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EXTENDclient.setConnectTimeout(1);
        EXTENDclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","EXTEND successful = " + response.toString());
                            try {
                                EXTENDclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            String error = response.getString("error");
                            String message = response.getString("message");
                            if (!error.equals(("0"))) {
                                showDialogueBox("EXTEND", "We have experienced an error (" + error + ") with the message '" + message + "'");
                            }
                            else {
                                showDialogueBox("EXTEND", "The time has been extended");
                            }
                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on EXTEND success");
                        }
                        EXTENDclient = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (EXTENDretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","EXTEND failed " + errorResponse);
                            try {
                                String error = errorResponse.getString("error");
                                String message = errorResponse.getString("message");
                                showDialogueBox("EXTEND", "We have experienced an error (" + error + ") with the message '" + message + "'");
                            } catch (Exception e) {
                                showDialogueBox("EXTEND", "We have experienced a problem trying to extend the time");
                            }
                            try {
                                EXTENDclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            EXTENDclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","EXTEND retry");
                        EXTENDretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getEXTEND(EXTENDretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    // cleanup
    private void getCLEANUP(final int counter) {
        Log.e("WebeyeCMSmainActivity","CLEANUP ("+counter+")");

        MISCretries = counter;

        if (MISCclient != null) {
            try {
                MISCclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/user/cleanup";
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            Log.e("WebeyeCMSmainActivity","CLEANUP successful = " + response.toString());
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity","exception on CLEANUP success");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (MISCretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","CLEANUP failed " + errorResponse);
                            try {
                                MISCclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            MISCclient = null;
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","CLEANUP retry");
                        MISCretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getCLEANUP(MISCretries);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    private void showToast(String message) {
    }

    // get the latest SOS updates to map to screen
    private void getBREADCRUMBS(final int counter) {
        Log.e("WebeyeCMSmainActivity","BREADCRUMBS ("+counter+")");
        showToast("BREADCRUMBS");
        ALARMDETAILSretries = counter;
        long now = System.currentTimeMillis()/1000;
        if (ALARMDETAILSclient != null) {
            // a request is still running; only replace it once it is at least 16 seconds old
            if ((now - lastBreadcrumbs) < 16) {
                return;
            }
            try {
                ALARMDETAILSclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            ALARMDETAILSclient = null;
        }
        lastBreadcrumbs = now;
        ALARMDETAILSclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/security/alarm/data/" + currentAlarmID + "?signalType=5&start=0&sosSignalID=" + currentSOS;
        String postParams = "SignOnToken=" + SignOnToken;
        StringEntity entity = null;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ALARMDETAILSclient.setTimeout(15000);
        ALARMDETAILSclient.setConnectTimeout(6900);
        ALARMDETAILSclient.setResponseTimeout(6900);
        ALARMDETAILSclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        showToast("BREADCRUMBS SUCCESS!");
                        Log.e("WebeyeCMSmainActivity", "success");
                        try {
                            try {
                                ALARMDETAILSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            ALARMDETAILSclient = null;
                            JSONObject JSalarmData = response.getJSONObject("alarmData");
                            JSONArray JSsoss = JSalarmData.getJSONArray("sos");
                            for (int i = 0; i < JSsoss.length(); i++) {
                                JSONObject JSsos = JSsoss.getJSONObject(i);
                                sosData sd = new sosData();
                                sd.deviceId = parseJSONobject(JSsos, "deviceID", "");
                                sd.deviceName = parseJSONobject(JSsos, "deviceName", "");
                                sd.idv = parseJSONobject(JSsos, "id", "");
                                sd.lat = parseJSONobject(JSsos, "lat", "-41");
                                sd.lon = parseJSONobject(JSsos, "long", "174");
                                sd.signalType = parseJSONobject(JSsos, "signalType", "");
                                sd.signalTypeDescription = parseJSONobject(JSsos, "signalTypeDescription", "");
                                sd.trackingExpire = parseJSONobject(JSsos, "trackingExpire", "0");
                                sd.user = parseJSONobject(JSsos, "user", "");
                                sd.userDate = parseJSONobject(JSsos, "userDate", "12:12:2017");
                                sd.userTime = parseJSONobject(JSsos, "userTime", "16.32.20");
                                if (sd.idv.equals(currentSOS)) {
                                    sosCurrent.deviceId = sd.deviceId;
                                    sosCurrent.deviceName = sd.deviceName;
                                    sosCurrent.idv = sd.idv;
                                    sosCurrent.lat = sd.lat;
                                    sosCurrent.lon = sd.lon;
                                    sosCurrent.signalType= sd.signalType;
                                    sosCurrent.signalTypeDescription =  sd.signalTypeDescription;
                                    try {
                                        sosCurrent.trackingExpire = sd.trackingExpire;
                                    } catch (Exception ignored) {
                                        sosCurrent.trackingExpire = "0";
                                    }
                                    sosCurrent.user = sd.user;
                                    sosCurrent.userDate = sd.userDate;
                                    sosCurrent.userTime = sd.userTime;
                                }
                                sosUpdates.clear();
                                gpsUpdate gud = new gpsUpdate();
                                gud.Lat = sd.lat;
                                gud.Lon = sd.lon;
                                gud.SatNum = "0";
                                gud.Timestamp = sd.userDate;
                                gud.UpdateID = "-1";
                                sosUpdates.add(gud);
                                if (sd.idv.equals(currentSOS)) {
                                    try {
                                        JSONArray JSgpss = JSsos.getJSONArray("gpsUpdates");
                                        if (JSgpss != null) {
                                            for (int j = 0; j < JSgpss.length(); j++) {
                                                JSONObject JSgps = JSgpss.getJSONObject(j);
                                                gpsUpdate gp = new gpsUpdate();
                                                gp.Lat = parseJSONobject(JSgps, "Lat", "-41");
                                                gp.Lon = parseJSONobject(JSgps, "Lon", "174");
                                                gp.SatNum = parseJSONobject(JSgps, "SatNum", "");
                                                gp.Timestamp = parseJSONobject(JSgps, "Timestamp", "");
                                                gp.UpdateID = parseJSONobject(JSgps, "UpdateID", "");
                                                sosUpdates.add(gp);
                                            }
                                        }

                                    } catch (Exception e1) {
                                        Log.e("WebeyeCMSmainActivity", "breadcrumbs error 2");
                                    }
                                    updateSOSmap();
                                }
                            }

                        } catch (Exception e) {
                            Log.e("WebeyeCMSmainActivity", "exception on BREADCRUMBS success = " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast("BREADCRUMBS FAILURE2! " + statusCode);
                        Log.e("WebeyeCMSmainActivity","FAILURE " + statusCode + ", " + responseString);
                        try {
                            ALARMDETAILSclient.cancelAllRequests(true);
                        } catch (Exception ignored) {
                        }
                        ALARMDETAILSclient = null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        showToast("BREADCRUMBS FAILURE! " + statusCode);
                        Log.e("WebeyeCMSmainActivity","failed");
                        if (ALARMDETAILSretries != 0) {
                            onRetry();
                        } else {
                            Log.e("WebeyeCMSmainActivity","BREADCRUMBS failed " + errorResponse);
                            try {
                                ALARMDETAILSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            ALARMDETAILSclient = null;
                            hideIbox();
                        }
                    }

                    public void onRetry() {
                        ALARMDETAILSretries--;
                        if (ALARMDETAILSretries > 0) {
                            Runnable runnable2 = new Runnable() {
                                @Override
                                public void run() {
                                    if (currentView == VIEW_SOSMAP) {
                                        getBREADCRUMBS(ALARMDETAILSretries);
                                    }
                                }
                            };

                            Handler handler2 = new Handler();
                            handler2.postDelayed(runnable2, 1000);
                        }
                    }

                });
    }

    private String parseJSONobject(JSONObject obj, String name, String def) {
        String ans = def;
        try {
            ans = obj.getString(name);
        } catch (Exception ignored) {
            Log.e("WebeyeCMSmainActivity","Exception, " + name + " not found");
        }
        return ans;

    }

    // devices
    private void getDEVICES(final int counter, final String siteID) {
        Log.e("WebeyeCMSmainActivity","DEVICES ("+counter+")");

        GROUPSretries = counter;

        if (GROUPSclient != null) {
            try {
                GROUPSclient.cancelAllRequests(true);
            } catch (Exception ignored) {
            }
            GROUPSclient = null;
        }
        GROUPSclient = new AsyncHttpClient();

        String address = getWebeyeURL() + "/hierarchy/devices?siteID=" + siteID;
        StringEntity entity = null;
        String postParams = "SignOnToken=" + SignOnToken;
        try {
            entity = new StringEntity(postParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GROUPSclient.setConnectTimeout(1);
        GROUPSclient.post(MainActivity.this, address, entity, "application/x-www-form-urlencoded",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        boolean canPerform = false;
                        try {
                            Log.e("WebeyeCMSmainActivity","DEVICES success = " + response);
                            for (int i=0;i<currentSites.size(); i++) {
                                siteData sd = (siteData)currentSites.get(i);
                                if (currentSiteID.equals(sd.idv)) {
                                    Log.e("WebeyeCMSmainActivity","site name = " + sd.name);
                                }
                            }

                            currentDevices.clear();
                            currentCans.clear();
                            JSONArray JSdevs = response.getJSONArray("devices");
                            for (int i = 0; i<JSdevs.length(); i++) {
                                JSONObject JSdev = JSdevs.getJSONObject(i);
                                deviceData dd = new deviceData();
                                dd.idv = JSdev.getString("id");
                                dd.account = JSdev.getString("accountNumber");
                                dd.type = JSdev.getString("type");
                                dd.serial = JSdev.getString("serial");
                                dd.name = JSdev.getString("name");

                                JSONObject JScan9 = response.getJSONObject("can");
                                JSONObject JScan = JScan9.getJSONObject(dd.type);
                                canData cd = new canData();
                                cd.activateOutput = JScan.getString("activateOutput");
                                cd.arm = JScan.getString("arm");
                                cd.connect = JScan.getString("connect");
                                cd.deactivateOutput = JScan.getString("deactivateOutput");
                                cd.disarm = JScan.getString("disarm");
                                cd.disconnect = JScan.getString("disconnect");
                                cd.getConfig = JScan.getString("getConfig");
                                cd.liveLink = JScan.getString("liveLink");
                                cd.liveStream = JScan.getString("liveStream");
                                cd.partArm = JScan.getString("partArm");
                                cd.performCommands = JScan.getString("performCommands");
                                cd.refreshConnection = JScan.getString("refreshConnection");
                                cd.setConfig = JScan.getString("setConfig");
                                cd.startVideoDownload = JScan.getString("startVideoDownload");
                                cd.stopVideoDownload = JScan.getString("stopVideoDownload");
                                cd.takeSnapshot = JScan.getString("takeSnapshot");
                                cd.voiceCall = JScan.getString("voiceCall");
                                if (cd.performCommands.equals("true")) {
                                    canPerform = true;
                                    currentDevices.add(dd);
                                    currentCans.add(cd);
                                }
                            }
                            if (canPerform) {
                                // can Live-Link
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            else {
                                hideIbox();
                                showDialogueBox("LIVE-LINK", "There are no devices that can perform this task");
                            }
                        } catch (Exception e) {
                            hideIbox();
                            Log.e("WebeyeCMSmainActivity","exception on DEVICES success");
                            showDialogueBox("DEVICES", "There was an exception, please try again! " + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        if (GROUPSretries != 0) {
                            onRetry();
                        } else {
                            //failure
                            Log.e("WebeyeCMSmainActivity","DEVICES failed " + errorResponse);
                            try {
                                GROUPSclient.cancelAllRequests(true);
                            } catch (Exception ignored) {
                            }
                            GROUPSclient = null;
                            hideIbox();
                            showDialogueBox("DEVICES", "There was an error, please try again! " + errorResponse);
                        }
                    }

                    public void onRetry() {
                        Log.e("WebeyeCMSmainActivity","DEVICES retry");
                        GROUPSretries--;
                        Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {
                                getDEVICES(GROUPSretries, currentSiteID);
                            }
                        };

                        Handler handler2 = new Handler();
                        handler2.postDelayed(runnable2, 50);
                    }
                });
    }

    private void getLIVELINKstatus(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKSTATUS ("+retries+")");
        LIVELINKSTATUSretries = retries;

        if (LIVELINKSTATUSclient != null) {
            try { LIVELINKSTATUSclient.cancelAllRequests(true); } catch (Exception ex) { }
            LIVELINKSTATUSclient = null;
        }
        LIVELINKSTATUSclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/getStatus/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        LIVELINKSTATUSclient.setConnectTimeout( 3000 );
        LIVELINKSTATUSclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // cancel any further requests
                try { LIVELINKSTATUSclient.cancelAllRequests(true); } catch (Exception ex) { }
                try { LIVELINKSTATUSclient = null; } catch (Exception ec) { }

                try {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    if (error.equals("67")) {
                        // user does not have permission
                        hideIbox();
                        showDialogueBox("LIVE-LINK", "You do not have permission to use live-link");
                        return;
                    }
                } catch (Exception ex) { }

                if (LIVELINKSTATUSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKSTATUS failed " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String error = response.getString("error");
                    String message = response.getString("errorMessage");
                    if (error.equals("0")) {

                        String oldArmState = armState;

                        armState = response.getString("armState");
                        currentAreas.clear();
                        JSONArray areas = response.getJSONArray("areas");
                        for (int i = 0; i < areas.length(); i++) {
                            JSONObject area = areas.getJSONObject(i);
                            areasData ad = new areasData();
                            ad.name = area.getString("name");
                            ad.armingId = area.getString("armingId");
                            ad.partition = area.getString("partition");
                            currentAreas.add(ad);
                        }

                        currentCameras.clear();
                        JSONArray cameras = response.getJSONArray("cameras");
                        for (int i = 0; i < cameras.length(); i++) {
                            JSONObject camera = cameras.getJSONObject(i);
                            cameraData cd = new cameraData();
                            cd.area = camera.getString("area");
                            cd.rtmpConnectionLinkHigh = camera.getString("rtmpConnectionLinkHigh");
                            cd.rtspConnectionLinkHigh = camera.getString("rtspConnectionLinkHigh");
                            cd.rtspConnectionLinkLow = camera.getString("rtspConnectionLinkLow");
                            cd.downloading = camera.getString("downloading");
                            cd.index = camera.getString("index");
                            cd.name = camera.getString("name");
                            cd.noVideo = camera.getString("noVideo");
                            cd.number = camera.getString("number");
                            cd.parentDeviceID = camera.getString("parentDeviceID");
                            cd.serial = camera.getString("serial");
                            cd.streaming = camera.getString("streaming");
                            try {
                                cd.httpJpegImageHigh = camera.getString("httpJpegImageHigh");
                                cd.httpJpegImageLow = camera.getString("httpJpegImageLow");
                            } catch (Exception ex) {
                                cd.httpJpegImageHigh = "";
                                cd.httpJpegImageLow = "";
                            }

                            currentCameras.add(cd);
                        }

                        currentDeliverables.clear();
                        JSONArray deliverables = response.getJSONArray("deliverables");
                        for (int i = 0; i < deliverables.length(); i++) {
                            JSONObject deliverable = deliverables.getJSONObject(i);
                            Log.e("WebeyeCMSmainActivity","DEL="+deliverable.toString());
                            deliverablesData dd = new deliverablesData();
                            dd.fromDevice = deliverable.getString("deviceName");
                            dd.fromArea = deliverable.getString("areaName");
                            dd.fromCamera = deliverable.getString("cameraName");
                            dd.fromSite = deliverable.getString("siteName");
                            dd.mediaFileLocation = deliverable.getString("mediaFileLocation");
                            currentDeliverables.add(dd);
                            Log.e("WebeyeCMSmainActivity", "WE HAVE A DELIVERABLE "+dd.fromSite);
                        }
                        downloadSnapshots();

                        String lastArm="", lastDisarm="", lastPartarm="", lastSnapshot="";

                        // remember the previous permissions before replacing them
                        for (int i=0; i < currentCans.size(); i++) {
                            canData tcd = currentCans.get(i);
                            lastArm = tcd.arm;
                            lastDisarm = tcd.disarm;
                            lastPartarm = tcd.partArm;
                            lastSnapshot = tcd.takeSnapshot;
                        }
                        currentCans.clear();

                        JSONObject can = response.getJSONObject("can");
                        canData ca = new canData();
                        ca.activateOutput = can.getString("activateOutput");
                        ca.arm = can.getString("arm");
                        ca.partArm = can.getString("partArm");
                        ca.connect = can.getString("connect");
                        ca.deactivateOutput = can.getString("deactivateOutput");
                        ca.disarm = can.getString("disarm");
                        ca.disconnect = can.getString("disconnect");
                        ca.getConfig = can.getString("getConfig");
                        ca.liveLink = can.getString("liveLink");
                        ca.liveStream = can.getString("liveStream");
                        ca.performCommands = can.getString("performCommands");
                        ca.setConfig = can.getString("setConfig");
                        ca.startVideoDownload = can.getString("startVideoDownload");
                        ca.stopVideoDownload = can.getString("stopVideoDownload");
                        ca.takeSnapshot = can.getString("takeSnapshot");
                        ca.voiceCall = can.getString("voiceCall");
                        ca.refreshConnection = can.getString("refreshConnection");
                        currentCans.add(ca);

                        boolean updateIbox=false;
                        boolean refreshIbox=false;
                        if ( !ca.arm.equals(lastArm)) {
                            updateIbox = true;
                        }
                        if ( !ca.disarm.equals(lastDisarm)) {
                            updateIbox = true;
                        }
                        if ( !ca.partArm.equals(lastPartarm)) {
                            updateIbox = true;
                        }
                        if ( !ca.takeSnapshot.equals(lastSnapshot)) {
                            updateIbox = true;
                        }
                        if ( !oldArmState.equals(armState)) {
                            refreshIbox = true;
                        }
                        if (refreshIbox && (iboxType==IBOX_GR_LL_SHOW_REVERSE_COMMANDS)) {
                            Log.e("WebeyeCMSmainActivity","need to refresh ibox");
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        } else if (updateIbox && (iboxType==IBOX_GR_LL_SHOW_REVERSE_COMMANDS)) {
                            Log.e("WebeyeCMSmainActivity","need to update ibox");
                            updateReverseCommands();
                        }

                        if (livelinkStatus.equals("POLLING")) {
                            Log.e("WebeyeCMSmainActivity","continue getting status");
                        } else if (livelinkStatus.equals("CONNECTING")) {
                            livelinkStatus = "POLLING";
                            if (iboxType != IBOX_GR_LL_SHOW_REVERSE_COMMANDS) {
                                displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                            }
                        } else  {
                            Log.e("WebeyeCMSmainActivity","livelinkStatus was "+livelinkStatus+", but instigate it");
                            livelinkStatus = "CONNECTING";
                        }
                    } else if (error.equals("49")) {
                        Log.e("WebeyeCMSmainActivity","error 49");
                        if ((livelinkStatus.equals("POLLING") || livelinkStatus.equals("CONNECTING"))) {
                            // do nothing
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        }
                    } else if (error.equals("50")) {
                        Log.e("WebeyeCMSmainActivity","error 50");
                        if (livelinkStatus.equals("POLLING") || livelinkStatus.equals("CONNECTING")) {
                            if (iboxType == IBOX_GR_LL_SHOW_REVERSE_COMMANDS) {
                                hideIbox();
                                livelinkStatus = "";
                                showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                            }
                        } else {
                            Log.e("WebeyeCMSmainActivity","try and do a connect request");
                            livelinkStatus = "CONNECTING";
                            displayIbox(IBOX_GR_LL_CONNECTION_WAITING);
                            getLIVELINKconnect(5);
                        }
                    } else if (error.equals("51")) {
                        // missing areas error 51
                        Log.e("WebeyeCMSmainActivity","missing areas but continue");
                    } else if (error.equals("59")) {
                        Log.e("WebeyeCMSmainActivity","error = "+error);

                        if (livelinkStatus.equals("INITIAL")) {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated! This may be due to the device being armed or the device being in an alarm state.");
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated! This may be due to the device being armed or the device being in an alarm state.");
                        }
                    } else {
                        Log.e("WebeyeCMSmainActivity","error = "+error);

                        if (livelinkStatus.equals("INITIAL")) {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        } else {
                            hideIbox();
                            livelinkStatus = "";
                            showDialogueBox("LIVE-LINK", "An error(" + error + ") message of '" + message + "' occurred. Live-Link has been terminated!");
                        }
                    }
                } catch (Exception ex) {
                    hideIbox();
                    livelinkStatus = "";
                    Log.e("WebeyeCMSmainActivity", "exception on LIVELINKSTATUS success");
                    showDialogueBox("LIVELINKSTATUS", "There was an exception, Live-Link has been terminated! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKSTATUS retry");
                LIVELINKSTATUSretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKstatus(LIVELINKSTATUSretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }

    private void getLIVELINKconnect(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT ("+retries+")");
        GROUPSretries = retries;

        if (GROUPSclient != null) {
            try { GROUPSclient.cancelAllRequests(true); } catch (Exception ex) { }
            GROUPSclient = null;
        }
        GROUPSclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/connect/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        GROUPSclient.setConnectTimeout( 1 );
        GROUPSclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // cancel any further requests
                try { GROUPSclient.cancelAllRequests(true); } catch (Exception ex) { }
                try { GROUPSclient = null; } catch (Exception ec) { }

                try {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    if (error.equals("67")) {
                        // user does not have permission
                        hideIbox();
                        showDialogueBox("LIVE-LINK", "You do not have permission to use live-link");
                        return;
                    }
                } catch (Exception ex) { }

                if (GROUPSretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKCONNECT failed " + errorResponse);
                    livelinkStatus = "";
                    hideIbox();
                    showDialogueBox("LIVE-LINK CONNECT", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT success = "+response);
                    String error = response.getString("error");
                    if (error.equals("0")) {
                        livelinkStatus = "CONNECTING";
                    } else if (error.equals("57")) {
                        connectionToken = response.getString("connectionToken");
                        connectionMessage = response.getString("connectionMessage");
                        connectionIbox = iboxType;
                        if (issmsALLOWED) {
                            livelinkStatus = "CONNECTING";
                            displayIbox(IBOX_GR_LL_SEND_TEXTMESSAGE);
                        } else {
                            livelinkStatus = "";
                            hideIbox();
                            showDialogueBox("LIVE-LINK CONNECT", "The ability to send sms messages is disabled in 'settings', please adjust to enable this feature.");
                        }
                    } else {
                        String message = response.getString("message");
                        livelinkStatus = "";
                        showDialogueBox("LIVE-LINK CONNECT", "A connection error(" + error + ") occurred with the message '" + message + "'. Live-Link has been terminated!");
                        hideIbox();
                    }
                } catch (Exception ex) {
                    hideIbox();
                    showDialogueBox("LIVE-LINK CONNECT", "There was an exception, please try again! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT retry");
                GROUPSretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKconnect(GROUPSretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }

        });
    }

    private void getLIVELINKdisconnect(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKDISCONNECT ("+retries+")");
        MISCretries = retries;

        if (MISCclient != null) {
            try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/disconnect/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        MISCclient.setConnectTimeout( 1 );
        MISCclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKCONNECT failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
                    MISCclient = null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("WebeyeCMSmainActivity","LIVELINKCONNECT disconnected "+response);
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKDISCONNECT retried");
                MISCretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKdisconnect(MISCretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }

    private void getLIVELINKarm(final int retries) {
        Log.e("WebeyeCMSmainActivity","LIVELINKARM ("+retries+")");
        MISCretries = retries;

        if (MISCclient != null) {
            try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
            MISCclient = null;
        }
        MISCclient = new AsyncHttpClient();

        String api = getWebeyeURL() + "/security/device/livelink/arm/" + currentDeviceID;
        String params = ("SignOnToken=" + SignOnToken);
        params = params + ("&Password=" + devicePassword);

        HttpEntity entity = null;
        try { entity = new StringEntity(params); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        MISCclient.setConnectTimeout( 1 );
        MISCclient.post(this, api, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {

            @Override
            public void onStart() { }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "ARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception ex) { }
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK ARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity","LIVELINKARM success = "+response);
                    String error = response.getString("error");
                    if (error.equals("0")) {
                        if (iboxType != IBOX_GR_LL_SHOW_REVERSE_COMMANDS) {
                            showDialogueBox("LIVE-LINK", "Arm request sent");
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        }
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK ARM", "An error (" + error + ") occurred with the message '" + message + "'");
                    }
                } catch (Exception ex) {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK ARM", "There was an exception, please re-link and try again! " + ex.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity","LIVELINKARM retry");
                MISCretries--;
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getLIVELINKarm(MISCretries);
                    }
                };
                Handler myHandler = new Handler();
                myHandler.postDelayed(myRunnable, 50);
                return;
            }
        });
    }

    /**
     * section to deal with the LIVE-LINK requests
     */
    private void getLIVELINKdisarm(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {;};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/disarm/" + this.currentDeviceID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;
               extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "DISARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); }
                    catch (Exception xe) {};
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK DISARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        if (iboxType!=IBOX_GR_LL_SHOW_REVERSE_COMMANDS)
                        {
                            showDialogueBox("LIVE-LINK","Disarm request sent");
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK DISARM","An error (" + error + ") occurred with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK DISARM","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKDISARM retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKdisarm(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getLIVELINKpartarm(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/arm/" + this.currentDeviceID + "?zoneOrArea=" + this.currentArea;
        String extraParams  = "SignOnToken=" + this.SignOnToken;
        extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "PARTARM failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); }
                    catch (Exception xe) {};
                    MISCclient = null;
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK PART ARM", "There was an error, please re-link and try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        if (iboxType!=IBOX_GR_LL_SHOW_REVERSE_COMMANDS)
                        {
                            showDialogueBox("LIVE-LINK","Part arm request sent");
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("LIVE-LINK PART ARM","An error (" + error + ") occurred with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK PART ARM","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKPARTARM retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKpartarm(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getLIVELINKsnapshot(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/livelink/snapshot/" + this.currentDeviceID + "?cameraNumber=" + this.currentCamera;

        String extraParams  = "SignOnToken=" + this.SignOnToken;
        extraParams += "&Password=" + this.devicePassword;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        this.MISCclient.setConnectTimeout(100000);
        this.MISCclient.setResponseTimeout(100000);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {

            @Override
            public void onStart() {}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                boolean found = false;

                try
                {
                    String error = errorResponse.getString("error");
                    String message = errorResponse.getString("message");
                    // error 67: no permission for snapshots, so no retry
                    if (error.equals("67"))
                    {
                        found = true;
                        hideIbox();
                        livelinkStatus = "";

                        showDialogueBox("LIVE-LINK","You do not have permission to take a snapshot. Please re-link to try again");
                    }
                }
                catch (Exception e)
                {

                }

                if (found==false)
                {
                    if (MISCretries != 0) {
                        onRetry();
                    } else {
                        Log.e("WebeyeCMSmainActivity", "SNAPSHOT failed " + errorResponse);
                        try {
                            MISCclient.cancelAllRequests(true);
                        } catch (Exception xe) {};
                        MISCclient = null;
                        hideIbox();
                        livelinkStatus = "";
                        showDialogueBox("LIVE-LINK SNAPSHOT", "There was an error, please re-link and try again! " + errorResponse);
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT success = " + response);
                    String errorString = response.getString("error");
                    if (errorString.equals("0"))
                    {
                        if (iboxType!=IBOX_GR_LL_SHOW_REVERSE_COMMANDS)
                        {
                            hideIbox();
                            showDialogueBox("LIVE-LINK","Snapshot request sent");
                            displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);

                            numberSnapshots++;
                        }
                    }
                    else
                    {
                        String message = response.getString("message");
                        displayIbox(IBOX_GR_LL_SHOW_REVERSE_COMMANDS);
                        showDialogueBox("LIVE-LINK SNAPSHOT", "There was an error (" + errorString + ") with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    livelinkStatus = "";
                    showDialogueBox("LIVE-LINK SNAPSHOT","There was an exception, please re-link and try again! " + e.toString());
                }
            }

            public void onRetry()
            {
                Log.e("WebeyeCMSmainActivity", "LIVELINKSNAPSHOT retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getLIVELINKsnapshot(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });

    }

    /**
     * reverse command section
     */
    private void getREVERSErefresh(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/refreshConnection/" + this.selectedID + "?alarmID=" + this.currentAlarmID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("REFRESH","You do not have permission to refresh");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH failed " + errorResponse);
                    try {MISCclient.cancelAllRequests(true);} catch (Exception xe) {}
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - REFRESH","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH  success = " + response);
                    response.getString("error");

                    if (iboxType != IBOX_GR_LL_SHOW_REVERSE_COMMANDS) {
                        showDialogueBox("REVERSE COMMAND - REFRESH", "Refresh request sent");
                        hideIbox();
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - REFRESH","There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEREFRESH retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSErefresh(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getREVERSEdisconnect(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/disconnect/" + this.selectedID + "?alarmID=" + this.currentAlarmID;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try { MISCclient.cancelAllRequests(true); }
                catch (Exception xe) {};
                try { MISCclient = null; }
                catch (Exception xe) {};
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("DISCONNECT","You do not have permission to disconnect");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT failed " + errorResponse);
                    try { MISCclient.cancelAllRequests(true); } catch (Exception xe) {}
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - DISCONNECT","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // called when response HTTP status is "200 code" ...
                try
                {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT  success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        showDialogueBox("REVERSE COMMAND - DISCONNECT","Disconnect request sent");
                        hideIbox();
                    }
                    else
                    {
                        String message = response.getString("message");
                        hideIbox();
                        showDialogueBox("REVERSE COMMAND - DISCONNECT", "Disconnect encountered an error (" + error + ") with the message '" + message + "'");
                    }
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - DISCONNECT", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEDISCONNECT retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSEdisconnect(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getREVERSEvoicecall(int retries)
    {
        Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL ("+retries+")");
        this.MISCretries = retries;

        if (this.MISCclient!=null)
        {
            try { this.MISCclient.cancelAllRequests(true); }
            catch (Exception xe) {};
            this.MISCclient = null;
        }
        this.MISCclient = new AsyncHttpClient();

        String URL = this.getWebeyeURL() + "/security/device/command/voicecall/" + this.selectedID + "?alarmID=" + this.currentAlarmID + "&number=" + this.devicePassword;
        String extraParams  = "SignOnToken=" + this.SignOnToken;

        HttpEntity entity = null;
        try { entity = new StringEntity(extraParams); }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.MISCclient.setConnectTimeout(1);

        this.MISCclient.post(MainActivity.this, URL, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler()
        {
            @Override
            public void onStart() {}

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {MISCclient.cancelAllRequests(true);} catch (Exception xe) {}
                MISCclient = null;
                if (statusCode==403)
                {
                    hideIbox();
                    showDialogueBox("REFRESH","You do not have permission to voicecall");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                if (MISCretries != 0)
                {
                    onRetry();
                }
                else
                {
                    Log.e("WebeyeCMSmainActivity","REVERSEVOICECALL failed " + errorResponse);
                    MISCclient.cancelAllRequests(true);
                    MISCclient = null;
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - VOICECALL","There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 code" ...
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL  success = " + response);
                    String error = response.getString("error");
                    if (error.equals("0"))
                    {
                        showDialogueBox("REVERSE COMMAND - VOICECALL","Voicecall request sent");
                    }
                    else
                    {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - VOICECALL","Voicecall failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                }
                catch (Exception e)
                {
                    hideIbox();
                    showDialogueBox("REVERSE COMMAND - VOICECALL","There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry() {
                Log.e("WebeyeCMSmainActivity", "REVERSEVOICECALL retry");
                MISCretries--;
                Runnable runnable = new Runnable() {
                    public void run() {
                        getREVERSEvoicecall(MISCretries);
                    }
                };
                Handler mainHandler = new Handler();
                final int delayInMillis = 50;
                mainHandler.postDelayed(runnable, delayInMillis);
            }
        });
    }

    private void getREVERSEactivate(int retries){
        Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE (" + retries + ")");

        MISCretries = retries;
        if(MISCclient!=null){
            try {
                MISCclient.cancelAllRequests(true);
            } catch(Exception e){
            }

            MISCclient=null;
        }

        // send request
        MISCclient = new AsyncHttpClient();
        String address = getWebeyeURL() + "/security/device/command/activateOutput/" + currentDeviceID + "?alarmID=" + currentAlarmID + "&number=" + devicePassword + "&peripheral=" + selectedID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                try{
                    MISCclient.cancelAllRequests(true);
                } catch(Exception e){
                }
                MISCclient=null;

                if(statusCode==403){
                    hideIbox();
                    showDialogueBox("REFRESH", "You do not have permission to activate");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE failed " + errorResponse);

                    try{
                        MISCclient.cancelAllRequests(true);
                    } catch(Exception e){
                    }
                    MISCclient=null;

                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - ACTIVATE", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE  success = " + response);

                    String error = response.getString("error");

                    if(error.equals("0")) {
                        showDialogueBox("REVERSE COMMAND - ACTIVATE","Activate request sent");
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - ACTIVATE", "Activate failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                } catch (Exception e) {
                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - ACTIVATE", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry(){
                Log.e("WebeyeCMSmainActivity", "REVERSEACTIVATE retry");

                MISCretries--;
                Runnable runnableLogin = new Runnable() {
                public void run() {
                    getREVERSEactivate(MISCretries);
                }
                };
                Handler handlerLogin = new Handler();
                handlerLogin.postDelayed(runnableLogin, 50);
            }
        });
    }

    private void getREVERSEdeactivate(int retries){
        Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE (" + retries + ")");

        MISCretries = retries;
        if(MISCclient!=null){
            try {
                MISCclient.cancelAllRequests(true);
            } catch(Exception e){
            }

            MISCclient=null;
        }

        // send request
        MISCclient = new AsyncHttpClient();
        String address = getWebeyeURL() + "/security/device/command/deactivateOutput/" + currentDeviceID + "?alarmID=" + currentAlarmID + "&number=" + devicePassword + "&peripheral=" + selectedID;
        String params = "SignOnToken=" + SignOnToken;
        HttpEntity entity = null;
        try {
            entity = new StringEntity(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MISCclient.setConnectTimeout(1);
        MISCclient.post(this, address, entity, "application/x-www-form-urlencoded", new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                try{
                    MISCclient.cancelAllRequests(true);
                } catch(Exception e){
                }
                MISCclient=null;

                if(statusCode==403){
                    hideIbox();
                    showDialogueBox("REFRESH", "You do not have permission to deactivate");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (MISCretries != 0) {
                    onRetry();
                } else {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE failed " + errorResponse);

                    try{
                        MISCclient.cancelAllRequests(true);
                    } catch(Exception e){
                    }
                    MISCclient=null;

                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - DEACTIVATE", "There was an error, please try again! " + errorResponse);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE  success = " + response);

                    String error = response.getString("error");

                    if(error.equals("0")) {
                        showDialogueBox("REVERSE COMMAND - DEACTIVATE","Deactivate request sent");
                    } else {
                        String message = response.getString("message");
                        showDialogueBox("REVERSE COMMAND - DEACTIVATE", "Deactivate failed with error (" + error + ") and the message '" + message + "'");
                    }
                    hideIbox();
                } catch (Exception e) {
                    hideIbox();

                    showDialogueBox("REVERSE COMMAND - DEACTIVATE", "There was an exception, please try again! " + e.toString());
                }
            }

            public void onRetry(){
                Log.e("WebeyeCMSmainActivity", "REVERSEDEACTIVATE retry");

                MISCretries--;
                Runnable runnableLogin = new Runnable() {
                    public void run() {
                        getREVERSEdeactivate(MISCretries);
                    }
                };
                Handler handlerLogin = new Handler();
                handlerLogin.postDelayed(runnableLogin, 50);
            }
        });
    }

    private void initVideoView(File videoFile) {
        TextureVideoView mVideoView = (TextureVideoView) findViewById(R.id.RV_videoView);
        if (mVideoView != null) {

            Uri videoURI = Uri.parse(videoFile.toString());

            mVideoView.setVideoURI(videoURI);

            mVideoView.setMediaController(new MediaController(this));

            mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer arg0, int width, int height) {
                    if (width > 0 && height > 0) {
                        Log.e("WebeyeCMSmainActivity", "video size changed " + width + ", " + height);
                        videoPlayerWidth = width;
                        videoPlayerHeight = height;
                        setRVorientation(headerHeight, 0);
                    }
                }
            });

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    TextureVideoView mVideoView = (TextureVideoView) findViewById(R.id.RV_videoView);
                    if (mVideoView != null) {
                        mVideoView.start();

                        ImageView play = (ImageView) findViewById(R.id.RV_media);
                        if (play != null) {
                            play.setVisibility(View.INVISIBLE);
                        }
                        ImageView stop = (ImageView) findViewById(R.id.RV_stop);
                        if (stop != null) {
                            stop.setVisibility(View.VISIBLE);
                        }

                        Log.e("WebeyeCMSmainActivity", "turn stop on");
                    }
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    ImageView play = (ImageView) findViewById(R.id.RV_play);
                    if (play != null) {
                        play.setVisibility(View.VISIBLE);
                    }
                    ImageView stop = (ImageView) findViewById(R.id.RV_stop);
                    if (stop != null) {
                        stop.setVisibility(View.INVISIBLE);
                    }
                    Log.e("WebeyeCMSmainActivity", "turn play on and stop off");
                }
            });
        }
    }

    private void downloadVideoFile(int retries){
        videoDownloadRetries = retries;

        String url = "http://" + currentRecordedVideoURL + ".mp4";
        Log.e("WebeyeCMSmainActivity", "recorded video = " + currentRecordedVideoURL);

        AsyncHttpClient client = new AsyncHttpClient();
        String[] allowedTypes = new String[] { "image/png" };

        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                videoDownloadRetries--;
                if(videoDownloadRetries>0){
                    Runnable runnableLogin = new Runnable() {
                        public void run() {
                            downloadVideoFile(videoDownloadRetries);
                        }
                    };
                    Handler handlerLogin = new Handler();
                    handlerLogin.postDelayed(runnableLogin, 50);
                } else {
                    showDialogueBox("VIDEO","Video could not be downloaded at the moment, please press back and try again!");
                }
                Log.e("WebeyeCMSmainActivity", "download failed");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("WebeyeCMSmainActivity", "download success " + file.toString());

                getVIDEOVIEWED(5);

                initVideoView(file);
            }
        });

    }

    private void downloadAudioFile(int retries) {
        audioDownloadRetries = retries;

        String url = "http://" + currentRecordedAudioURL;
        Log.e("WebeyeCMSmainActivity", "recorded audio = " + currentRecordedAudioURL);

        AsyncHttpClient client = new AsyncHttpClient();

        client.get(url, new FileAsyncHttpResponseHandler(this) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                audioDownloadRetries--;
                if (audioDownloadRetries > 0) {
                    Runnable runnableLogin = new Runnable() {
                        public void run() {
                            downloadAudioFile(audioDownloadRetries);
                        }
                    };
                    Handler handlerLogin = new Handler();
                    handlerLogin.postDelayed(runnableLogin, 50);
                } else {
                    showDialogueBox("AUDIO", "Audio could not be downloaded at the moment, please press back and try again!");
                }
                Log.e("WebeyeCMSmainActivity", "download failed");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.e("WebeyeCMSmainActivity", "download success " + file.toString());

                final VideoView videoview = (VideoView) findViewById(R.id.AV_videoView);
                if(videoview!=null) {

                    Uri videoURI = Uri.parse(file.toString());

                    videoview.setVideoURI(videoURI);

                    MediaController mediaController = new MediaController(MainActivity.this, true);
                    mediaController.hide();

                    videoview.setMediaController(mediaController);
                    videoview.start();
                    videoview.setBackgroundColor(Color.TRANSPARENT);


                    // log the playback position every second while this view is shown
                    videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            final Handler handler = new Handler();
                            final Runnable VideoPositionThread = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int position = 0;

                                        if (videoview != null) {
                                            position = videoview.getCurrentPosition();
                                            Log.e("WebeyeCMSmainActivity", "position=" + position + ", percentage=" + videoview.getBufferPercentage());
                                        }

                                        if(currentView==VIEW_RECORDEDAUDIO) {

                                            // redo this 1 second later (just like a loop)
                                            handler.postDelayed(this, 1000);
                                        }
                                    } catch ( IllegalArgumentException e ) {
                                        Log.d("WebeyeCMSmainActivity", e.getMessage(), e);
                                    }
                                }
                            };

                            handler.postDelayed(VideoPositionThread, 0);
                        }
                    });
                }
            }
        });
    }

    private void downloadSnapshots(){
        if (currentDeliverables.size()!=0){

            if(isstorageALLOWED==false){
                showDialogueBox("LIVE-LINK SNAPSHOT","The ability to save files to the phone requires an app setting to be enabled, downloaded images have been discarded");

                currentDeliverables.clear();
            } else {
                for(int i=0; i<currentDeliverables.size(); i++) {
                    deliverablesData dd = currentDeliverables.get(i);

                    deliverablesData dd2 = new deliverablesData();
                    dd2.mediaFileLocation = dd.mediaFileLocation;
                    dd2.fromDevice = dd.fromDevice;
                    dd2.fromArea = dd.fromArea;
                    dd2.fromCamera = dd.fromCamera;
                    dd2.fromSite = dd.fromSite;
                    currentSnapshots.add(dd2);
                }

                currentDeliverables.clear();

                if (currentSnapshots.size() > 0) {
                    deliverablesData dd = (deliverablesData) currentSnapshots.get(0);
                    String url = dd.mediaFileLocation;
                    Log.e("WebeyeCMSmainActivity", "snapshot = " + dd.mediaFileLocation);

                    AsyncHttpClient client = new AsyncHttpClient();
                    client.get(url, new FileAsyncHttpResponseHandler(this) {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                            Log.e("WebeyeCMSmainActivity", "snapshot failed");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File file) {
                            deliverablesData dd = (deliverablesData) currentSnapshots.get(0);
                            Log.e("WebeyeCMSmainActivity", "snapshot success " + file.toString());


                            String folder_main = "Snapshots";
                            String folder_user = loadString(SAVE_USERNAME, "BROKEN");
                            String folder_site = dd.fromSite.replace("/", "");
                            String folder_device = dd.fromDevice.replace("/", "");
                            String folder_area = dd.fromArea.replace("/", "");
                            String folder_camera = dd.fromCamera.replace("/", "");

                            File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                            if (!f.exists()) {
                                f.mkdirs();
                            }

                            File f2 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main, folder_user);
                            if (!f2.exists()) {
                                f2.mkdirs();
                            }

                            File f3 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user, folder_site);
                            if (!f3.exists()) {
                                f3.mkdirs();
                            }

                            File f4 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site, folder_device);
                            if (!f4.exists()) {
                                f4.mkdirs();
                            }

                            File f5 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device, folder_area);
                            if (!f5.exists()) {
                                f5.mkdirs();
                            }

                            File f6 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device + "/" + folder_area, folder_camera);
                            if (!f6.exists()) {
                                f6.mkdirs();
                            }

                            // store file
                            Bitmap bmp = null;
                            bmp = loadFromFile(file.toString());

                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String strDate = sdf.format(c.getTime());

                            saveToFile(Environment.getExternalStorageDirectory() + "/" + folder_main + "/" + folder_user + "/" + folder_site + "/" + folder_device + "/" + folder_area + "/" + folder_camera + "/" + strDate + ".jpeg", bmp);

                            showDialogueBox("LIVE-LINK SNAPSHOT", "Snapshot has been downloaded");

                            scanForFiles();

                            numberSnapshots--;

                            currentSnapshots.remove(0);

                            downloadSnapshots();
                        }
                    });
                }
            }
        }
    }

    private void saveScreenGrab(Bitmap bmp){

        String folder_main = "Snapshots";
        String folder_user = loadString(SAVE_USERNAME,"BROKEN");

        String folder_site = currentAlarmName;
        String folder_device = "not available";
        String folder_area = "not available";
        String folder_camera = "not available";

        // get device name - search for the device
        for(int i=0; i<currentAlarmDetails.devices.size(); i++ ){
            deviceData devD = currentAlarmDetails.devices.get(i);
            if(devD.idv.equals(currentDeviceID)){
                folder_device = devD.name;
                cameraData camD = (cameraData)devD.cameras.get(currentCameraNumber);

                folder_camera = camD.name;
            }
        }

        File f = new File(Environment.getExternalStorageDirectory(), folder_main);
        if(!f.exists()){
            f.mkdirs();
        }

        File f2 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main, folder_user);
        if(!f2.exists()){
            f2.mkdirs();
        }

        File f3 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user, folder_site);
        if(!f3.exists()){
            f3.mkdirs();
        }

        File f4 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site, folder_device);
        if(!f4.exists()){
            f4.mkdirs();
        }

        File f5 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site+ "/" + folder_device, folder_area);
        if(!f5.exists()){
            f5.mkdirs();
        }

        File f6 = new File(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site+ "/" + folder_device+ "/" + folder_area, folder_camera);
        if(!f6.exists()){
            f6.mkdirs();
        }

        // store file
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(c.getTime());

        saveToFile(Environment.getExternalStorageDirectory() + "/" + folder_main+ "/" + folder_user+ "/" + folder_site + "/" + folder_device + "/" + folder_area + "/" + folder_camera + "/" + strDate + ".jpeg", bmp );

        scanForFiles();

    }

    private void downloadJpegVideoFrame() {
        if (jpegclient != null) {
            restartJpegDownload(50);
        } else {
            final String url = currentLiveStreamURL;
            jpegUrl = url;
            jpegclient = new AsyncHttpClient();
            jpegclient.setTimeout(2000);
            jpegclient.get(url, new BinaryHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    videoFailedCounter = 0;
                    if (!jpegUrl.equals(currentLiveStreamURL)) {
                        if (jpegclient != null) {
                            jpegclient.cancelAllRequests(true);
                            jpegclient = null;
                        }
                        Log.e("WebeyeCMSmainActivity", "download success but dont display as the url is wrong");
                    } else {
                        if (jpegNoStream == 0) {
                            final Bitmap bitmap;
                            bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                            int imgW = bitmap.getWidth();
                            int imgH = bitmap.getHeight();
                            final BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
                            final ImageView iv = (ImageView) findViewById(R.id.LV_media);
                            if (iv != null) {
                                iv.setBackgroundDrawable(null);
                                iv.setBackgroundDrawable(ob);
                                if (videoAnimation.isRunning()) {
                                    videoAnimation.stop();
                                }
                                if ((imgW != videoPlayerWidth) || (imgH != videoPlayerHeight)) {
                                    videoPlayerWidth  = imgW;
                                    videoPlayerHeight = imgH;
                                    doLiveOriLayout(headerHeight, buttonScrollHeight);
                                }
                            }
                            if (jpegclient != null) {
                                jpegclient.cancelAllRequests(true);
                                jpegclient = null;
                            }
                            if (currentView == VIEW_LIVEVIDEO) { // LIVE
                                restartJpegDownload(50);
                            }
                        } else {
                            Log.e("WebeyeCMSmainActivity", "dont display as is in paused status");
                            if (jpegclient != null) {
                                jpegclient.cancelAllRequests(true);
                                jpegclient = null;
                            }
                        }
                    }
                }
                @Override public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    Log.e("WebeyeCMSmainActivity", "download failed");
                    videoFailedCounter++;
                    if (videoFailedCounter >= 5) {
                    }
                    if (jpegclient != null) {
                        jpegclient.cancelAllRequests(true );
                        jpegclient = null;
                    }
                    if (currentView == VIEW_LIVEVIDEO) { // LIVE
                        restartJpegDownload(200);
                    }
                }
            });
        }
    }

    private void    restartJpegDownload(int delay) {
        jpegNoStream = 1;
        final Handler handler = new Handler();
        final Runnable retryRunnable = new Runnable() {
            @Override public void run() {
                jpegNoStream = 0;
                downloadJpegVideoFrame();
            }
        };
        handler.postDelayed(retryRunnable, delay);
    }

    public void     scanForFiles() {
        currentFiles.clear();
        if (!isstorageALLOWED) {
            return;
        }
        final String   path     = Environment.getExternalStorageDirectory().toString() + "/Snapshots";
        final String userPath = path + "/" + loadString(SAVE_USERNAME, "BROKEN");
        final String[] s1       = {path};
        for (String newpath1 : s1) {
            final File f1 = new File(newpath1);
            final File[] files1 = f1.listFiles();
            if (files1 != null) {
                for (final File aFile1 : files1) {
                    if (aFile1.isDirectory()) {
                        newpath1 = aFile1.toString();
                        if (newpath1.equals(userPath)) {
                            final File f2 = new File(newpath1);
                            final File[] files2 = f2.listFiles();
                            for (final File aFile2 : files2) {
                                if (aFile2.isDirectory()) {
                                    final String newpath2 = aFile2.toString();
                                    final File f3 = new File(newpath2);
                                    final File[] files3 = f3.listFiles();
                                    for (final File aFile3 : files3) {
                                        if (aFile3.isDirectory()) {
                                            final String newpath3 = aFile3.toString();
                                            final File f4 = new File(newpath3);
                                            final File[] files4 = f4.listFiles();
                                            for (final File aFile4 : files4) {
                                                if (aFile4.isDirectory()) {
                                                    final String newpath4 = aFile4.toString();
                                                    final File f5 = new File(newpath4);
                                                    final File[] files5 = f5.listFiles();
                                                    for (final File aFile5 : files5) {
                                                        if (aFile5.isDirectory()) {
                                                            final String newpath5 = aFile5.toString();
                                                            final File f6 = new File(newpath5);
                                                            final File[] files6 = f6.listFiles();
                                                            for (final File aFile6 : files6) {
                                                                if (!aFile6.isDirectory()) {
                                                                    final String newfile1 = aFile6.toString();
                                                                    final deliveredFile dd = new deliveredFile();
                                                                    dd.fileName     = newfile1;
                                                                    dd.date         = seperator(newfile1, -1);
                                                                    dd.cameraFolder = seperator(newfile1, -2);
                                                                    dd.areaFolder   = seperator(newfile1, -3);
                                                                    dd.deviceFolder = seperator(newfile1, -4);
                                                                    dd.siteFolder   = seperator(newfile1, -5);
                                                                    currentFiles.add(dd);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // order files in date order, newest first.
        for (int i = 0; i < currentFiles.size(); i++) {
            for (int j = 0; j < (currentFiles.size() - 1); j++) {
                final deliveredFile df1 = currentFiles.get(j);
                final deliveredFile df2 = currentFiles.get(j + 1);
                if (df1.date.compareTo(df2.date) < 0) {
                    currentFiles.set(j, df2);
                    currentFiles.set(j + 1, df1);
                }
            }
        }
    }

    public String seperator(String file, int index) {
        String output;
        final String[] seperated = file.split("/");
        if (index != -1) {
            output = seperated[seperated.length + index];
        } else {
            output = seperated[seperated.length + index];
            output = output.replace(".jpeg", "");
        }
        return output;
    }

    public Bitmap loadFromFile(String filename) {
        Bitmap bitmap = null;
        try {
            final File f = new File(filename);
            if (f.exists()) {
                bitmap = BitmapFactory.decodeFile(filename);
            }
        } catch (final Exception e) {
            Log.e("WebeyeCMSmainActivity", "exception on load");
            bitmap = null;
        }
        return bitmap;
    }

    public void saveToFile(String filename, Bitmap bmp) {
        try {
            Log.e("WebeyeCMSmainActivity", "filename=" + filename);
            final FileOutputStream out = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            showDialogueBox("SCREEN GRAB", "Snapshot has been saved to the gallery.");
        } catch (final Exception e) {
            showDialogueBox("SAVE ERROR", "Snapshot could not be saved! Please ensure you have enabled the permission to save to the external disk and that you have sufficient space?");
            Log.e("WebeyeCMSmainActivity", "exception on save = " + e.toString());
        }
    }

    public void sendSMS(final String phoneNumber, String message) {
        final String SENT          = "SMS_SENT";
        final String DELIVERED     = "SMS_DELIVERED";
        final SmsManager sms              = SmsManager.getDefault();
        final ArrayList< String > parts = sms.divideMessage(message);
        final int      messageCount   = parts.size();
        Log.e("Message Count", "Message Count: " + messageCount);
        ArrayList < PendingIntent > deliveryIntents = new ArrayList<>();
        ArrayList < PendingIntent > sentIntents     = new ArrayList<>();
        final PendingIntent  sentPI;
        final PendingIntent  deliveredPI;
        sentPI      = PendingIntent.getBroadcast(this, 0, new Intent(SENT)     , 0);
        deliveredPI = PendingIntent.getBroadcast(this, 0, new Intent(DELIVERED), 0);
        for (int j = 0; j < messageCount; j++) {
            sentIntents   .add(sentPI);
            deliveryIntents.add(deliveredPI);
        }
        if (smsSentBR == null) {
            //---when the SMS has been sent---
            smsSentBR = new BroadcastReceiver(){
                @Override public void onReceive(Context context, Intent intent) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Log.e("WebeyeCMSmainActivity", "result ok");
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            if (iboxType != IBOX_GR_LL_SHOW_DEVICES) {
                                showDialogueBox("SEND SMS", "Please make sure you have a sim card inserted or phone signal to be able to send an SMS");
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            if (iboxType != IBOX_GR_LL_SHOW_DEVICES) {
                                showDialogueBox("SEND SMS", "An error message of 'no service' has occurred! Could not send SMS.");
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            if (iboxType != IBOX_GR_LL_SHOW_DEVICES) {
                                showDialogueBox("SEND SMS", "An error message of 'null pdu' has occurred!");
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            if (iboxType != IBOX_GR_LL_SHOW_DEVICES) {
                                showDialogueBox("SEND SMS", "An error message of 'radio off' has occurred!");
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            break;
                    }
                }
            };
            final IntentFilter filter = new IntentFilter(SENT);
            registerReceiver(smsSentBR, filter);
        }
        if (smsDeliveredBR == null) {
            //---when the SMS has been delivered---
            smsDeliveredBR = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Log.e("WebeyeCMSmainActivity", "sms sent");
                            break;
                        case Activity.RESULT_CANCELED:
                            if (iboxType != IBOX_GR_LL_SHOW_DEVICES) {
                                showDialogueBox("SEND SMS", "An error of 'sms not received' has occurred!");
                                displayIbox(IBOX_GR_LL_SHOW_DEVICES);
                            }
                            break;
                    }
                }
            };
            final IntentFilter filter = new IntentFilter(DELIVERED);
            registerReceiver(smsDeliveredBR, filter);
        }
        final SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
        Log.e("WebeyeCMSmainActivity", "number=" + phoneNumber);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("FISHY", "on activity result");
        try {
            mp = MediaPlayer.create(getApplicationContext(), R.raw.new_siren);
            mp.setVolume(1, 1);
            mp.start();
        } catch (final Exception e) {
            Log.e("Tablet Issue Found", "Dodgy MediaPlayer implemention found.");
        }
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("NEW ALARM");
        alertDialogBuilder.setMessage("A new alarm has been received!").setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mp != null) {
                        mp.stop();
                        mp.reset();
                    }
                }
            });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void    hideSoftKeyBoard() {
        final View view = this.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void    startGPS(final int millis) {
        if (!islocationALLOWED) {
            Lat = 0; // reset lat & lon
            Lon = 0;
            return;
        }
        gpsUpdatePeriod = millis;
        Log.e("WebeyeCMSmainActivity", "*** START GPS (update period = " + millis + ") ***");
        if (locationManager == null) {
            locationManager = (LocationManager)getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
        // flush old listeners
        locationManager.removeUpdates(gpsLocationListener);
        locationManager.removeUpdates(networkLocationListener);
        locationManager.removeGpsStatusListener(_gpsStatusListener);
        // add again
        locationManager.addGpsStatusListener(_gpsStatusListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, millis, 0, networkLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER    , millis, 0, gpsLocationListener);
    }

    private void    stopGPS() {
        if (islocationALLOWED) {
            try {
                if (locationManager != null) {
                    locationManager.removeUpdates(gpsLocationListener);
                    locationManager.removeUpdates(networkLocationListener);
                    locationManager.removeGpsStatusListener(_gpsStatusListener);
                }
            } catch (final Exception e) {
                Log.e("WebeyeCMSmainActivity", "exception on stop gps");
            }
        }
        locationManager = null;
        gpsUpdatePeriod = 0;
    }

    @Override public void onBackPressed() {
        if (iboxType == -1) {
            if (getListViewOn()) {
                hideListView();
            } else {
                switch (currentView) {
                    case VIEW_ALARMS:
                        // the receivers may already be unregistered
                        try {
                            if (smsSentBR != null) {
                                unregisterReceiver(smsSentBR);
                                smsSentBR = null;
                            }
                        } catch (final Exception e) {
                        }
                        try {
                            if (smsDeliveredBR != null) {
                                unregisterReceiver(smsDeliveredBR);
                                smsDeliveredBR = null;
                            }
                        } catch (final Exception e) {
                        }
                        super.onBackPressed();
                        break;
                    case VIEW_PANELS:
                    case VIEW_SOS:
                    case VIEW_SIGNALS:
                        displayView(VIEW_ALARMS);
                        break;
                    case VIEW_LIVEVIDEO:
                        videoAnimation.setVisible(false, false);
                        videoAnimation.stop();
                        displayView(VIEW_PANELS);
                        break;
                    case VIEW_RECORDEDVIDEO:
                        videoAnimation.setVisible(false, false);
                        videoAnimation.stop();
                        displayView(VIEW_SIGNALS);
                        break;
                    case VIEW_RECORDEDAUDIO:
                        audioAnimation.setVisible(false, false);
                        audioAnimation.stop();
                        displayView(VIEW_SOS);
                        break;
                    case VIEW_SOSMAP:
                        displayView(VIEW_SOS);
                        break;
                    case VIEW_GALLERY: {
                        // close the enlarged image first, then the edit mode, then the gallery
                        final ImageView iv = (ImageView) findViewById(R.id.GA_fade);
                        if (iv.getVisibility() == View.VISIBLE) {
                            if (iv != null) {
                                iv.setVisibility(View.INVISIBLE);
                            }
                            final ImageView iv1 = (ImageView) findViewById(R.id.GA_border);
                            if (iv1 != null) {
                                iv1.setVisibility(View.INVISIBLE);
                            }
                            final ImageView iv2 = (ImageView) findViewById(R.id.GA_image);
                            if (iv2 != null) {
                                iv2.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv = (TextView) findViewById(R.id.GA_text1);
                            if (tv != null) {
                                tv.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv1 = (TextView) findViewById(R.id.GA_text2);
                            if (tv1 != null) {
                                tv1.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv2 = (TextView) findViewById(R.id.GA_text3);
                            if (tv2 != null) {
                                tv2.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv3 = (TextView) findViewById(R.id.GA_text4);
                            if (tv3 != null) {
                                tv3.setVisibility(View.INVISIBLE);
                            }
                            final TextView tv4 = (TextView) findViewById(R.id.GA_text5);
                            if (tv4 != null) {
                                tv4.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                        if (galleryEditOn) {
                            galleryEditOn = false;
                            currentSelected.clear();
                            updateGallery(-1000);
                            updateGalleryButtons();
                            break;
                        }
                        displayView(VIEW_ALARMS);
                        break;
                    }
                    case VIEW_GROUPS:
                        if (iboxType == -1) {
                            if (lastUpdatedGroups.equals("sites")) {
                                if (groupHistory.size() > 0) {
                                    displayIbox(IBOX_GR_SITES_WAITING);
                                    getGROUPS(5, groupHistory.get(groupHistory.size() - 1).idv, 2);
                                    break;
                                }
                                displayView(VIEW_ALARMS);
                                break;
                            }
                            if (groupHistory.size() > 1) {
                                displayIbox(IBOX_GR_SITES_WAITING);
                                getGROUPS(5, groupHistory.get(groupHistory.size() - 2).idv, 1);
                                break;
                            }
                            displayView(VIEW_ALARMS);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (iboxType) {
                case IBOX_GR_SITES_WAITING:
                case IBOX_GR_LL_CONNECTION_WAITING:
                case IBOX_GR_LL_SHOW_DEVICES2_WAITING:
                case IBOX_GR_LL_SHOW_DEVICES_WAITING:
                case IBOX_GR_SHOW_SITE_OPTIONS:
                case IBOX_GR_LL_SHOW_DEVICES:
                case IBOX_GR_LL_SHOW_REVERSE_COMMANDS:
                case IBOX_GR_NO_GROUPS_SITES_AVAILABLE:
                case IBOX_GR_GET_GROUPS_FAILED:
                case IBOX_GR_LL_SEND_TEXTMESSAGE:
                case IBOX_RC_DISCONNECT_WAITING:
                case IBOX_RC_DISCONNECT_FAILED:
                case IBOX_RC_ARM_WAITING:
                case IBOX_RC_ARM_FAILED:
                case IBOX_RC_DISARM_WAITING:
                case IBOX_RC_DISARM_FAILED:
                case IBOX_RC_PARTARM_WAITING:
                case IBOX_RC_PARTARM_FAILED:
                case IBOX_RC_REQUEST_SNAPSHOT_WAITING:
                case IBOX_RC_REQUEST_SNAPSHOT_FAILED:
                case IBOX_RC_REQUEST_SNAPSHOT_SHOW:
                case IBOX_RC_PARTARM_SHOW:
                case IBOX_AL_RETRIEVING_ALARM_WAITING:
                case IBOX_AL_RETRIEVING_ALARM_FAILED:
                case IBOX_ME_SITE_DETAILS_WAITING:
                case IBOX_ME_SITE_DETAILS_FAILED:
                case IBOX_ME_SITE_DETAILS_SHOW:
                case IBOX_ME_AUDIT_WAITING:
                case IBOX_ME_AUDIT_FAILED:
                case IBOX_ME_AUDIT_SHOW:
                case IBOX_ME_LOGOUT_WAITING:
                case IBOX_ME_LOGOUT_FAILED:
                case IBOX_ME_CLOSE_ALARM_WAITING:
                case IBOX_ME_CLOSE_ALARM_FAILED:
                case IBOX_ME_CLOSE_ALARM_SHOW:
                case IBOX_ME_DISCONNECT_WAITING:
                case IBOX_ME_DISCONNECT_SHOW:
                case IBOX_ME_REFRESH_WAITING:
                case IBOX_ME_REFRESH_SHOW:
                case IBOX_ME_VOICECALL_WAITING:
                case IBOX_ME_VOICECALL_SHOW:
                case IBOX_ME_SIRENS_ON_WAITING:
                case IBOX_ME_SIRENS_ON_SHOW:
                case IBOX_ME_SIRENS_OFF_WAITING:
                case IBOX_ME_SIRENS_OFF_SHOW:
                case IBOX_ME_PERIPHERALS_SHOW:
                    if (livelinkStatus.equals("")) {
                        resetLIVELINKclients();
                        livelinkStatus = "";
                        hideIbox();
                        break;
                    }
                    doDISCONNECT2();
                    break;
                default:
                    break;
            }
        }
    }

    private class LocationListener implements android.location.LocationListener{
        public String  satellitesSignalStrength = "";
        public boolean isActivelySearchingForLocation   = false;
        public Location provider_location;
        public LocationListener(String provider) {
            provider_location = new Location(provider);
        }
        @Override public void onLocationChanged(Location location) {
            if (location != null) {
                if (gpsUpdatePeriod == 0) { // was off, so put on
                    startGPS(60000);
                } else if (currentView != VIEW_SOSMAP) {
                    if (gpsUpdatePeriod == 1000) {
                        startGPS(60000);
                    }
                }
                Lat = location.getLatitude();
                Lon = location.getLongitude();
            }
        }
        @Override public void onProviderDisabled(String provider) {
            Log.e("WebeyeCMSmainActivity", "onProviderDisabled: " + provider);
        }
        @Override public void onProviderEnabled (String provider) {
            Log.e("WebeyeCMSmainActivity", "onProviderEnabled: " + provider);
        }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {
            if (status == LocationProvider.OUT_OF_SERVICE) {
                isActivelySearchingForLocation = false;
            }
        }
        public String getLastLocation() {
            final double lat = provider_location.getLatitude ();
            final double lng = provider_location.getLongitude();
            String s;
            if ((lat == 0) && (lng == 0)) {
                s = null;
            } else {
                final Time locationTime = new Time(Time.getCurrentTimezone());
                locationTime.set(provider_location.getTime());
                s = String.format("%.7f", lat) + "%" + String.format("%.7f", lng);
            }
            return s;
        }
    }
}
