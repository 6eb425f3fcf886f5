/*
 * Arabic counterpart of the station screen: loads one station by this class's static sID and shows
 * its Arabic title and text plus image, with tabs and text views set in a font from the app
 * assets. Creation checks the device network state; a reachability task then probes a public site
 * and, on success, starts the download task, which fills the static station fields and the views.
 * Both tasks share the single pDialog field. The tab handlers hand the static station fields to
 * the Arabic tab screens through their static fields, and every navigation finishes this screen.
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

public class GuidestationsArabicActivity extends Activity{
    LinearLayout rightRL;
    DrawerLayout drawerLayout;
    ProgressDialog pDialog;
    static String sJsonUrlGetBreakingNews;
    JSONObject jsonobject;
    JSONArray jsonarray;
    /**
     * These statics are distinct from the English screen's fields of the same names; callers must
     * set this class's sID before starting it, and the download overwrites all four from the
     * response.
     */
    public static String sID, sTitle, sImage, sContent;
    ImageView ivImage;
    TextView tvTitle, tvContent;
    /**
     * The tab views are kept as fields so the Arabic typeface can be applied to them.
     */
    TextView tvTab1,tvTab2,tvTab3,tvTab4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_guidestation);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvTab1 = findViewById(R.id.tvTab1);
        tvTab2 = findViewById(R.id.tvTab2);
        tvTab3 = findViewById(R.id.tvTab3);
        tvTab4 = findViewById(R.id.tvTab4);

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        ivImage = findViewById(R.id.ivImage);

        //Font
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/FrutigerLTArabic-55Roman.ttf");
        tvTab1.setTypeface(typeface);
        tvTab2.setTypeface(typeface);
        tvTab3.setTypeface(typeface);
        tvTab4.setTypeface(typeface);
        // Uses the same ids as the lookups above, so the typeface lands on the views that the
        // download later fills.
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(typeface);
        tvContent = findViewById(R.id.tvContent);
        tvContent.setTypeface(typeface);

        // With no network only the toast appears; neither task runs and the views keep their
        // layout defaults.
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
     * Bound from the layout; opens the drawer stored in rightRL.
     */
    public void onRight(View view) {
        drawerLayout.openDrawer(rightRL);
    }

    /**
     * Closes just this screen, going back to whatever is beneath it in the back stack.
     */
    public void Back(View view) {
        finish();
    }

    /**
     * The system back key always leads to the Arabic map screen, not to the previous screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(GuidestationsArabicActivity.this, MapsArabicActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Each content tab copies the station fields into the target screen's statics first;
            // before the download completes those are whatever the statics held earlier, possibly
            // null.
            case R.id.tvTab2:
                Intent intent = new Intent(GuidestationsArabicActivity.this, GuidereadingArabicActivity.class);
                GuidereadingArabicActivity.sStationTitle = sTitle;
                GuidereadingArabicActivity.sStationId = sID;
                GuidereadingArabicActivity.sStationImage = sImage;
                GuidereadingArabicActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            case R.id.tvTab3:
                intent = new Intent(GuidestationsArabicActivity.this, GuidemeditationArabicActivity.class);
                GuidemeditationArabicActivity.sStationTitle = sTitle;
                GuidemeditationArabicActivity.sStationId = sID;
                GuidemeditationArabicActivity.sStationImage = sImage;
                GuidemeditationArabicActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            case R.id.tvTab4:
                intent = new Intent(GuidestationsArabicActivity.this, GuidehymnArabicActivity.class);
                GuidehymnArabicActivity.sStationTitle = sTitle;
                GuidehymnArabicActivity.sStationId = sID;
                GuidehymnArabicActivity.sStationImage = sImage;
                GuidehymnArabicActivity.sStationContent = sContent;
                startActivity(intent);
                finish();
                break;
            // The drawer entries open the Arabic versions of the main sections and finish this
            // screen.
            case R.id.sidehome:
                intent = new Intent(GuidestationsArabicActivity.this, MainArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn:
                intent = new Intent(GuidestationsArabicActivity.this, MapsArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn0:
                intent = new Intent(GuidestationsArabicActivity.this, GuideArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn1:
                intent = new Intent(GuidestationsArabicActivity.this, DarbessamaArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn2:
                intent = new Intent(GuidestationsArabicActivity.this, AboutArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn3:
                intent = new Intent(GuidestationsArabicActivity.this, LibraryArabicActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.sidebtn4:
                intent = new Intent(GuidestationsArabicActivity.this, NewsArabicActivity.class);
                startActivity(intent);
                finish();
                break;

        }

    }

    /**
     * Runs before the download: confirms that a remote host answers, with the result passed as a
     * string to onPostExecute.
     */
    private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Puts a fresh non-cancelable dialog in the shared field; onPostExecute dismisses it
            // on both outcomes.
            pDialog = new ProgressDialog(GuidestationsArabicActivity.this);
            pDialog.setTitle("Checking Internet Connection");
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any exception from opening or connecting, with a 2.5 s connect timeout, is
                // turned into "not connected"; the connection is closed without reading any data.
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
                // Compared with the literal doInBackground returns on failure; any other result
                // closes this dialog before the download task opens its own.
                if (result == "not connected") {
                    Toast.makeText(GuidestationsArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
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
     * Fetches the station record for sID, copies the Arabic title and text plus image into the
     * statics, then fills the views.
     */
    private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            pDialog = new ProgressDialog(GuidestationsArabicActivity.this);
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
            // A null response means nothing could be parsed; onPostExecute sees jsonobject null
            // and shows the connection toast.
            if (jsonobject == null) {
                return null;
            }

            try {

                // Locate the "News" array
                jsonarray = jsonobject.getJSONArray("News");

                // Each element overwrites the statics and jsonobject, so the last element's values
                // remain; for two items, index 1 wins. An empty array leaves jsonobject as the
                // whole response, which onPostExecute then reads.
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonobject = jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    sID = jsonobject.getString("ID");
                    sTitle = jsonobject.getString("Titlearabic");
                    sImage = jsonobject.getString("Image");
                    sContent = jsonobject.getString("Contentarabic");


                }
            } catch (JSONException e) {
                // A missing Arabic key ends the loop here; fields already set by earlier elements
                // stay.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only the null case from doInBackground is handled here; JSON errors in the loop
            // still reach the display code below.
            if (jsonobject == null) {
                Toast.makeText(GuidestationsArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
                pDialog.dismiss();
                return;
            }
            try {
                // Uses the same Arabic keys as the loop, so the views agree with the statics the
                // tabs pass on.
                tvTitle.setText(jsonobject.getString("Titlearabic"));
                tvContent.setText(jsonobject.getString("Contentarabic"));
                ivImage.setVisibility(View.VISIBLE);
                // The logo drawable is shown while loading and stays if loading fails.
                Picasso.with(GuidestationsArabicActivity.this)
                        .load(jsonobject.getString("Image"))
                        .error(R.drawable.logoround)
                        .placeholder(R.drawable.logoround)
                        .into(ivImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached even when a key read above fails, so the dialog closes on every path past
            // the null check.
            pDialog.dismiss();
        }
    }
}
