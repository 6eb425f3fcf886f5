/*
 * Shows an English list of guide entries fetched as JSON, each holding an ID, title, image and
 * content, in a ListView backed by GuideListViewAdapter, with a right drawer for the English
 * screens. onCreate checks NetworkUtil, then InternetConnectionStatusAsyncTask probes a fixed web
 * address and, on success, starts DownloadJSONGetBreakingNews. The download builds alBreakingNews
 * off the UI thread, and its onPostExecute binds the list and sets the heading. The two tasks
 * store their progress dialogs in the shared pDialog field one after the other, and onDestroy
 * closes the current one.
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

/**
 * doInBackground writes alBreakingNews and jsonobject, and onPostExecute reads them only after the
 * background work has returned.
 */
public class GuideActivity extends Activity {
    TextView tvTitle, tvContent;
    ListView lvBreakingNews;
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    GuideListViewAdapter GuideListViewAdapter;
    ArrayList<HashMap<String, String>> alBreakingNews;
    ProgressDialog pDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;
    static String sJsonUrlGetBreakingNews;
    // JSON Node names
    static String sID = "ID";
    static String sTitle = "Title";
    static String sImage = "Image";
    static String sContent = "Content";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);

        tvTitle = findViewById(R.id.tvTitle);
        // A local network check comes first. Only when it passes does the HTTP probe run, and only
        // a passing probe loads the list.
        if(NetworkUtil.isConnectedToNetwork(getBaseContext()))
        {
             // Any exception while starting the probe task is ignored, and the list is never
             // loaded.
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
     * pDialog is null when no task was started, as when the network check failed.
     */
    @Override
    protected void onDestroy() {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onRight(View view) {

        drawerLayout.openDrawer(rightRL);
    }
    /**
     * Finishes without opening another screen; back instead opens MainActivity first.
     */
    public void Back(View view) {


        finish();

    }
    /**
     * Overrides back so it always opens MainActivity and then finishes this screen.
     */
    @Override
    public void onBackPressed() {

            Intent WithBack_Intent = new Intent(GuideActivity.this,
                    MainActivity.class);
            startActivity(WithBack_Intent);

            finish();

    }
    /**
     * Each drawer entry starts its target screen and finishes this one.
     */
    public void onClick(View v) {
        Intent intent;
        // sidebtn0 targets this same class, so choosing it reloads the guide from the network. Any
        // other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.sidehome:
                intent = new Intent(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(GuideActivity.this, DarbessamaActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(GuideActivity.this, AboutActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(GuideActivity.this, LibraryActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(GuideActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(GuideActivity.this, NewsActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                intent = new Intent(GuideActivity.this, MapsActivity.class);
                startActivity(intent);
                finish();
                break;



            default:
                break;
        }
    }

    // DownloadJSONGetBreakingNews AsyncTask
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is not cancelable, so it stays until onPostExecute or onDestroy dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(GuideActivity.this);
            // Set progressdialog title
            pDialog.setTitle("Loading");
            // Set progressdialog message
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Show progressdialog
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Retrieve JSON Objects from the given URL address
            sJsonUrlGetBreakingNews = "http://backend.example/app/JSON/GetStations.php";
            Log.d("Link", sJsonUrlGetBreakingNews);
            // A fresh list is made on each run, so a reload replaces the old rows and does not add
            // to them.
            alBreakingNews = new ArrayList<HashMap<String, String>>();
            // A null result keeps jsonobject null, and onPostExecute reports that as a connection
            // problem.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            if (jsonobject == null) {
                return null;
            }
            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("News");

                // Each element becomes one HashMap row with ID, Title, Image and Content copied as
                // strings. getString throws when a key is missing, so a bad element at index 2 of
                // 5 leaves rows 0 and 1 in the list and drops the rest.
                for (int i = 0; i < jsonarray.length(); i++) {
                  HashMap<String, String> map = new HashMap<String, String>();
                    // jsonobject is reused for each element, so after the loop it holds the last
                    // element, or the failing one, and onPostExecute reads the heading from it.
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    map.put("ID",
                            jsonobject.getString("ID"));


                    map.put("Title",
                            jsonobject.getString("Title"));
                    map.put("Image",
                            jsonobject.getString("Image"));

                    map.put("Content",
                            jsonobject.getString("Content"));

                    // Set the JSON Objects into the array
                    alBreakingNews.add(map);

                }
            } catch (JSONException e) {
                // The exception is only logged, and the rows added before the failure are still
                // shown.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // The failure path still has to dismiss the dialog, because it is not cancelable.
            if (jsonobject == null) {
                Toast.makeText(GuideActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // Titletheme is read from the last list element, or from the whole response when
                // News was empty. If it is missing, the heading stays unchanged and the list is
                // still bound.
                tvTitle.setText(jsonobject.getString("Titletheme"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The list view is looked up only here, just before the adapter is set, on the UI
            // thread.
            lvBreakingNews = findViewById(R.id.lvBreakingNews);

            // The adapter gets the list that was just built; an empty list gives an empty view.
            GuideListViewAdapter = new GuideListViewAdapter(GuideActivity.this, alBreakingNews);
            lvBreakingNews.setAdapter(GuideListViewAdapter);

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
            pDialog = new ProgressDialog(GuideActivity.this);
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
         * A GET connection to a fixed public address is opened and closed at once. Any exception,
         * including the 2500 ms connect timeout or the 2000 ms read timeout, gives "not
         * connected".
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
         * Any status other than the failure string closes the check dialog and starts the
         * download; the download's onPreExecute then puts a new dialog in pDialog. Exceptions here
         * are ignored.
         */
        @Override
        protected void onPostExecute(String status) {
            try {
                if (status == "not connected") {
                    Toast.makeText(GuideActivity.this, "Please check your internet connection and try again.",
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
