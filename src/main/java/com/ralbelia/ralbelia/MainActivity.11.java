package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback
{
    private static int BUILD_WEBEYE	    = 0;
    private static int BUILD_SECURITAS	= 1;
    private static int BUILD_UAS        = 2;

    // customer
    private static int BUILD_COMPANY    = BUILD_UAS;

    public static int screenWidth		= 0;
    public static int screenHeight		= 0;

    // FONTS
    public static Typeface FontThin		= null;
    public static Typeface FontBold		= null;

    private String currentSiteID;
    private String currentSiteName;
    private String currentBlocked;
    private ArrayList<groupData> groupHistory;
    private ArrayList<groupData> currentGroups;
    private ArrayList<siteData> currentSites;
    private ArrayList<deliveredFile> currentFiles;
    private ArrayList<String> currentSelected;
    private groupData thisGroup;
    private String lastUpdatedGroups;
    private boolean galleryEditOn;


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
                                displayIbox(4);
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

                        displayIbox(4);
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
                                displayIbox(4);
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

                                displayIbox(8);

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
}
