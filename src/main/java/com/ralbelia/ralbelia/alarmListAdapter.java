package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Alarm list rows. Every child is sized and placed in pixels from MainActivity.screenWidth,
 * overriding the layout file.
 */
public class alarmListAdapter extends ArrayAdapter<alarmList>
{
    private final Activity context;
    private ArrayList<alarmList> itemname = null;

    public alarmListAdapter(Activity context, ArrayList<alarmList> itemname)
    {
        super(context, R.layout.alarmlist_layout, itemname);
        this.context = context;
        this.itemname = itemname;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        View rowView = view;
        // The fade-in is attached only when a row is first inflated; recycled rows skip it.
        if(rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.alarmlist_layout, null, true);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(1000);
            AnimationSet aset = new AnimationSet(false);
            aset.addAnimation(anim);
            rowView.setAnimation(aset);
        }

        alarmList us = itemname.get(position);

        // row height scaled from a 1080px-wide design; horizontal positions are percentages of screen width
        int rowHeight  = (MainActivity.screenWidth * 192) / 1080;
        // Column edges in percent of screen width. At width 1080 they are 64, 626, 842 and 1015
        // px.
        int marginLeft = 6;
        int halfLeft = 58;
        int halfSpan = 78;
        int marginRight = 94;

        // Row bands in percent of row height. At width 1080, rowHeight is 192, giving 7, 65, 107
        // and 149 px.
        int topHigh = (rowHeight * 4) / 100;
        int topLow = (rowHeight * 34) / 100;
        int botHigh = (rowHeight * 56) / 100;
        int botLow = (rowHeight * 78) / 100;

        ImageView lozenge = (ImageView)rowView.findViewById(R.id.AL_list_lozenge);
        if(lozenge != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)lozenge.getLayoutParams();
            listParams.leftMargin = 0;
            listParams.topMargin  = 0;
            listParams.width      = MainActivity.screenWidth;
            listParams.height     = rowHeight;
            lozenge.setImageResource(R.drawable.alarm_lozenge);
        }

        TextView txtTitle = (TextView)rowView.findViewById(R.id.AL_list_maintext);
        if(txtTitle != null) {
            // The title spans the 6% to 78% columns in the top band.
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)txtTitle.getLayoutParams();
            listParams.leftMargin = (MainActivity.screenWidth * marginLeft) / 100;
            listParams.topMargin  = topHigh;
            listParams.width      = ((MainActivity.screenWidth * halfSpan) / 100) - listParams.leftMargin;
            listParams.height     = topLow - topHigh;
            // Text size is 85% of the box height, with font padding off so glyphs fit the band.
            // Example: a 58px title box gives 49px text.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (listParams.height * 85) / 100);
            txtTitle.setPadding(0, 0, 0, 0);
            txtTitle.setIncludeFontPadding(false);
            txtTitle.setGravity(Gravity.LEFT);

            // A null siteName or customerName is shown as the text "null".
            String devicename = us.siteName + " (" + us.customerName + ")";
            txtTitle.setText(devicename);
            txtTitle.setTypeface(MainActivity.FontBold, Typeface.NORMAL);
        }

        TextView extratxt = (TextView)rowView.findViewById(R.id.AL_list_subtext);
        if(extratxt != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)extratxt.getLayoutParams();
            listParams.leftMargin = (MainActivity.screenWidth * marginLeft) / 100;
            listParams.topMargin  = topLow;
            // Subtext and handler sit in the 6% to 58% column, in the middle and bottom bands.
            listParams.width      = ((MainActivity.screenWidth * halfLeft) / 100) - listParams.leftMargin;
            listParams.height     = botHigh - topLow;
            extratxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (listParams.height * 85) / 100);
            extratxt.setPadding(0, 0, 0, 0);
            extratxt.setIncludeFontPadding(false);
            extratxt.setGravity(Gravity.LEFT);

            // type must be non-null, since toLowerCase is called on it here and again for the
            // icon.
            extratxt.setText(us.type.toLowerCase());
            extratxt.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
        }

        TextView handler = (TextView)rowView.findViewById(R.id.AL_list_handler);
        if(handler != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)handler.getLayoutParams();
            listParams.leftMargin = (MainActivity.screenWidth * marginLeft) / 100;
            listParams.topMargin  = botHigh;
            listParams.width      = ((MainActivity.screenWidth * halfLeft) / 100) - listParams.leftMargin;
            listParams.height     = botLow - botHigh;
            handler.setTextSize(TypedValue.COMPLEX_UNIT_PX, (listParams.height * 85) / 100);
            handler.setPadding(0, 0, 0, 0);
            handler.setIncludeFontPadding(false);
            handler.setGravity(Gravity.LEFT);

            String handData = "handler: " + us.handler;
            handler.setText(handData);
            handler.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
        }

        TextView usertime = (TextView)rowView.findViewById(R.id.AL_list_time);
        if(usertime != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)usertime.getLayoutParams();
            // Time and date share the 58% to 78% column, aligned with subtext and handler.
            listParams.leftMargin = (MainActivity.screenWidth * halfLeft) / 100;
            listParams.topMargin  = topLow;
            listParams.width      = ((MainActivity.screenWidth * halfSpan) / 100) - listParams.leftMargin;
            listParams.height     = botHigh - topLow;
            usertime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (listParams.height * 85) / 100);
            usertime.setPadding(0, 0, 0, 0);
            usertime.setIncludeFontPadding(false);
            usertime.setGravity(Gravity.LEFT);

            usertime.setText(us.userTime);
            usertime.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
        }

        TextView userdate = (TextView)rowView.findViewById(R.id.AL_list_date);
        if(userdate != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)userdate.getLayoutParams();
            listParams.leftMargin = (MainActivity.screenWidth * halfLeft) / 100;
            listParams.topMargin  = botHigh;
            listParams.width      = ((MainActivity.screenWidth * halfSpan) / 100) - listParams.leftMargin;
            listParams.height     = botLow - botHigh;
            userdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (listParams.height * 85) / 100);
            userdate.setPadding(0, 0, 0, 0);
            userdate.setIncludeFontPadding(false);
            userdate.setGravity(Gravity.LEFT);

            userdate.setText(us.userDate);
            userdate.setTypeface(MainActivity.FontThin, Typeface.NORMAL);
        }

        ImageView icon = (ImageView)rowView.findViewById(R.id.AL_list_icon);
        if(icon != null) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams)icon.getLayoutParams();
            // The icon spans 78% to 94% across, and from topHigh to botLow vertically.
            listParams.leftMargin = (MainActivity.screenWidth * halfSpan) / 100;
            listParams.topMargin  = topHigh;
            listParams.width      = ((MainActivity.screenWidth * marginRight) / 100) - listParams.leftMargin;
            listParams.height     = botLow - topHigh;

            // Comparison is on the lowercased type. These two values pick the SOS icon; everything
            // else gets the intrusion icon.
            int sos = 0;
            String ty = us.type.toLowerCase();
            if(ty.equals("panic with gps location data"))              sos = 1;
            if(ty.equals("webeyesos"))                                  sos = 1;

            if(sos == 0) icon.setImageResource(R.drawable.misc_intrusion);
            if(sos == 1) icon.setImageResource(R.drawable.misc_sos);
        }

        return rowView;
    }
}
