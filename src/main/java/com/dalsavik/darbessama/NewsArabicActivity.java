/*
 * Arabic counterpart of the English news list. It checks that the web is reachable, downloads the
 * "News" array, and lists each item's title through NewsArabicListViewAdapter. onCreate applies an
 * Arabic font from assets to the title, and it starts InternetConnectionStatusAsyncTask only when
 * NetworkUtil reports a network. A successful check starts DownloadJSONGetBreakingNews, which
 * fills alBreakingNews in the background and attaches the adapter on the UI thread. Both tasks
 * share the pDialog field. Back navigation and the drawer buttons lead to the Arabic versions of
 * the other screens.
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

public class NewsArabicActivity extends Activity
{
    DrawerLayout drawerLayout;
    LinearLayout rightRL;

    TextView tvTitle, tvContent;

    NewsArabicListViewAdapter NewsArabicListViewAdapter;
    static String sJsonUrlGetBreakingNews;
    /**
     * The adapter reads row values through these constants, so each must equal the literal key
     * written into the row maps during the download, or titles and details come out empty.
     */
    static String sID = "ID", sTitle = "Title", sImage = "Image", sContent = "Content";

    ProgressDialog pDialog;
    /**
     * Holds the whole response first and then each array item, so once a response arrived it is
     * non-null even for an empty array; onPostExecute relies on this.
     */
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * A new list is built on every download, in the order of the "News" array; the adapter keeps a
     * reference to this same list.
     */
    ArrayList<HashMap<String, String>> alBreakingNews;

    ListView lvBreakingNews;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_ar);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvTitle = findViewById(R.id.tvTitle);

        // createFromAsset throws if the font file is absent from the app's assets, which would
        // stop onCreate before the network check.
        Typeface typeface = Typeface.createFromAsset(getAssets(),  "fonts/FrutigerLTArabic-55Roman.ttf");
        tvTitle.setTypeface(typeface);

        // This is a device-level check only; the task then confirms the web is reachable.
        // Exceptions from execute are swallowed, which leaves the list empty without a message.
        if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
            try{
                new InternetConnectionStatusAsyncTask().execute();
            }
            catch(Exception e){}
        } else {
            Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The dialog goes with this screen; a download that ends later finds it closed.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    public void onRight(View view)
    {
        drawerLayout.openDrawer(rightRL);
    }

    public void Back(View view)
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens MainArabicActivity instead of returning to the previous screen, and
        // finish takes this screen off the stack.
        Intent iBackpressed = new Intent(this, MainArabicActivity.class);
        startActivity(iBackpressed);
        finish();
    }

    /**
     * A click listener function to handle the side menu buttons
     *
     * @param view reference of the view which was clicked
     */
    public void onClick(View view)
    {
        // Each listed button opens the Arabic version of its screen and finishes this one;
        // sidebtn4 restarts this screen, which runs the check and the download again. Any other id
        // does nothing.
        switch (view.getId())
        {
            case R.id.sidebtn:
                Intent maps = new Intent(this, MapsArabicActivity.class);
                startActivity(maps);
                finish();
                break;

            case R.id.sidebtn0:
                Intent guide = new Intent(this, GuideArabicActivity.class);
                startActivity(guide);
                finish();
                break;

            case R.id.sidebtn1:
                startActivity(new Intent(NewsArabicActivity.this, DarbessamaArabicActivity.class));
                finish();
                break;

            case R.id.sidebtn2:
                startActivity(new Intent(NewsArabicActivity.this, AboutArabicActivity.class));
                finish();
                break;

            case R.id.sidebtn3:
                startActivity(new Intent(NewsArabicActivity.this, LibraryArabicActivity.class));
                finish();
                break;

            case R.id.sidebtn4:
                startActivity(new Intent(NewsArabicActivity.this, NewsArabicActivity.class));
                finish();
                break;

            case R.id.sidehome:
                startActivity(new Intent(NewsArabicActivity.this, MainArabicActivity.class));
                finish();
                break;
        }
    }

    // Internet Connection Status AsyncTask
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is overwritten here and again by the download task, so onDestroy dismisses
            // whichever dialog was stored last.
            pDialog = new ProgressDialog(NewsArabicActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Connects and disconnects without reading; any exception, including a 2500 ms
                // connect timeout, makes the result "not connected".
                URL url = new URL("http://www.google.com");
                HttpURLConnection urlConnection = (HttpURLConnection)
                        url.openConnection();
                urlConnection.setReadTimeout(2 * 1000);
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
        protected void onPostExecute(String result) {
            try {
                if (result == "not connected") {
                    Toast.makeText(NewsArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                    pDialog.dismiss();
                }else {
                    // Dismissing here first means the download task's own dialog is the only one
                    // showing.
                    pDialog.dismiss();
                    // Download JSON in background
                    new DownloadJSONGetBreakingNews().execute();
                }
            } catch (Exception e) {

            }
        }
    }

    // Download JSON in background
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(NewsArabicActivity.this);
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sJsonUrlGetBreakingNews = "http://newsfeed.example/darbessama/JSON/GetNews.php"; // JSON File Link

            Log.d("Link", sJsonUrlGetBreakingNews);

            alBreakingNews = new ArrayList<>();

            jsonobject = JSONfunctions
                    .getJSONfromURL(sJsonUrlGetBreakingNews); // Retrieve JSON Objects
            // A null response leaves jsonobject null, and onPostExecute reads that as a failed
            // download.
            if (jsonobject == null) {
                return null;
            }

            try {

                // A missing or non-array "News" throws before any row is added, so the list is
                // shown empty.
                jsonarray = jsonobject.getJSONArray("News");

                // A row needs all four keys; the first item missing one throws, stops the loop,
                // and keeps the rows added before it. For example, with five items and the fourth
                // lacking Content, three rows are shown.
                for (int i = 0; i < jsonarray.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrieve each JSON object

                    map.put("ID", jsonobject.getString("ID"));
                    map.put("Title", jsonobject.getString("Title"));
                    map.put("Image", jsonobject.getString("Image"));
                    map.put("Content", jsonobject.getString("Content"));

                    alBreakingNews.add(map); // Finally add them to the ArrayList

                }

            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Only a missing response lands here; a parse error still continues to the adapter
            // with the rows parsed so far.
            if (jsonobject == null) {
                Toast.makeText(NewsArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }

            lvBreakingNews = findViewById(R.id.lvBreakingNews);

            NewsArabicListViewAdapter = new NewsArabicListViewAdapter(NewsArabicActivity.this, alBreakingNews);
            lvBreakingNews.setAdapter(NewsArabicListViewAdapter);
            pDialog.dismiss();
        }
    }
}
