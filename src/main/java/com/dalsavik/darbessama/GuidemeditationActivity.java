/*
 * Shows one station's meditation text. After a connection probe succeeds, a background task
 * fetches the station's meditation JSON and puts the last entry's title and content on screen
 * under the station title. The station's title, id, image and content arrive through public static
 * fields, and the tab handlers pass them on to sibling screens the same way. The two tasks share
 * the pDialog field, each replacing it with its own dialog, and onDestroy dismisses whichever one
 * is current.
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

public class GuidemeditationActivity extends Activity{
	ListView lvBreakingNews;
	ProgressDialog pDialog;
	ArrayList<HashMap<String, String>> alBreakingNews;
	TextView tvTitle;
	LinearLayout rightRL;
	DrawerLayout drawerLayout;
	/**
	 * Holds the top-level response at first, then the last "News" entry after the loop.
	 * onPostExecute reads Title and Content from it.
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;
	TextView tvContent;
	TextView tvTitlereading;

	/**
	 * Station context. sStationId goes into the download query, sStationTitle is shown as the
	 * heading, and onClick copies all four onto the next screen's statics.
	 */
	public static String sStationTitle;
	public static String sStationId;
	public static String sStationImage;
	public static String sStationContent;
	
	static String sJsonUrlGetBreakingNews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidemeditation);		
		rightRL = findViewById(R.id.RightDrawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		
		tvTitlereading = findViewById(R.id.tvTitlereading);
		tvTitle=findViewById(R.id.tvTitle);
		tvContent = findViewById(R.id.tvContent);		
		
		// The on-device check comes first, so an offline device gets the toast at once without
		// waiting for the probe's timeouts.
		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
	        try {
	            new InternetConnectionStatusAsyncTask().execute();
	        } catch (Exception e) {
	        }
	    } else {
	    	Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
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

	public void onRight(View v) {
		drawerLayout.openDrawer(rightRL);
	}
	
	public void Back(View v)
	{
		finish();
	}
	
	/**
	 * Back explicitly opens the guide list screen and finishes this one, rather than returning to
	 * whatever is below it in the stack.
	 */
	public void onBackPressed() {
		Intent i = new Intent(this, GuideActivity.class);

		startActivity(i);
		
		finish();
	}
	
	/**
	 * Each drawer entry opens its screen and finishes this one. Tab cases set the target's statics
	 * after startActivity, which still lands before the new screen's onCreate runs on the main
	 * thread. This screen's own tab has no case.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sidebtn1:
			startActivity(new Intent(this, DarbessamaActivity.class));
			finish();
			break;
		case R.id.sidehome:
    		startActivity(new Intent(this, MainActivity.class));
    		finish();
			break;
		case R.id.sidebtn:
			startActivity(new Intent(this, MapsActivity.class));
			finish();
			break;
		case R.id.sidebtn0:
	    	startActivity(new Intent(this, GuideActivity.class));
	    	finish();
			break;
		case R.id.sidebtn2:
			startActivity(new Intent(this, AboutActivity.class));
			finish();
			break;
		case R.id.sidebtn3:
			startActivity(new Intent(this, LibraryActivity.class));
			finish();
			break;
		case R.id.sidebtn4:
			startActivity(new Intent(this, NewsActivity.class));
			finish();
			break;
		case R.id.tvTab1:
			startActivity(new Intent(this, GuidestationActivity.class));
			GuidestationActivity.sTitle = sStationTitle;
			GuidestationActivity.sContent = sStationContent;
			GuidestationActivity.sImage = sStationImage;
			GuidestationActivity.sID = sStationId;
			finish();
			break;
		 case R.id.tvTab2:
			 startActivity(new Intent(this, GuidereadingActivity.class));
			 GuidereadingActivity.sStationTitle = sStationTitle;
			 GuidereadingActivity.sStationId = sStationId;
			 GuidereadingActivity.sStationImage = sStationImage;
			 GuidereadingActivity.sStationContent = sStationContent;
			 finish();
			 break;
		case R.id.tvTab4:
		     startActivity(new Intent(this, GuidehymnActivity.class));
		     GuidehymnActivity.sStationTitle = sStationTitle;
		     GuidehymnActivity.sStationId = sStationId;
		     GuidehymnActivity.sStationImage = sStationImage;
		     GuidehymnActivity.sStationContent = sStationContent;
		     finish();
		     break;
		default:
			break;

		}
	}
	
	/**
	 * Fetches the station's meditation JSON behind a non-cancelable dialog. onPostExecute
	 * dismisses that dialog on both its paths.
	 */
	private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(GuidemeditationActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			sJsonUrlGetBreakingNews ="http://api.example/JSON/GetMeditation.php?sID="+ sStationId;
			Log.d("Link", sJsonUrlGetBreakingNews);
			alBreakingNews = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
			// Ending early leaves jsonobject null, so onPostExecute shows the connection toast.
			if (jsonobject == null) {
				return null;
			}
			
			try{
				jsonarray = jsonobject.getJSONArray("News");

				// The loop only moves jsonobject along the array, so it stops on the last entry:
				// with two entries, entry 1 remains. An empty array leaves it as the top-level
				// object.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
				}
			} catch (JSONException e) {
				// A missing News array is only logged. jsonobject stays the top-level object, and
				// the lookups below then depend on it having Title and Content.
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			tvTitle.setText(sStationTitle);
			if (jsonobject == null) {
				Toast.makeText(GuidemeditationActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
				return;
			}
			try {
				// getString throws on an absent key. The error is only logged, and a missing Title
				// leaves both views unchanged.
				tvTitlereading.setText(jsonobject.getString("Title"));
				tvContent.setText(jsonobject.getString("Content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pDialog.dismiss();
		}
	
	}
	
	/**
	 * Checks real access by opening an HTTP connection to a public site, allowing 2.5 s to connect
	 * and 2 s to read. Any exception yields "not connected".
	 */
	private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog = new ProgressDialog(GuidemeditationActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
	    }

	    @Override
	    protected String doInBackground(String... strings) {
	        try {
	            HttpURLConnection urlConnection = (HttpURLConnection) (new URL("http://www.google.com").openConnection());
	            urlConnection.setReadTimeout(2000);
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
				// Both results dismiss the probe dialog. Only success starts the download, which
				// shows its own dialog.
				if (result == "not connected") {
					Toast.makeText(GuidemeditationActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					pDialog.dismiss();
					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {
			}
	    }
	}
	
}
