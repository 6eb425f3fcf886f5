/*
 * Shows the Arabic list of guide entries from the same stations JSON as the English guide, taking
 * the Arabic title, content and heading keys, in a ListView backed by GuideArabicListViewAdapter
 * with an Arabic font on the heading. onCreate runs NetworkUtil's check and then
 * InternetConnectionStatusAsyncTask, whose successful probe starts DownloadJSONGetBreakingNews.
 * That task fills alBreakingNews in the background and binds it in onPostExecute. The two tasks
 * put their dialogs in the shared pDialog field in turn, and onDestroy dismisses the latest one.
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

/**
 * The download task writes the fields in the background, and onPostExecute reads them on the UI
 * thread after that work ends.
 */
public class GuideArabicActivity extends Activity {
    TextView tvTitle, tvContent;
    ListView lvBreakingNews;
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    GuideArabicListViewAdapter GuideArabicListViewAdapter;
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
        setContentView(R.layout.activity_ar_guide);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);

        // The heading is the view with id tvTitle1, held in the field tvTitle; it alone gets the
        // Arabic face loaded from the app's assets.
        tvTitle = findViewById(R.id.tvTitle1);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/FrutigerLTArabic-55Roman.ttf");
       tvTitle.setTypeface(type);
        // The local network check gates the HTTP probe, and the probe gates the download.
        if(NetworkUtil.isConnectedToNetwork(getBaseContext()))
        {
            // If starting the probe task throws, the exception is ignored and the list is never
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
     * pDialog is still null when neither task ran.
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
     * Finishes directly; back instead opens MainArabicActivity first.
     */
    public void Back(View view) {


        finish();

    }
    /**
     * Back always leads to MainArabicActivity, and this screen finishes.
     */
    @Override
    public void onBackPressed() {

        Intent WithBack_Intent = new Intent(GuideArabicActivity.this,
                MainArabicActivity.class);
        startActivity(WithBack_Intent);

        finish();

    }
    public void onClick(View v) {
        Intent intent;
        // Drawer entries replace this screen with their Arabic target. sidebtn0 restarts this same
        // class and so refetches the list. Ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.sidehome:
                intent = new Intent(GuideArabicActivity.this, MainArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(GuideArabicActivity.this, DarbessamaArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(GuideArabicActivity.this, AboutArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(GuideArabicActivity.this, LibraryArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(GuideArabicActivity.this, GuideArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(GuideArabicActivity.this, NewsArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                intent = new Intent(GuideArabicActivity.this, MapsArabicActivity.class);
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
         * The dialog cannot be cancelled by the user; onPostExecute or onDestroy has to dismiss
         * it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(GuideArabicActivity.this);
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
            // Made new on each run, so rows from an earlier load are not kept.
            alBreakingNews = new ArrayList<HashMap<String, String>>();
            // When this is null, doInBackground returns at once and onPostExecute shows the
            // connection toast.
            jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
            if (jsonobject == null) {
                return null;
            }
            try {
                // Locate the array name in JSON
                jsonarray = jsonobject.getJSONArray("News");

                // Each element becomes one row. Titlearabic is stored under Title and
                // Contentarabic under Content, while ID and Image are copied as they are. A
                // missing key throws and ends the loop, so rows added before that element remain
                // and the later ones are lost.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    // jsonobject is overwritten on each pass, so after the loop it holds the last
                    // element read, and the heading is taken from it.
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    map.put("ID",
                            jsonobject.getString("ID"));


                    map.put("Title",
                            jsonobject.getString("Titlearabic"));
                    map.put("Image",
                            jsonobject.getString("Image"));

                    map.put("Content",
                            jsonobject.getString("Contentarabic"));

                    // Set the JSON Objects into the array
                    alBreakingNews.add(map);

                }
            } catch (JSONException e) {
                // The parse error is only logged, and the partial list is still bound in
                // onPostExecute.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Dismissing here is required on the failure path, because the dialog is not
            // cancelable.
            if (jsonobject == null) {
                Toast.makeText(GuideArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // Titlethemearabic comes from the last element, or from the whole response when
                // News was empty. If it is absent, the heading keeps its layout text and the list
                // is still bound.
                tvTitle.setText(jsonobject.getString("Titlethemearabic"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The list view is found here on the UI thread, just before the adapter is attached.
            lvBreakingNews = findViewById(R.id.lvBreakingNews);

            // The adapter is built over the newly filled list; with no rows the list shows empty.
            GuideArabicListViewAdapter = new GuideArabicListViewAdapter(GuideArabicActivity.this, alBreakingNews);
            lvBreakingNews.setAdapter(GuideArabicListViewAdapter);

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
            pDialog = new ProgressDialog(GuideArabicActivity.this);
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
         * Connecting to a fixed public address is the reachability test; the connection is closed
         * right after connect. Any exception, such as the 2500 ms connect timeout or the 2000 ms
         * read timeout expiring, returns "not connected".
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
         * Any status other than the failure string dismisses the check dialog and starts the
         * download, which then shows its own dialog through pDialog. Exceptions thrown here are
         * ignored.
         */
        @Override
        protected void onPostExecute(String status) {
            try {
                if (status == "not connected") {
                    Toast.makeText(GuideArabicActivity.this, "Please check your internet connection and try again.",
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
