/*
 * Shows one station's title, text and image, fetched from a web service by the station ID in the
 * static sID, and offers tabs and a side drawer that open other screens. Creation checks the
 * device network state; a reachability task then probes a public site, and only on success does it
 * start the download task, which fills the static station fields and the views. Both tasks share
 * the one pDialog field, each putting its own dialog there. The tab handlers pass the static
 * station fields to the next screen through that screen's own static fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class GuidestationsActivity extends Activity {
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    ProgressDialog pDialog;
    static String sJsonUrlGetBreakingNews;
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * Callers set sID before starting this screen because the download builds its query from it;
     * the download then overwrites all four from the response, and the tab handlers read them.
     */
    public static String sID, sTitle, sImage, sContent;
    ImageView ivImage;
    TextView tvTitle, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_guidestation);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        ivImage = findViewById(R.id.ivImage);

        // Without a network the toast is the only result: no task runs, no dialog shows and the
        // views keep their layout defaults.
        if (!NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        } else {
            try {
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {
            }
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

    /**
     * Bound from the layout; slides out the drawer held in rightRL.
     */
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    /**
     * Ends only this screen, so the user returns to whatever lies beneath it in the back stack,
     * unlike the system back key below.
     */
    public void Back(View view) {
        finish();
    }

    /**
     * The system back key always opens the map screen and closes this one, instead of returning to
     * the previous screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(GuidestationsActivity.this, MapsActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Each content tab copies the four station fields into the target screen's statics
            // before starting it; if the download has not finished, they carry whatever the
            // statics held before.
            case R.id.tvTab2:
                Intent intent = new Intent(GuidestationsActivity.this, GuidereadingActivity.class);
                GuidereadingActivity.sStationTitle = sTitle;
                GuidereadingActivity.sStationId = sID;
                GuidereadingActivity.sStationImage = sImage;
                GuidereadingActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            case R.id.tvTab3:
                intent = new Intent(GuidestationsActivity.this, GuidemeditationActivity.class);
                GuidemeditationActivity.sStationTitle = sTitle;
                GuidemeditationActivity.sStationId = sID;
                GuidemeditationActivity.sStationImage = sImage;
                GuidemeditationActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            case R.id.tvTab4:
                intent = new Intent(GuidestationsActivity.this, GuidehymnActivity.class);
                GuidehymnActivity.sStationTitle = sTitle;
                GuidehymnActivity.sStationId = sID;
                GuidehymnActivity.sStationImage = sImage;
                GuidehymnActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            // Each drawer entry opens a fixed screen and finishes this one, so this screen is
            // never left in the back stack.
            case R.id.sidehome:
                intent = new Intent(GuidestationsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                intent = new Intent(GuidestationsActivity.this, MapsActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(GuidestationsActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(GuidestationsActivity.this, DarbessamaActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(GuidestationsActivity.this, AboutActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(GuidestationsActivity.this, LibraryActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(GuidestationsActivity.this, NewsActivity.class);
                startActivity(intent);
                finish();
                break;

        }

    }

    /**
     * First of two chained tasks: checks that a remote host answers before the station download
     * starts.
     */
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces any earlier dialog in the shared field; setCancelable(false) keeps it up
            // until onPostExecute dismisses it.
            pDialog = new ProgressDialog(GuidestationsActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception while opening or connecting, within 2.5 s to connect, makes
                // doInBackground report "not connected"; no response body is read.
                HttpURLConnection urlc = (HttpURLConnection) (new URL(
                        "http://www.google.com").openConnection());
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
                // Matches the literal doInBackground returns on failure; any other result
                // dismisses this dialog and then starts the download, which shows its own.
                if (result == "not connected") {
                    Toast.makeText(GuidestationsActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                } else {
                    pDialog.dismiss();
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Second task: fetches the record for sID, stores its fields in the statics and shows them in
     * the views.
     */
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(GuidestationsActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Loading");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retrieve JSON Objects from the given URL address
            sJsonUrlGetBreakingNews = "http://api.example/darbessama/JSON/GetStationDetails.php?sID=" + sID;
            Log.d("Link", sJsonUrlGetBreakingNews);
            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews);
            // A null response leaves jsonobject null, which onPostExecute treats as a connection
            // failure.
            if (jsonobject == null) {
                return null;
            }

            try {

                // Locate the "News" array
                jsonarray = jsonobject.getJSONArray("News");

                // Each element overwrites the four statics and jsonobject, so the last one wins;
                // with three items the fields of index 2 remain. With an empty array jsonobject
                // stays the whole response, and onPostExecute reads its keys from that instead.
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    sID = jsonobject.getString("ID");
                    sTitle = jsonobject.getString("Title");
                    sImage = jsonobject.getString("Image");
                    sContent = jsonobject.getString("Content");


                }
            } catch (JSONException e) {
                // A missing key stops the loop here; statics set by earlier elements remain and
                // jsonobject keeps whatever it last pointed to.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (jsonobject == null) {
                Toast.makeText(GuidestationsActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // After a normal loop jsonobject is the last "News" element, so the views show the
                // same values the tabs pass on.
                tvTitle.setText(jsonobject.getString("Title"));
                tvContent.setText(jsonobject.getString("Content"));
                ivImage.setVisibility(View.VISIBLE);
                // The logo shows while loading and stays if the image load fails.
                Picasso.with(GuidestationsActivity.this)
                        .load(jsonobject.getString("Image"))
                        .error(R.drawable.logoround)
                        .placeholder(R.drawable.logoround)
                        .into(ivImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached whether or not the reads above succeeded, so the dialog always closes on
            // this path.
            pDialog.dismiss();
        }
    }
}
