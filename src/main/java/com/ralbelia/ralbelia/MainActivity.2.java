package com.ralbelia.ralbelia;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import java.io.IOException;

public class MainActivity extends Activity implements OnMapReadyCallback {

	GoogleCloudMessaging gcm;
	String PROJECT_NUMBER;

    private int loginConnecting;
    private int pollingCounter;
    private Handler pollingHandler;
    private Runnable polling;
    private boolean appActive;
    private boolean islocationALLOWED;
    private boolean issmsALLOWED;
    private boolean isstorageALLOWED;
    private boolean isLOGGEDin;
    private String Username;
    private String Password;
    private String PnsToken;
    private String SignOnToken;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Typeface FontThin = null;

	private static int BUILD_WEBEYE = 0;
	private static int BUILD_SECURITAS = 1;
	private static int BUILD_UAS = 2;
	private static int BUILD_COMPANY = BUILD_UAS;
    
    private static int checkedUpdate = 0;

    public int currentView;
    public int lastView;
    
    private int gpsUpdatePeriod;
    private String livelinkStatus;
    
    private AsyncHttpClient LOGINclient;
    private GoogleMap googleMap;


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
							String regId = loadString("pnsToken","");
							if (regId.length() == 0)
								getRegId();
							else
								PnsToken = loadString("pnsToken","");
						}						
						if (currentView == 1)
							getALARMLIST(5);
						else if (currentView == 2 || currentView == 3 || currentView == 4)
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
        if (currentView == 5)
           displayView(5);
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
  	// resulting registration id in PnsToken (and saves it as "PNStoken").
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
		            saveString("PNStoken",PnsToken); 
		            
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
        if (currentView == 8)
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
		String appin = loadString("appLoggedIn","false");
		if (appin.equals("true") && currentView == -1)
		{
    		Username = loadString("userName","");
    		PnsToken = loadString("pnsToken","");
    		SignOnToken = loadString("signOnToken","");
	    	view = 1;
		}
	    currentView = view;
	    if (view == -1) 
	        currentView = 0;

		if (currentView == 0)
	    {
  		    displayLogin();
	    }
		if (currentView == 1)
	    {
  		    displayAlarms();
	    }
		if (currentView == 2)
	    {
  		    displayPanels();
	    }
		if (currentView == 3)
	    {
  		    displaySOS();
	    }
		if (currentView == 4)
	    {
  		    displaySignals();
	    }
		if (currentView == 5)
	    {
  		    displayLiveVideo();
	    }
		if (currentView == 6)
	    {
  		    displayRecordedVideo();
	    }
		if (currentView == 7)
	    {
  		    displayRecordedAudio();
	    }		
		if (currentView == 8)
	    {
  		    displaySOSmap();
	    }
		if (currentView == 9)
	    {
  		    displayGallery();
	    }
		if (currentView == 10)
	    {
  		    displayGroups();
	    }
	}
	
	// ***********************************************************************************************
	// *** DISPLAY SCREENS
	// ***********************************************************************************************

    private void displayLogin() 
	{
		if (loadString("pnsToken","").length() == 0) 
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
}
