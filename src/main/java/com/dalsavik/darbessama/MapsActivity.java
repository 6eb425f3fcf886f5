/*
 * Creation forwards to the MapView and, if NetworkUtil reports a network, runs a reachability
 * check whose success starts the stations download. A successful download asks the MapView for its
 * map, and onMapReady then places the markers. The two tasks share pDialog one after the other,
 * and alStations carries the parsed stations from the download to onMapReady. A marker click
 * passes the station ID to the details screen through a static field before starting it.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

/**
 * English map screen: downloads the stations and shows each as a marker; a tap on a marker opens
 * that station's details in GuidestationsActivity.
 */
public class MapsActivity extends Activity implements OnMapReadyCallback {
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    MapView mapView;
    /**
     * Filled on the background thread; each map holds ID, Title, Latitude and Longitude as
     * strings. If a parse error happens part way, the entries read before it stay in the list.
     */
    ArrayList<HashMap<String, String>> alStations;
    /**
     * Shared by both tasks: each onPreExecute stores its dialog here, and onDestroy dismisses
     * whichever one is current.
     */
    ProgressDialog pDialog;
    /**
     * Null only when the fetch failed. After parsing it is the last station, which onPostExecute
     * uses only as a success flag.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    static String sJsonUrlGetBreakingNews;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        mapView = findViewById(R.id.map);
        // MapView needs its host's lifecycle calls forwarded, starting with onCreate; onResume,
        // onPause and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);

        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * One marker per downloaded station, carrying the station's ID as its tag.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Latitude and Longitude are parsed from the server's strings, so a non-numeric value
        // throws NumberFormatException here. With no stations the map shows no markers but still
        // gets the click listener.
        for (HashMap<String, String> station : alStations) {
            LatLng position = new LatLng(Double.parseDouble(station.get("Latitude")),
                    Double.parseDouble(station.get("Longitude")));
            Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(station.get("Title")));
            marker.setTag(station.get("ID"));
        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The details screen builds its request from this static in onCreate.
                GuidestationsActivity.sID = (String) marker.getTag();
                startActivity(new Intent(MapsActivity.this, GuidestationsActivity.class));
                finish();
                // Returning true consumes the click, so the map does not also center on the marker
                // or open its info window.
                return true;
            }
        });
    }

    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    public void Back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity and finishes this screen, rather than returning to the
        // previous one.
        Intent WithBack_Intent = new Intent(MapsActivity.this, MainActivity.class);
        startActivity(WithBack_Intent);
        finish();
    }

    /**
     * Each drawer button opens its screen and finishes this one, so no earlier copy of the map
     * stays on the back stack.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.sidehome:
                intent = new Intent(MapsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(MapsActivity.this, DarbessamaActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(MapsActivity.this, AboutActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(MapsActivity.this, LibraryActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(MapsActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(MapsActivity.this, NewsActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                // Starts a fresh copy of the map screen, which downloads the stations again.
                intent = new Intent(MapsActivity.this, MapsActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    // DownloadJSONGetBreakingNews AsyncTask
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MapsActivity.this);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sJsonUrlGetBreakingNews = "http://backend.example/app/JSON/GetStations.php";
            Log.d("Link", sJsonUrlGetBreakingNews);
            alStations = new ArrayList<HashMap<String, String>>();
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            // A null here leaves alStations empty and makes onPostExecute show the connection
            // message instead of loading the map.
            if (jsonobject == null) {
                return null;
            }
            try {
                jsonarray = jsonobject.getJSONArray("News");
                // A missing field throws JSONException and ends the loop; stations already added
                // stay in the list and are still drawn.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);
                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Title", jsonobject.getString("Title"));
                    map.put("Latitude", jsonobject.getString("Latitude"));
                    map.put("Longitude", jsonobject.getString("Longitude"));
                    alStations.add(map);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (jsonobject == null) {
                Toast.makeText(MapsActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            // onMapReady is called back later, so the dialog is dismissed here rather than after
            // the markers appear.
            mapView.getMapAsync(MapsActivity.this);
            pDialog.dismiss();
        }
    }

    // InternetConnectionStatusAsyncTask AsyncTask
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MapsActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Opening a connection to this fixed host counts as being online; connect reads no
                // response. Any exception, such as a connect that takes longer than 2.5 seconds,
                // gives "not connected".
                HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://www.google.com").
                        openConnection();
                urlConnection.setReadTimeout(2000);
                urlConnection.setConnectTimeout(2500);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                urlConnection.disconnect();
                return "connected";
            } catch (Exception e) {
                return "not connected";
            }
        }

        @Override
        protected void onPostExecute(String status) {
            try {
                // Both strings are the same interned literal, so the identity test matches exactly
                // when doInBackground caught an exception.
                if (status == "not connected") {
                    Toast.makeText(MapsActivity.this, "Please check your internet connection and try again.",
                            Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    // The dismiss must come first, because execute runs the download's
                    // onPreExecute at once, and that replaces pDialog with the loading dialog.
                    pDialog.dismiss();
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }
        }
    }
}
