/*
 * Shows the meditation text for one station in Arabic. After a device-level network check,
 * onCreate starts a probe task that opens an HTTP connection to a public site, and only when that
 * succeeds does the probe start a second task that fetches the station's meditation JSON and fills
 * the title and content views. The two tasks run one after the other and share the single pDialog
 * field, each creating, showing and dismissing its own dialog. The station shown comes from the
 * public static fields, and onClick copies them into the static fields of whichever tab screen it
 * opens next.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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

public class GuidemeditationArabicActivity extends Activity {
    TextView     tvTitle, tvContent,tvTab1,tvTab2,tvTab3,tvTab4,tvTitlereading;
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    ListView     lvBreakingNews;
    ArrayList<HashMap<String, String>> alBreakingNews;
    static String sJsonUrlGetBreakingNews;
    JSONObject jsonobject;
    JSONArray  jsonarray;
    ProgressDialog pDialog;
    /**
     * Station the screen shows. These are static and this class reads no Intent extras, so they
     * must be set on the class before the screen starts. They keep their values until something
     * overwrites them.
     */
    public static String    sStationTitle;
    public static String    sStationContent;
    public static String    sStationImage;
    public static  String sStationId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_guidemeditation);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvTitlereading=findViewById(R.id.tvTitlereading);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvTab1 = findViewById(R.id.tvTab1);
        tvTab2 = findViewById(R.id.tvTab2);
        tvTab3 = findViewById(R.id.tvTab3);
        tvTab4 = findViewById(R.id.tvTab4);

        // One Typeface is loaded from the app assets and shared by all seven text views that show
        // Arabic text.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/FrutigerLTArabic-55Roman.ttf");
        tvTab1.setTypeface(type);
        tvTab2.setTypeface(type);
        tvTab3.setTypeface(type);
        tvTab4.setTypeface(type);
        tvTitle.setTypeface(type);
        tvContent.setTypeface(type);
        tvTitlereading.setTypeface(type);

        // If this check fails, only the toast is shown: neither task starts, no dialog is created,
        // and the views keep their layout text.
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
     * Only finishes, so whatever screen lies below on the back stack comes back, unlike the system
     * back key.
     */
    public void Back(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back always opens the guide screen anew and finishes this one. onClick finishes
        // every screen it leaves, so the guide screen may no longer be on the stack.
        Intent i = new Intent(GuidemeditationArabicActivity.this, GuideArabicActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Each branch starts one screen and then finishes this one. The tab branches first copy the
     * four station values into the target class's static fields, so the next screen gets the same
     * station.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sidehome:
                Intent home = new Intent(GuidemeditationArabicActivity.this, MainArabicActivity.class);
                startActivity(home);
                finish();
                break;
            case R.id.sidebtn0:
                Intent guide = new Intent(GuidemeditationArabicActivity.this, GuideArabicActivity.class);
                startActivity(guide);
                finish();
                break;
            case R.id.sidebtn:
                Intent maps = new Intent(GuidemeditationArabicActivity.this, MapsArabicActivity.class);
                startActivity(maps);
                finish();
                break;
            case R.id.sidebtn1:
                Intent darbessama = new Intent(GuidemeditationArabicActivity.this, DarbessamaArabicActivity.class);
                startActivity(darbessama);
                finish();
                break;
            case R.id.sidebtn2:
                Intent about = new Intent(GuidemeditationArabicActivity.this, AboutArabicActivity.class);
                startActivity(about);
                finish();
                break;
            case R.id.sidebtn3:
                Intent library = new Intent(GuidemeditationArabicActivity.this, LibraryArabicActivity.class);
                startActivity(library);
                finish();
                break;
            case R.id.sidebtn4:
                Intent news = new Intent(GuidemeditationArabicActivity.this, NewsArabicActivity.class);
                startActivity(news);
                finish();
                break;
            case R.id.tvTab1:
                Intent station = new Intent(GuidemeditationArabicActivity.this, GuidestationArabicActivity.class);
                GuidestationArabicActivity.sTitle = sStationTitle;
                GuidestationArabicActivity.sContent = sStationContent;
                GuidestationArabicActivity.sImage = sStationImage;
                GuidestationArabicActivity.sID = sStationId;
                startActivity(station);
                finish();
                break;
            case R.id.tvTab2:
                Intent reading = new Intent(GuidemeditationArabicActivity.this, GuidereadingArabicActivity.class);
                GuidereadingArabicActivity.sStationTitle = sStationTitle;
                GuidereadingArabicActivity.sStationId = sStationId;
                GuidereadingArabicActivity.sStationImage = sStationImage;
                GuidereadingArabicActivity.sStationContent = sStationContent;
                startActivity(reading);
                finish();
                break;
            case R.id.tvTab4:
                Intent hymn = new Intent(GuidemeditationArabicActivity.this, GuidehymnArabicActivity.class);
                GuidehymnArabicActivity.sStationTitle = sStationTitle;
                GuidehymnArabicActivity.sStationId = sStationId;
                GuidehymnArabicActivity.sStationImage = sStationImage;
                GuidehymnArabicActivity.sStationContent = sStationContent;
                startActivity(hymn);
                finish();
                break;

        }
    }


    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The probe's onPostExecute dismisses its dialog and then calls execute. execute runs
            // this onPreExecute at once on the UI thread, so pDialog is replaced right away.
            pDialog = new ProgressDialog(GuidemeditationArabicActivity.this);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // With cancel turned off, the back key cannot close the dialog. It goes away only on
            // the dismiss calls in onPostExecute or in onDestroy.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The query uses the current static station id. A null id would be joined into the
            // string as the text null.
            sJsonUrlGetBreakingNews = "http://api.example/darbessama/JSON/GetMeditation.php?sID="+sStationId;
            Log.d("Link", sJsonUrlGetBreakingNews);

            alBreakingNews = new ArrayList<>();
            // This runs off the UI thread. A null result skips the parsing and leaves jsonobject
            // null, which onPostExecute reports with a toast.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            if (jsonobject == null) {
                return null;
            }
            try {
                // If "News" is missing, or the array is empty, the loop never runs and jsonobject
                // stays the whole response. The key lookups in onPostExecute then throw, and the
                // views keep their layout text.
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
            // The station title is shown in every outcome, even before the null check.
            tvTitle.setText(sStationTitle);
            if (jsonobject == null) {
                Toast.makeText(GuidemeditationArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // getString throws if a key is missing, so a missing "Titlearabic" skips the
                // content line as well. The catch only prints the trace.
                tvTitlereading.setText(jsonobject.getString("Titlearabic"));
                tvContent.setText(jsonobject.getString("Contentarabic"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dismissed on the success path too, so the dialog never outlives the download.
            pDialog.dismiss();
        }
    }
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GuidemeditationArabicActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception from opening or connecting, including the 2500 ms connect timeout,
                // yields "not connected". Only connect is called and no body is read.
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
                // doInBackground returns one of two literals. Only "not connected" shows the
                // toast; any other result goes on to the download.
                if (result == "not connected") {
                    Toast.makeText(GuidemeditationArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    // Starting the download here means it runs only after a successful probe, and
                    // only after the probe's dialog has been dismissed.
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {

            }
        }
    }
}
