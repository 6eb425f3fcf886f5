/*
 * Shows the Arabic about page, with title and body text fetched as JSON and drawn in a font loaded
 * from the app's assets, and a side drawer linking to the other Arabic screens. Once NetworkUtil
 * reports a network, a reachability task tries a test connection. On success it hands off to a
 * download task that fetches pageUrl(), keeps the last entry of the "Text" array and copies its
 * "Title" and "Content" into the text views. The two tasks share the pDialog field, each putting
 * its own dialog there, and jsonobject passes the parsed result from the background thread to the
 * UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

public class AboutArabicActivity extends Activity {

    /**
     * Static, so every instance of this class sees the same last-fetched URL; each download sets
     * it again.
     */
    static String sJsonUrlGetBreakingNews;
    ProgressDialog pDialog;
    JSONArray jsonarray = null;
    /**
     * Set on the background thread and read in onPostExecute. AsyncTask orders the two, so the UI
     * thread reads the value left once doInBackground has finished.
     */
    JSONObject jsonobject = null;
    TextView tvTitle,tvContent;

    LinearLayout rightRL;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_about);

        rightRL = this.findViewById(R.id.RightDrawer);
        drawerLayout = this.findViewById(R.id.drawer_layout);

        tvTitle =this.findViewById(R.id.tvTitle);
        tvContent =this.findViewById(R.id.tvContent);

        // The font is set on both views before any download can write to them, so the fetched text
        // always appears in it.
        Typeface face = Typeface.createFromAsset(this.getAssets(),"fonts/FrutigerLTArabic-55Roman.ttf");
        tvTitle.setTypeface(face);
        tvContent.setTypeface(face);


        // With no network only a long toast appears, no dialog opens, and the views keep their
        // layout text.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                // Only the reachability task starts here; its onPostExecute launches the download
                // when the test connection succeeded.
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
        return "http://content.example/app/JSON/GetAbout.php?Lang=ar";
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
        // Opens the RightDrawer panel within drawer_layout; the View is ignored.
        drawerLayout.openDrawer(rightRL);

    }
    public void Back(View v) {
	    // Finishes just this screen, returning to the one below it, whereas the back key always
	    // goes to the Arabic main screen.
	    finish();
	}
    @Override
    public void onBackPressed() {

        // Back goes to a new MainArabicActivity, and finishing this screen keeps it from staying
        // underneath.
        Intent i = new Intent(AboutArabicActivity.this,
                MainArabicActivity.class);
        startActivity(i);
        finish();
    }

    public void onClick(View v) {
        Intent myIntent = null;

        // Every drawer entry leads to the Arabic screen it names and finishes this one; ids not
        // matched here are ignored.
        switch (v.getId()) {
            case R.id.sidehome:
            {
                myIntent = new Intent(AboutArabicActivity.this,
                        MainArabicActivity.class);
                startActivity(myIntent);
            }
            finish();
            break;
            case R.id.sidebtn:
            {
                myIntent = new Intent(AboutArabicActivity.this,
                        MapsArabicActivity.class);
                startActivity(myIntent);
            }
                finish();

                break;

            case R.id.sidebtn1:
                myIntent = new Intent(AboutArabicActivity.this,
                        DarbessamaArabicActivity.class);
                startActivity(myIntent);
                finish();
                break;
            case R.id.sidebtn4:
            {
                myIntent = new Intent(AboutArabicActivity.this,
                        NewsArabicActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

            case R.id.sidebtn3:
            {
                myIntent = new Intent(AboutArabicActivity.this,
                        LibraryArabicActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;


            case R.id.sidebtn0:
            {
                myIntent = new Intent(AboutArabicActivity.this,
                        GuideArabicActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;
            case R.id.sidebtn2:
            {
                // Selecting this page again starts a fresh instance and finishes the current one,
                // so loading repeats from onCreate.
                myIntent = new Intent(AboutArabicActivity.this,
                        AboutArabicActivity.class);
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
            pDialog = new ProgressDialog(AboutArabicActivity.this);
            // Set progressbar title
            pDialog.setTitle("Loading");
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressbar
            pDialog.setCancelable(false);
            // The non-cancelable dialog ignores the back key, so it closes only through
            // onPostExecute or onDestroy.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sJsonUrlGetBreakingNews=pageUrl();
            Log.d("Link",sJsonUrlGetBreakingNews);
            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews);
            // A null response ends the background work early; onPostExecute then finds null and
            // shows the connection toast.
            if (jsonobject == null) {
                return null;
            }

            try {
                // When "Text" is absent or not an array, the exception leaves jsonobject holding
                // the whole response. For two entries the loop runs for 0 and 1 and keeps entry 1.
                // An empty array skips the loop, so the whole response stays.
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
                Toast.makeText(AboutArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }

            try {



                // A missing "Title" throws before either view changes; a missing "Content" leaves
                // only the title updated. The dismiss below runs in both cases.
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
            pDialog = new ProgressDialog(AboutArabicActivity.this);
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

                // Success means only that a connection to this fixed address opened; nothing is
                // read from it.
                HttpURLConnection urlc = (HttpURLConnection) (new URL(
                        "http://www.google.com").openConnection());
                urlc.setReadTimeout(2000);
                // A connection that takes longer than 2500 ms throws, and the catch below turns
                // any exception into "not connected".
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
                // The checking dialog is dismissed on both paths, so it is closed before the
                // download task opens its own.
                if (result == "not connected") {

                    Toast.makeText(AboutArabicActivity.this,
                            "Please check your internet connection and try again."
                            , Toast.LENGTH_LONG).show();

                    pDialog.dismiss();

                } else {
                    pDialog.dismiss();
                    // From here pDialog refers to the loading dialog, since the download task's
                    // onPreExecute reassigns it, so onDestroy closes that one.
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }

        }
    }

}
