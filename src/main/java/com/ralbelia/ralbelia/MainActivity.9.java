package com.ralbelia.ralbelia;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends Activity implements OnMapReadyCallback {

    private GoogleMap googleMap;

    private Polyline polyline; //connects consecutive locations

    private Handler rotHandler;

    private sosData sosCurrent;

    private int currentMarker;

    private ArrayList<Marker> markerUpdates;
    private ArrayList<gpsUpdate> sosUpdates;

    private int mapUpdated;

    private double Lat;
    private double Lon;

    private Marker manMarker;

    private int manFrame;

    private boolean islocationALLOWED;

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

}
