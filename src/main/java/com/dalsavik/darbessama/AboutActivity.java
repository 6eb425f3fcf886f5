/*
 * Shows an English about page whose title and body come from a JSON service, with a side drawer
 * for moving between the app's screens. onCreate first asks NetworkUtil whether a network is
 * present. If it is, a reachability task opens a test connection, and only when that succeeds does
 * it start a download task. The download task fetches pageUrl(), takes the last entry of the
 * "Text" array and writes its "Title" and "Content" into the two text views. The two tasks take
 * turns in the pDialog field, and jsonobject carries the parsed result from the background thread
 * to the UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class AboutActivity extends Activity {

    /**
     * Static, so the last URL fetched is shared by every instance of this class; each download
     * rewrites it.
     */
    static String sJsonUrlGetBreakingNews;
    ProgressDialog pDialog;
    JSONArray jsonarray = null;
    /**
     * Holds the whole response first, then each "Text" entry in turn. It is written in
     * doInBackground and read in onPostExecute, which AsyncTask runs only after the background
     * work has returned.
     */
    JSONObject jsonobject = null;
    TextView tvTitle,tvContent;

    LinearLayout rightRL;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_about);

        rightRL = this.findViewById(R.id.RightDrawer);
        drawerLayout = this.findViewById(R.id.drawer_layout);

        tvTitle =this.findViewById(R.id.tvTitle);
        tvContent =this.findViewById(R.id.tvContent);

        // Without a network the screen shows a long toast and opens no dialog, and the text views
        // keep whatever the layout gives them.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                // Only the reachability task is started here; it starts the download itself once
                // its test connection works.
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {

            }
        } else {

            Toast.makeText(getBaseContext(),
                    "Please check your internet connection and try again."
                    , Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The page this screen downloads; the library and emergency pages show theirs on this screen.
     */
    String pageUrl() {
        return "http://content.example/app/JSON/GetAbout.php?Lang=eng";
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onRight(View v){
        // Opens the RightDrawer panel inside drawer_layout; the View argument is not used.
        drawerLayout.openDrawer(rightRL);

    }
    public void Back(View v) {
	    // Closes only this screen, returning to whatever lies beneath it, unlike the back key,
	    // which opens the main screen.
	    finish();
	}
    @Override
    public void onBackPressed() {

        // The back key always leads to a new MainActivity, and this screen is finished so it does
        // not stay beneath it.
        Intent i = new Intent(AboutActivity.this,
                MainActivity.class);
        startActivity(i);
        finish();
    }

    public void onClick(View v) {
        Intent myIntent = null;

        // Each drawer entry starts its screen and finishes this one, so screens do not pile up on
        // the stack; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.sidehome:
            {
                myIntent = new Intent(AboutActivity.this,
                        MainActivity.class);
                startActivity(myIntent);
            }
            finish();
            break;
            case R.id.sidebtn:
            {
                myIntent = new Intent(AboutActivity.this,
                        MapsActivity.class);
                startActivity(myIntent);
            }
                finish();

                break;

            case R.id.sidebtn1:
                myIntent = new Intent(AboutActivity.this,
                        DarbessamaActivity.class);
                startActivity(myIntent);
                finish();
                break;
            case R.id.sidebtn4:
            {
                myIntent = new Intent(AboutActivity.this,
                        NewsActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

            case R.id.sidebtn3:
            {
                myIntent = new Intent(AboutActivity.this,
                        LibraryActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;


            case R.id.sidebtn0:
            {
                myIntent = new Intent(AboutActivity.this,
                        GuideActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;
            case R.id.sidebtn2:
            {
                // Picking this same page starts a new instance and finishes the current one, so
                // the connection check and download run again from onCreate.
                myIntent = new Intent(AboutActivity.this,
                        AboutActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

        }
    }

    // DownloadJSON AsyncTask
    private class DownloadJSONGetBreakingNews extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressbar
            pDialog = new ProgressDialog(AboutActivity.this);
            // Set progressbar title
            pDialog.setTitle("Loading");
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressbar
            pDialog.setCancelable(false);
            // Because it is not cancelable, the back key cannot close the dialog; it stays until
            // onPostExecute or onDestroy dismisses it.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sJsonUrlGetBreakingNews=pageUrl();
            Log.d("Link",sJsonUrlGetBreakingNews);
            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews);
            // With no response, doInBackground stops here, and onPostExecute sees null and shows
            // the connection toast.
            if (jsonobject == null) {
                return null;
            }

            try {
                // If "Text" is missing or is not an array, the catch below leaves jsonobject as
                // the whole response. With three entries the loop visits 0, 1 and 2 and keeps
                // entry 2. With an empty array the loop never runs, and the whole response is kept
                // as well.
                jsonarray = jsonobject.getJSONArray("Text");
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
        protected void onPostExecute(Void args) {
            if (jsonobject == null) {
                Toast.makeText(AboutActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }

            try {



                // If the kept object lacks "Title", the JSONException skips both setText calls; a
                // missing "Content" leaves the title already set. In either case the dialog below
                // is still dismissed.
                tvTitle.setText(jsonobject.getString("Title"));

                tvContent.setText(jsonobject.getString("Content"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            pDialog.dismiss();

        }
    }

    private class InternetConnectionStatusAsyncTask extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressbar
            pDialog = new ProgressDialog(AboutActivity.this);
            // Set progressbar title
            pDialog.setTitle("Checking Internet Connection");
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressbar
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Reachability is judged only by whether a connection to this fixed address can be
                // opened; no response is read.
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
                // Both branches dismiss the checking dialog, so it is gone before the download
                // task shows its own.
                if (result == "not connected") {

                    Toast.makeText(AboutActivity.this,
                            "Please check your internet connection and try again."
                            , Toast.LENGTH_LONG).show();

                    pDialog.dismiss();

                } else {
                    pDialog.dismiss();
                    // The download task's onPreExecute replaces pDialog, so onDestroy after this
                    // point closes the loading dialog instead.
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }

        }
    }

}
