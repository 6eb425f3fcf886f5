/*
 * Shows the English overview page, fetched as JSON, with buttons that open a website and three
 * social media pages, a button that places a phone call, and a side drawer to the other English
 * screens. Loading runs in two steps. After NetworkUtil reports a network, a reachability task
 * tries a test connection. On success it starts a download task, which reads the "Title" and
 * "Content" of the last "Text" entry into the text views. Both tasks reuse the pDialog field, and
 * jsonobject passes the parsed result from the background thread to the UI thread. Link buttons
 * leave this screen open, while drawer entries finish it.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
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

public class DarbessamaActivity extends Activity {

    /**
     * Static, so all instances share the last URL fetched; each download assigns it again.
     */
    static String sJsonUrlGetBreakingNews;
    ProgressDialog pDialog;
    JSONArray jsonarray = null;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after the
     * background work has returned.
     */
    JSONObject jsonobject = null;
    TextView tvTitle,tvContent;

    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eng_darbessama);

        rightRL = this.findViewById(R.id.RightDrawer);
        drawerLayout = this.findViewById(R.id.drawer_layout);

        tvTitle =this.findViewById(R.id.tvTitle);
        tvContent =this.findViewById(R.id.tvContent);

        // With no network only a long toast is shown, with no dialog, and the text views keep
        // their layout text.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try {
                // The reachability task starts the download itself once its test connection
                // succeeds.
                new InternetConnectionStatusAsyncTask().execute();
            } catch (Exception e) {

            }
        } else {

            Toast.makeText(getBaseContext(),
                    "Please check your internet connection and try again."
                    , Toast.LENGTH_LONG).show();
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

    public void onRight(View v){
        // Opens the RightDrawer panel inside drawer_layout; the View argument is unused.
        drawerLayout.openDrawer(rightRL);

    }
    public void Back(View v) {

	    // Closes just this screen and returns to the one beneath it, unlike the back key, which
	    // opens the main screen.
	    finish();
	}
    @Override
    public void onBackPressed() {

        // The back key always opens a new MainActivity and finishes this screen so it does not
        // remain beneath it.
        Intent i = new Intent(DarbessamaActivity.this,
                MainActivity.class);
        startActivity(i);
        finish();
    }

    public void onClick(View v) {
        // Shared by the four link buttons; the drawer entries use myIntent instead.
        Intent intent;
        Intent myIntent = null;

        // Drawer entries start their screen and finish this one, while the link and call buttons
        // keep it open; unmatched ids do nothing.
        switch (v.getId()) {
            case R.id.sidehome:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        MainActivity.class);
                startActivity(myIntent);
            }
            finish();
            break;
            case R.id.sidebtn:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        MapsActivity.class);
                startActivity(myIntent);
            }
                finish();

                break;

            case R.id.sidebtn1:
                // Selecting this same page starts a fresh instance and finishes the current one,
                // so the check and download run again.
                myIntent = new Intent(DarbessamaActivity.this,
                        DarbessamaActivity.class);
                startActivity(myIntent);
                finish();
                break;
            case R.id.sidebtn4:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        NewsActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

            case R.id.sidebtn3:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        LibraryActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

            case R.id.sidebtn0:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        GuideActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;
            case R.id.sidebtn2:
            {
                myIntent = new Intent(DarbessamaActivity.this,
                        AboutActivity.class);
                startActivity(myIntent);
            }
                finish();
                break;

            case R.id.btnweb:
                // ACTION_VIEW hands the address to whichever app handles it; this screen is not
                // finished, so back returns here.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.site.example"));
                startActivity(intent);
                break;

            case R.id.btnfb:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/ExamplePage"));
                startActivity(intent);
                break;
            case R.id.btninsta:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.instagram.com/examplepage/"));
                startActivity(intent);
                break;
            case R.id.btnyoutube:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);

                break;

            case R.id.btncall:
            {
                Log.d("call","call");

                // ACTION_CALL dials the number straight away, unlike ACTION_DIAL, and so needs the
                // CALL_PHONE permission checked below.
                Intent call = new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:0000000000"));


                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Request code 10 identifies this permission request. The call is skipped on
                    // this tap; a tap after the permission is granted goes on to startActivity.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},10);

                    return;
                }
                try {
                    startActivity(call);
                } catch (ActivityNotFoundException ex) {
                    // When no app can handle the call intent, a short toast is shown instead of
                    // the activity crashing.
                    Toast.makeText(getApplicationContext(),
                            "yourActivity is not founded", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }
    }

    // DownloadJSON AsyncTask
    private class DownloadJSONGetBreakingNews extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressbar
            pDialog = new ProgressDialog(DarbessamaActivity.this);
            // Set progressbar title
            pDialog.setTitle("Loading");
            // Set progressbar message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressbar
            pDialog.setCancelable(false);
            // Being non-cancelable, the dialog ignores the back key and closes only through
            // onPostExecute or onDestroy.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The overview address is fixed here, so every run of this task fetches the same page.
            sJsonUrlGetBreakingNews="http://content.example/app/JSON/GetOverview.php?Lang=eng";
            Log.d("Link",sJsonUrlGetBreakingNews);
            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews);
            // A null response ends the work early; onPostExecute then finds null and shows the
            // connection toast.
            if (jsonobject == null) {
                return null;
            }

            try {
                // If "Text" is missing or not an array, the catch leaves jsonobject as the whole
                // response. With four entries the loop visits 0 to 3 and keeps entry 3. An empty
                // array leaves the whole response in place as well.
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
                Toast.makeText(DarbessamaActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }

            try {



                // A missing "Title" throws before either view is set; a missing "Content" leaves
                // only the title changed. The dismiss below runs either way.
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
            pDialog = new ProgressDialog(DarbessamaActivity.this);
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

                // Reachability means only that a connection to this fixed address opened within
                // 2500 ms; no response is read.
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
                // The checking dialog is dismissed in both branches, so it is gone before the
                // download task shows its loading dialog.
                if (result == "not connected") {

                    Toast.makeText(DarbessamaActivity.this,
                            "Please check your internet connection and try again."
                            , Toast.LENGTH_LONG).show();

                    pDialog.dismiss();

                } else {
                    pDialog.dismiss();
                    // The download task's onPreExecute reassigns pDialog, so from then on
                    // onDestroy dismisses the loading dialog.
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {
            }

        }
    }

}
