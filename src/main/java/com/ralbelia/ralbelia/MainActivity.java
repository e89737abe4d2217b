package com.ralbelia.ralbelia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Display;
import android.view.Window;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.loopj.android.http.AsyncHttpClient;
import java.util.ArrayList;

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
		
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			// draw behind a translucent status bar
			window.addFlags(Integer.MIN_VALUE);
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
}
