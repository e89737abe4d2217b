package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.loopj.android.http.AsyncHttpClient;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements OnMapReadyCallback
{
    // build options to change the company specific requirements
    private static int BUILD_WEBEYE = 0;            // standard webeye CMS build

    private static int BUILD_UAS = 2;               // UAS build

    // the type of build required
    private static int BUILD_COMPANY = BUILD_UAS;

    // some global public variables used by all file in the activity
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    // the application's fonts
    public static Typeface FontThin = null;
    public static Typeface FontBold = null;

    // which ibox is showing?
    private int iboxType;

    // password entered to logout
    private String Password;

    // the selected site, the sites and the site devices
    private String currentSiteID;
    private String currentSiteName;
    private ArrayList<siteData> currentSites;
    private ArrayList<deviceData> currentDevices;

    // selected site and part arming details
    private String currentBlocked;
    private String currentArea;
    private String currentCamera;

    private String SD_timeZone;
    private String SD_phone;
    private String SD_fax;
    private String SD_notes;
    private String SD_postcode;
    private String SD_address;
    private String SD_name;

    private String AUDITtext;

    // the id currently selected in the ibox
    private String selectedID;

    private int numberDownloads;
    private int activityRotation;		// used by the activity spinner
    private String devicePassword;		// device password, or the voicecall number
    private Handler rotHandler;

    private String armState;
    private String sirensType;		// 0 = on / 1 = off
    private String currentReason;

    private int numberSnapshots;
    private String livelinkStatus;
    private String currentDeviceID;
    private String currentDeviceName;
    private AsyncHttpClient CLOSEALARMclient;

    private String connectionMessage;			// the message text and token used to send the SMS resend message
    private String connectionToken;
    private int connectionIbox;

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
            case 4:
                extraText = "GROUPS / SITES\nDownloading latest groups and sites information";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 5:
                extraText = "WAITING FOR DEVICE CONNECTION!\nCommunicating with device";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 6:
                extraText = "WAITING FOR FURTHER DEVICE DATA!\nDownloading latest site devices";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 7:
                extraText = "WAITING FOR DEVICE DATA!\nDownloading latest site devices";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 8:
                extraText = "SITE OPTIONS\nOptions to control functionality of the site '" + currentSiteName + "'";
                okBtn = 9;
                break;
            case 9:
                extraText = "LIVE-LINK?\nSelect a panel to 'live-link' to and enter its password";
                cancelBtn = 1;
                okBtn = 7;
                scrollType = 2;
                textEntry = "enter password";
                break;
            case 10:
                extraText = "LIVE-LINK COMMANDS\nSelect a command to perform on the current livelinked device<NL><NL>" + currentDeviceName + "<NL>current state: " + armState;
                scrollType = 2;
                break;
            case 11:
                extraText = "GROUPS / SITES\nNo further sub groups or sites";
                okBtn = 4;
                break;
            case 12:
                extraText = "GROUPS / SITES\nA connection error occurred, please try again";
                okBtn = 4;
                break;
            case 13:
                extraText = "SEND TEXT MESSAGE!\nWould you like to send a text message to request a connection to the device";
                cancelBtn = 1;
                okBtn = 4;
                break;

            case 50:
                extraText = "WAITING FOR DEVICE TO DISCONNECT\nAwaiting confirmation that the panel has been disconnected";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 51:
                extraText = "DISCONNECT HAS FAILED\nTrying again may resolve this issue";
                okBtn = 4;
                break;

            case 52:
                extraText = "WAITING FOR DEVICE TO ARM\nWe are establishing confirmation that the panel has been armed";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 53:
                extraText = "ARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = 4;
                break;

            case 54:
                extraText = "WAITING FOR DEVICE TO DISARM\nWe are awaiting confirmation that the panel has been disarmed";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 55:
                extraText = "DISARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = 4;
                break;

            case 56:
                extraText = "WAITING FOR DEVICE TO PARTARM\nAwaiting confirmation that the panel has been part armed";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 57:
                extraText = "PART ARMING HAS FAILED\nTrying again may resolve this issue";
                okBtn = 4;
                break;

            case 58:
                extraText = "WAITING FOR DEVICE TO SNAPSHOT\nWe are establishing confirmation that the panel has snapshotted";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 59:
                extraText = "SNAPSHOT HAS FAILED\nTrying again may resolve this issue";
                okBtn = 4;
                break;
            case 60:
                extraText = "PLEASE SELECT A CAMERA\nThis camera will be used to take the snapshot from";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 3;
                break;
            case 61:
                extraText = "PART ARMING OPTIONS\nSelect an area to part arm";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 4;
                break;

            case 100:
                extraText = "WAITING FOR ALARM DETAILS\nWe are downloading the latest alarm details";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 101:
                extraText = "ALARM DETAILS FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = 4;
                break;

            case 120:
                extraText = "WAITING FOR SITE DETAILS\nWe are downloading the site details";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 121:
                extraText = "SITE DETAILS FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = 4;
                break;
            case 122:
                extraText = "SITE DETAILS";
                okBtn = 4;
                activitySpin = false;
                scrollType = 1;
                break;

            case 123:
                extraText = "WAITING FOR AUDIT INFORMATION\nWe are downloading the latest audit information";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 124:
                extraText = "AUDIT INFORMATION FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = 4;
                break;
            case 125:
                extraText = "AUDIT INFO";
                okBtn = 4;
                scrollType = 1;
                break;

            case 126:
                extraText = "WAITING FOR LOGOUT\nWe are attempting to logout";
                cancelBtn = 1;
                activitySpin = true;
                break;

            case 127:
                extraText = "LOGOUT FAILED\nThis could be the use of an incorrect password or a temporary issue with the internet connection, please try again";
                okBtn = 4;
                break;

            case 128:
                extraText = "WAITING FOR ALARM TO CLOSE\nWe are establishing confirmation that the alarm has been closed";
                cancelBtn = 1;
                activitySpin = true;
                break;

            case 129:
                extraText = "CLOSING THE ALARM FAILED\nThis could be a temporary issue with the internet connection, please try again";
                okBtn = 4;
                break;

            case 130:
                extraText = "CLOSE ALARM?\nPlease enter a description as to why this alarm is being closed";
                cancelBtn = 1;
                okBtn = 4;
                textEntry = "enter reason";
                break;

            case 131:
                extraText = "DISCONNECT\nRequesting a disconnection from device";
                cancelBtn = 1;
                activitySpin = true;
                break;

            case 132:
                extraText = "DISCONNECT\nSelect a device to disconnect";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;

            case 133:
                extraText = "REFRESH CONNECTION\nRequesting a refresh from device";
                cancelBtn = 1;
                activitySpin = true;
                break;

            case 134:
                extraText = "REFRESH CONNECTION\nSelect a device to refresh the connection and enter its password";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;

            case 135:
                extraText = "VOICECALL\nRequesting voicecall from device";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 136:
                extraText = "VOICECALL\nSelect a device to request a voice call and enter the telephone number";
                textEntry = "enter number";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;
            case 137:
                extraText = "ACTIVATE OUTPUTS\nRequesting outputs from device";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 138:
                extraText = "ACTIVATE OUTPUTS\nSelect a device to activate";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;
            case 139:
                extraText = "DEACTIVATE OUTPUTS\nRequesting outputs from device";
                cancelBtn = 1;
                activitySpin = true;
                break;
            case 140:
                extraText = "DEACTIVATE OUTPUTS\nSelect a device to deactivate";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;

            case 141:
                extraText = "OUTPUTS\nPlease select an output to use";
                cancelBtn = 1;
                okBtn = 4;
                scrollType = 2;
                break;
            case 142:
                extraText = "ENTER PASSWORD\nA password is required to logout of this device";
                cancelBtn = 1;
                okBtn = 4;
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
                if(iboxType == 122)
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
                if(iboxType == 125)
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
                if ((iboxType==142)||(iboxType==134)||(iboxType==9))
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
        if(iboxType == 8)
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
                        livelinkStatus = "LL_OFF";
                        displayIbox(7);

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
                    public void onClick(View narrator)
                    {
                        // close the virtual keyboard!
                        hideSoftKeyBoard();

                        if (iboxType == 13)
                            displayIbox(9);
                        else
                        if (iboxType == 9)
                            displayIbox(8);
                        else
                        if ((iboxType == 61)||(iboxType == 60))
                            displayIbox(10);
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
                if(cancelBtn==2)
                    cancel.setText("Back");
                if(cancelBtn==1)
                    cancel.setText("Cancel");
                if(cancelBtn==3)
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
                    if ((okBtn == 9)||(okBtn == 4))
                        ok.setBackgroundResource(R.drawable.ibox_blackbutton);
                    else
                        ok.setBackgroundResource(R.drawable.ibox_redbutton_uas);
                }

                // change the text
                if(okBtn==4)
                    ok.setText("OK");
                if(okBtn==5)
                    ok.setText("Next");
                if(okBtn==6)
                    ok.setText("Go");
                if(okBtn==7)
                    ok.setText("Go live");
                if(okBtn==8)
                    ok.setText("Show");
                if(okBtn==9)
                    ok.setText("Close");

                // add the listener
                ok.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View narrator)
                    {
                        // close the virtual keyboard!
                        hideSoftKeyBoard();

                        // is this a logout password request?
                        if(iboxType == 142)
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
                        if(iboxType == 13)
                        {
                            Log.e("WebeyeCMSmainActivity", "SEND SMS and restore previous ibox");

                            sendSMS(connectionToken, connectionMessage);

                            // restore previous ibox
                            displayIbox(connectionIbox);

                            return;
                        }
                        else

                        // refresh reverse command
                        if(iboxType == 134)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("REFRESH REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                // show the waiting ibox
                                displayIbox(133);

                                getREVERSErefresh(5);
                            }

                            return;
                        }
                        else

                        // disconnect reverse command
                        if(iboxType == 132)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("DISCONNECT REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                // show the waiting ibox
                                displayIbox(131);

                                getREVERSEdisconnect(5);
                            }

                            return;
                        }
                        else

                        // activate outputs reverse command
                        if(iboxType == 138)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("SIRENS ON REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                sirensType = "0";

                                // show the outputs
                                displayIbox(141);
                            }
                            return;
                        }
                        else

                        // deactivate outputs reverse command
                        if(iboxType == 140)
                        {
                            if(selectedID.equals(""))
                            {
                                showDialogueBox("SIRENS OFF REVERSE COMMAND", "Please select a device!");
                            }
                            else
                            {
                                sirensType = "1";

                                // show the outputs
                                displayIbox(141);
                            }
                            return;
                        }
                        else

                        // output selected
                        if(iboxType == 141)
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
                        if(iboxType == 136)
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
                                    displayIbox(131);

                                    getREVERSEvoicecall(5);
                                }
                            }

                            return;
                        }
                        else

                        // does this ibox have a text entry?
                        if(iboxType == 130)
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
                        if(iboxType == 9)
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
                                    displayIbox(6);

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
                        if(iboxType == 60)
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
                        if(iboxType == 61)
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
}
