/*
 * Shows the Arabic reading text for one station of a guide, using a font loaded from assets. The
 * caller sets the four static station fields before starting this screen, and onClick copies the
 * same values into the statics of the other tab screens before switching. On create, a network
 * check runs first. Only when a test request succeeds does a second task fetch the reading for
 * sStationId and fill the heading and body views. Both tasks share the single pDialog field: each
 * creates a new dialog before it runs and dismisses it when it finishes.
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

public class GuidereadingArabicActivity extends Activity {

	ProgressDialog pDialog;
	/**
	 * Rebuilt from sStationId on every download and static, so every instance of this screen
	 * shares it.
	 */
	static String sJsonUrlGetBreakingNews;
	ListView lvBreakingNews;
	DrawerLayout drawerLayout;
	TextView tvTitle, tvContent, tvTitlereading;
	LinearLayout rightRL;
	ArrayList<HashMap<String, String>> alBreakingNews;
	JSONArray jsonarray;
	/**
	 * Holds the whole response first, then each array entry in turn; onPostExecute shows whatever
	 * it holds last.
	 */
	JSONObject jsonobject;
	/**
	 * Set by the screen that starts this one: the download reads sStationId, onPostExecute reads
	 * sStationTitle, and onClick forwards all four.
	 */
	public static String sStationId;
	public static String sStationImage;
	public static String sStationTitle;
	public static String sStationContent;
	TextView tvTab1, tvTab2, tvTab3, tvTab4;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar_guidereading);


		rightRL = findViewById(R.id.RightDrawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		tvTitlereading = findViewById(R.id.tvTitlereading);
		tvTitle = findViewById(R.id.tvTitle);
		tvContent = findViewById(R.id.tvContent);
		tvTab1 = findViewById(R.id.tvTab1);
		tvTab2 = findViewById(R.id.tvTab2);
		tvTab3 = findViewById(R.id.tvTab3);
		tvTab4 = findViewById(R.id.tvTab4);

		// Created on each onCreate and applied to all seven text views, so every label and text on
		// the screen uses the same face.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/FrutigerLTArabic-55Roman.ttf");

		tvTab1.setTypeface(face);
		tvTab2.setTypeface(face);
		tvTab3.setTypeface(face);
		tvTab4.setTypeface(face);
		tvTitle.setTypeface(face);

		tvContent.setTypeface(face);
		tvTitlereading.setTypeface(face);

		// Quick local check first: with no network the toast shows, no task starts, and the
		// reading views stay empty; any exception from starting the task is swallowed.
		if (NetworkUtil.isConnectedToNetwork(this.getBaseContext())) {
			
			try {
				new InternetConnectionStatusAsyncTask().execute();
				
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your internet connection and try again.",
					Toast.LENGTH_LONG).show();
		}

	}

	// ///////////////////////////////////////// End of onCreate
	// method///////////////////////////////////////////////

	@Override
	protected void onDestroy() {
		// The dialog goes with this screen; a download that ends later finds it closed.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Slides out the right-hand navigation panel held in rightRL.
	 */
	public void onRight(View v) {

		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View v) {
		finish();
	}

	/**
	 * Back opens the guide list instead of returning to whatever started this screen, and
	 * finishing keeps this screen off the stack.
	 */
	public void onBackPressed() {
		Intent i = new Intent(GuidereadingArabicActivity.this,
				GuideArabicActivity.class);

		startActivity(i);
		finish();
	}

	/**
	 * Side-menu buttons open the matching Arabic screen. The tab buttons copy the four station
	 * fields into the target's statics before starting it, because those screens read their data
	 * from those statics. Each branch finishes this screen, so the guide tabs replace one another
	 * instead of stacking up.
	 */
	public void onClick(View v) {
		Intent i;

		switch (v.getId()) {


		case R.id.sidehome:
			Intent home = new Intent(GuidereadingArabicActivity.this,
					MainArabicActivity.class);
			startActivity(home);
			finish();
			break;
			
		case R.id.sidebtn0:
			Intent guide = new Intent(GuidereadingArabicActivity.this,
					GuideArabicActivity.class);
			startActivity(guide);
			finish();
			break;


		case R.id.sidebtn1:
			Intent dar = new Intent(GuidereadingArabicActivity.this,
					DarbessamaArabicActivity.class);
			startActivity(dar);
			finish();
			break;


		case R.id.sidebtn2:
			Intent about = new Intent(GuidereadingArabicActivity.this,
					AboutArabicActivity.class);
			startActivity(about);
			finish();
			break;

		case R.id.sidebtn3:
			Intent library = new Intent(GuidereadingArabicActivity.this,
					LibraryArabicActivity.class);
			startActivity(library);
			finish();			
			break;

		case R.id.sidebtn4:
			Intent news = new Intent(GuidereadingArabicActivity.this,
					NewsArabicActivity.class);
			startActivity(news);
			finish();
			break;

		case R.id.sidebtn:
			Intent maps = new Intent(GuidereadingArabicActivity.this,
					MapsArabicActivity.class);
			startActivity(maps);
			finish();
			break;
			
			
		case R.id.tvTab1:
			i = new Intent(GuidereadingArabicActivity.this,
					GuidestationArabicActivity.class);
			GuidestationArabicActivity.sTitle = sStationTitle;
			GuidestationArabicActivity.sContent = sStationContent;
			GuidestationArabicActivity.sImage = sStationImage;
			GuidestationArabicActivity.sID = sStationId;
			startActivity(i);
			finish();
			break;
			
			
		// This is the reading tab itself, so tapping it does nothing.
		case R.id.tvTab2:
			break;
			
		case R.id.tvTab3:
			i = new Intent(GuidereadingArabicActivity.this,
					GuidemeditationArabicActivity.class);
			GuidemeditationArabicActivity.sStationTitle = sStationTitle;
			GuidemeditationArabicActivity.sStationId = sStationId;
			GuidemeditationArabicActivity.sStationImage = sStationImage;
			GuidemeditationArabicActivity.sStationContent = sStationContent;
			startActivity(i);
			finish();
			break;
			
		case R.id.tvTab4:
			i = new Intent(GuidereadingArabicActivity.this,
					GuidehymnArabicActivity.class);
			GuidehymnArabicActivity.sStationTitle = sStationTitle;
			GuidehymnArabicActivity.sStationId = sStationId;
			GuidehymnArabicActivity.sStationImage = sStationImage;
			GuidehymnArabicActivity.sStationContent = sStationContent;
			startActivity(i);
			finish();
			break;

		}
	}

	/**
	 * Second stage, started only from the connection check's success branch.
	 */
	private class DownloadJSONGetBreakingNews extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the dialog from the connection check, which that task dismisses just before
			// starting this one.
			pDialog = new ProgressDialog(GuidereadingArabicActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// sStationId is joined as-is; a null id becomes the text "null" in the query.
			sJsonUrlGetBreakingNews = "http://content.example/darbessama/JSON/GetReading.php?sID="
					+ sStationId;

			Log.d("Link", sJsonUrlGetBreakingNews);
			alBreakingNews = new ArrayList<HashMap<String, String>>();
			// Retrieve JSON Objects from the given URL address

			jsonobject = JSONfunctions
					.getJSONfromURL(sJsonUrlGetBreakingNews);
			// A null result means nothing usable came back; jsonobject stays null, and
			// onPostExecute turns that into the connection toast.
			if (jsonobject == null) {
				return null;
			}

			try {

				// Locate the array name in JSON
				jsonarray = jsonobject.getJSONArray("News");

				// Each pass overwrites jsonobject, so with three entries the third one is
				// displayed; with an empty array it keeps the whole response object.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);

				}

			} catch (JSONException e) {
				// If "News" is missing, jsonobject still holds the whole response, and
				// onPostExecute tries to read its fields.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The heading comes from the caller's static, so it appears even when the fetch fails.
			tvTitle.setText(sStationTitle);
			if (jsonobject == null) {
				Toast.makeText(GuidereadingArabicActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
				return;
			}
			try {
				// A missing key throws at that line: the views after it keep their old text, and
				// the dialog is still dismissed below.
				tvTitlereading.setText(jsonobject.getString("Titlearabic"));
				tvContent.setText(jsonobject
						.getString("Contentarabic"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Close the progressdialog
			pDialog.dismiss();
		}
	}

	/**
	 * Tests real reachability by opening a connection to a public host, since an attached network
	 * may still have no internet access.
	 */
	private class InternetConnectionStatusAsyncTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(GuidereadingArabicActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				URL url = new URL("http://www.google.com");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Short timeouts of 2 s for reading and 2.5 s for connecting keep the dialog from
				// hanging when offline; any exception, including a timeout, counts as not
				// connected.
				conn.setReadTimeout(2000);
				conn.setConnectTimeout(2500);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				conn.disconnect();
				// A successful connect() is enough; no response is read.
				return "connected";
			} catch (Exception e) {
				return "not connected";
			}

		}

		@Override
		protected void onPostExecute(String status) {
			try {
				// The reading download starts only in the else branch; an exception here is
				// swallowed and leaves the screen without content.
				if (status == "not connected") {
					Toast.makeText(
							GuidereadingArabicActivity.this,
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();

				} else {
					// Dismissed before the download starts, because the download's onPreExecute
					// puts a new dialog into the same field.
					pDialog.dismiss();

					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {

			}
		}
	}

}
