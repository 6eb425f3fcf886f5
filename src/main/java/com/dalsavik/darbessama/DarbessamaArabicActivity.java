/*
 * Shows one Arabic text page whose title and body are fetched as JSON from the backend and set in
 * an Arabic font, with a right drawer for moving between the Arabic screens. onCreate first asks
 * NetworkUtil whether a network is present, then runs InternetConnectionStatusAsyncTask, which
 * probes a fixed web address and starts DownloadJSONGetBreakingNews only if that probe succeeds.
 * The two tasks run one after the other and share fields: each puts its own dialog in pDialog, and
 * the download leaves in jsonobject the object whose Title and Content are shown. onDestroy closes
 * whichever dialog is current.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkUtil;

/**
 * The fields hold the state of the latest load only; the background tasks write them and
 * onPostExecute reads them on the UI thread.
 */
public class DarbessamaArabicActivity extends Activity {
    TextView tvTitle1, tvTitle,tvContent;
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    ProgressDialog pDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * Static, so every instance of this activity shares it; it is set inside doInBackground just
     * before it is used.
     */
    static String sJsonUrlGetBreakingNews;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_darbessama);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);

        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent=findViewById(R.id.tvContent);
        // Loaded from the app's assets each time the screen is created and applied to all three
        // text views, so the title and the content use the same face.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/FrutigerLTArabic-55Roman.ttf");
        tvTitle1.setTypeface(type);
        tvTitle.setTypeface(type);
        tvContent.setTypeface(type);
        // Two checks run in series: this local check, then the HTTP probe in the task. Without a
        // network the task never starts and the screen shows only the toast.
        if(NetworkUtil.isConnectedToNetwork(getBaseContext()))
        {
            // The task has to be started from the UI thread; any exception while starting it is
            // ignored, and the page stays without content.
            try{
                // check for internet status using AsyncTask
                new InternetConnectionStatusAsyncTask().execute();
            }catch(Exception e){}
        }
        else{
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * pDialog is still null when no task was started, for example when the network check failed.
     */
    @Override
    protected void onDestroy() {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Opens the right drawer, whose buttons are dispatched by onClick.
     */
    public void onRight(View view) {

        drawerLayout.openDrawer(rightRL);
    }
    /**
     * Finishes without opening another screen, unlike onBackPressed, which opens
     * MainArabicActivity first.
     */
    public void Back(View view) {

            finish();

    }
    /**
     * Replaces the default back behaviour: it always opens MainArabicActivity and then finishes,
     * so back leads home and not to the previous screen.
     */
    @Override
    public void onBackPressed() {

        Intent WithBack_Intent = new Intent(DarbessamaArabicActivity.this,
                MainArabicActivity.class);
        startActivity(WithBack_Intent);

        finish();
    }
    /**
     * Dispatches on the id of the clicked view. Drawer entries start their target and finish this
     * screen, so screens replace each other instead of stacking. sidebtn1 restarts this same
     * screen, which reloads the page. The web and social buttons open a URL with ACTION_VIEW and
     * keep this screen. Any other id falls to default and does nothing.
     */
    public void onClick(View v) {
        Intent in;
        Intent intent;
        switch (v.getId()) {
            case R.id.sidehome:
                intent = new Intent(DarbessamaArabicActivity.this, MainArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(DarbessamaArabicActivity.this, DarbessamaArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(DarbessamaArabicActivity.this, AboutArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(DarbessamaArabicActivity.this, LibraryArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(DarbessamaArabicActivity.this, GuideArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(DarbessamaArabicActivity.this, NewsArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                intent = new Intent(DarbessamaArabicActivity.this, MapsArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btnweb:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.org.example")));
                break;
            case R.id.btnfb:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.facebook.com/examplepage")));
                break;
            case R.id.btninsta:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.instagram.com/examplepage/")));
                break;
            case R.id.btnyoutube:
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")));
                break;

                // ACTION_CALL needs the CALL_PHONE runtime permission. When it is not granted, the
                // permission is requested with code 10 and this tap returns without calling. A
                // later tap made after the grant reaches startActivity.
                case R.id.btncall:
                Log.d("call", "call");
                in = new Intent(Intent.ACTION_CALL);
                 in.setData(Uri.parse("tel:" + "5550000000"));
               if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)){
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 10);
                    return;
                }
                // If no app handles ACTION_CALL, startActivity throws ActivityNotFoundException;
                // the catch shows a toast in place of a crash.
                try {
                 startActivity(in);
                } catch (ActivityNotFoundException ex) {
                 Toast.makeText(getApplicationContext(),"yourActivity is not founded", Toast.LENGTH_SHORT).show();
                }
                 break;
            default:
                break;
        }
    }


    // DownloadJSONGetBreakingNews AsyncTask
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before the download starts. The dialog is not cancelable, so it
         * stays until onPostExecute or onDestroy dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(DarbessamaArabicActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Loading");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread and returns nothing; its result is left in jsonobject.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Retrieve JSON Objects from the given URL address
            sJsonUrlGetBreakingNews = "http://backend.example/app/JSON/GetPage.php?Lang=ar";
            Log.d("Link", sJsonUrlGetBreakingNews);
            // A null result means the fetch failed. Returning at once keeps jsonobject null, and
            // onPostExecute treats that as a network error.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            if (jsonobject == null) {
                return null;
            }
            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("Text");

                // Only the last assignment counts, because each pass overwrites jsonobject. With
                // three elements in Text, it ends holding index 2. With an empty array it stays
                // the whole response object.
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);

                }
            } catch (JSONException e) {
                // If Text is missing or an element is not an object, jsonobject keeps the response
                // object or the last element read, and onPostExecute still tries to show it.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the UI thread, where the text views may be updated.
         */
        @Override
        protected void onPostExecute(Void args) {
            if (jsonobject == null) {
                Toast.makeText(DarbessamaArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // A missing key throws JSONException. If Title is missing, neither view changes;
                // if only Content is missing, the title is already set. Either way the dialog is
                // dismissed after the catch.
                tvTitle.setText(jsonobject.getString("Title"));
                tvContent.setText(jsonobject.getString("Content"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Close the progressdialog
            pDialog.dismiss();
        }

    }

    // InternetConnectionStatusAsyncTask AsyncTask
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(DarbessamaArabicActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Checking Internet Connection");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            pDialog.show();
        }
        /**
         * Opens a GET connection to a fixed public address and closes it at once; the check passes
         * only when connect returns without an exception. The connect timeout is 2500 ms and the
         * read timeout 2000 ms, so an unreachable host fails after about 2.5 seconds. Any
         * exception, a timeout included, gives "not connected".
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://www.google.com").
                        openConnection();
                urlConnection.setReadTimeout(2000); //set 2 seconds as time out
                urlConnection.setConnectTimeout(2500); //set 2.5 seconds as connection time out
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                urlConnection.disconnect();
                return "connected";
            } catch (Exception e) {
                return "not connected";
            }

        }

        /**
         * Branches on the status string: the failure branch shows a toast, and any other value
         * dismisses the check dialog and starts the download, whose onPreExecute then puts its own
         * dialog in pDialog. Exceptions here are ignored.
         */
        @Override
        protected void onPostExecute(String status) {
            try {
                if (status == "not connected") {
                    Toast.makeText(DarbessamaArabicActivity.this, "Please check your internet connection and try again.",
                            Toast.LENGTH_LONG).show();
                    // Close the progressdialog
                    pDialog.dismiss();
                } else {
                    // Close the progressdialog
                    pDialog.dismiss();
                    // Execute DownloadJSONGetBreakingNews AsyncTask
                    new DownloadJSONGetBreakingNews().execute();
                }
            }catch(Exception e){}
        }
    }

}
