package com.ralbelia.ralbelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class MainActivity extends Activity implements OnMapReadyCallback {

    public static Typeface FontThin = null;
    public static Typeface FontBold = null;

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
}
