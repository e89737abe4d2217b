package com.ralbelia.ralbelia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback
{
    private static int BUILD_WEBEYE = 0;
    private static int BUILD_SECURITAS = 1;
    private static int BUILD_UAS = 2;
    private static int BUILD_COMPANY = BUILD_UAS;

    //required static variables used everywhere
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private ArrayList<deliveredFile> currentFiles;
    private ArrayList<String> currentSelected;
    private boolean galleryEditOn;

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
}
