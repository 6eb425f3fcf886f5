/*
 * Shows the reading text for one station in English. It follows the same flow as the meditation
 * screen: a device network check, then a probe task that connects to a public site, then a
 * download task that fetches the station's reading JSON and fills the views. The two tasks run in
 * sequence and share one pDialog field, and onDestroy dismisses whichever dialog is current. The
 * station is held in public static fields, which the tab branches of onClick pass on to the next
 * screen's static fields.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class GuidereadingActivity extends Activity{

    TextView     tvTitle, tvContent,tvTitlereading;
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    ListView     lvBreakingNews;
    ArrayList<HashMap<String, String>> alBreakingNews;
    static String sJsonUrlGetBreakingNews;
    JSONObject jsonobject;
    JSONArray  jsonarray;
    ProgressDialog pDialog;
    /**
     * The station shown here. Nothing in this class reads Intent extras, so these must be assigned
     * before the screen opens. The tab branches read them again when passing the station on.
     */
    public static String    sStationTitle;
    public static String    sStationContent;
    public static String    sStationImage;
    public static  String sStationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidereading);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvTitlereading=findViewById(R.id.tvTitlereading);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);

        // If the device reports no network, only a toast appears. No task or dialog is created,
        // and the views stay as inflated.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onRight(View v) {
        drawerLayout.openDrawer(rightRL);
    }

    /**
     * Finishes without opening anything, so the screen below on the stack returns.
     */
    public void Back(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back opens the guide screen and finishes this one. Screens left through onClick
        // are finished, so the guide screen cannot be assumed to be on the stack.
        Intent i = new Intent(GuidereadingActivity.this, GuideActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Every branch starts its target and finishes this screen, so these screens do not pile up on
     * the stack.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sidehome:
                Intent home = new Intent(GuidereadingActivity.this, MainActivity.class);
                startActivity(home);
                finish();
                break;
            case R.id.sidebtn0:
                Intent guide = new Intent(GuidereadingActivity.this, GuideActivity.class);
                startActivity(guide);
                finish();
                break;
            case R.id.sidebtn:
                Intent maps = new Intent(GuidereadingActivity.this, MapsActivity.class);
                startActivity(maps);
                finish();
                break;
            case R.id.sidebtn1:
                Intent darbessama = new Intent(GuidereadingActivity.this, DarbessamaActivity.class);
                startActivity(darbessama);
                finish();
                break;
            case R.id.sidebtn2:
                Intent about = new Intent(GuidereadingActivity.this, AboutActivity.class);
                startActivity(about);
                finish();
                break;
            case R.id.sidebtn3:
                Intent library = new Intent(GuidereadingActivity.this, LibraryActivity.class);
                startActivity(library);
                finish();
                break;
            case R.id.sidebtn4:
                Intent news = new Intent(GuidereadingActivity.this, NewsActivity.class);
                startActivity(news);
                finish();
                break;
            // The station tab's class uses its own field names (sTitle, sContent, sImage, sID), so
            // the values are mapped one by one.
            case R.id.tvTab1:
                Intent station = new Intent(GuidereadingActivity.this, GuidestationActivity.class);
                GuidestationActivity.sTitle = sStationTitle;
                GuidestationActivity.sContent = sStationContent;
                GuidestationActivity.sImage = sStationImage;
                GuidestationActivity.sID = sStationId;
                startActivity(station);
                finish();
                break;
            case R.id.tvTab3:
                Intent meditation = new Intent(GuidereadingActivity.this, GuidemeditationActivity.class);
                GuidemeditationActivity.sStationTitle = sStationTitle;
                GuidemeditationActivity.sStationId = sStationId;
                GuidemeditationActivity.sStationImage = sStationImage;
                GuidemeditationActivity.sStationContent = sStationContent;
                startActivity(meditation);
                finish();
                break;
        }
    }


    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs inside execute on the UI thread, right after the probe dismissed its
            // dialog, and puts a new dialog in the shared field.
            pDialog = new ProgressDialog(GuidereadingActivity.this);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The query is built from the static station id at the time the task runs, not when it
            // was created.
            sJsonUrlGetBreakingNews = "http://api.example/darbessama/JSON/GetReading.php?sID="+sStationId;
            Log.d("Link", sJsonUrlGetBreakingNews);

            alBreakingNews = new ArrayList<>();
            // Runs on the background thread. A null return means no usable JSON arrived, and the
            // early return leaves jsonobject null for onPostExecute.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            if (jsonobject == null) {
                return null;
            }
            try {
                // An empty or missing "News" array leaves jsonobject as the full response. The
                // "Title" lookup in onPostExecute then throws and is caught, so neither view
                // changes.
                jsonarray = jsonobject.getJSONArray("News");
                // jsonobject ends up holding the last entry of the array
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The title view is filled from the static field before the null check, so it shows
            // even when the download failed.
            tvTitle.setText(sStationTitle);
            if (jsonobject == null) {
                Toast.makeText(GuidereadingActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // Both reads share one try, so if "Title" is missing, the content is not set
                // either.
                tvTitlereading.setText(jsonobject.getString("Title"));
                tvContent.setText(jsonobject.getString("Content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached after the try, whether the key lookups succeed or throw.
            pDialog.dismiss();
        }
    }
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GuidereadingActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The probe counts as connected only if connect returns within the 2500 ms connect
                // timeout. Any exception gives "not connected".
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setReadTimeout(2000);
                urlc.setConnectTimeout(2500);
                urlc.setRequestMethod("GET");
                urlc.setDoInput(true);
                urlc.connect();
                urlc.disconnect();
                return "connected";
            } catch (Exception e) {
                return "not connected";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only the "not connected" result stops here with a toast. The other result
                // dismisses the probe dialog and moves on.
                if (result == "not connected") {
                    Toast.makeText(GuidereadingActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    // Run from onPostExecute on the UI thread, so the download begins only once
                    // the probe has finished.
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {

            }
        }
    }
}
