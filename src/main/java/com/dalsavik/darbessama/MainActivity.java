/*
 * Shows the home menu, with English and Arabic button sets of which one is hidden, and sends each
 * tap to another screen while finishing itself. On create it also starts push registration.
 * registerOnFCM stores the token and ANDROID_ID in the regId and deviceid fields.
 * InternetConnectionStatusAsyncTask then probes an external site off the main thread. If that
 * succeeds, DownloadJSONRegisterFCM sends both IDs to the registration endpoint and keeps the
 * parsed reply. The two tasks share the pDialog field in turn, and a first-launch flag in shared
 * preferences shows a one-time welcome alert.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import utils.AlertDialogManager;
import utils.NetworkUtil;

public class MainActivity extends Activity {

	//FCM
	String regId,deviceid,JSONregisterfcm;
	AsyncTask<Void, Void, Void> mRegisterTask;

	// Response of the registration request
	JSONObject jsonobject;

	/**
	 * Holds the progress dialog of whichever network task is running; each task's onPreExecute
	 * replaces it with a new dialog.
	 */
	ProgressDialog pDialog;
	/**
	 * Static, so the value outlives this instance and is shared by every MainActivity; onCreate
	 * sets it before the layout choice below reads it.
	 */
	public static String sLang;
	/**
	 * English-set buttons; btnarabic replaces this screen with MainArabicActivity.
	 */
	Button btnfather, btndalil, btndarbessama, btnmap, btnarabic, btnlibrary;
	/**
	 * Arabic-set buttons plus btnenglish, shown only when sLang is arabic.
	 */
	Button abtnfather, abtndalil, abtndarbessama, abtnmap,btnenglish, abtnlibrary;
	ImageView imagearabic, imageenglish;

	AlertDialogManager alert = new AlertDialogManager();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Unless it changes before the check further down, this value makes that check take the
		// English branch: English buttons and imagearabic shown, Arabic set hidden.
		sLang = "english";

		imagearabic 	= findViewById(R.id.imagearabic);
		imageenglish 	= findViewById(R.id.imageenglish);

		//Main Button
		btnfather		= findViewById(R.id.btnfather);
		btnlibrary		= findViewById(R.id.btnlibrary);
		btndalil 		= findViewById(R.id.btndalil);
		btndarbessama 	= findViewById(R.id.btndarbessama);
		btnmap 			= findViewById(R.id.btnmap);
		btnarabic 		= findViewById(R.id.btnarabic);

		//FCM
		registerOnFCM();

		//FCM alert
		SharedPreferences sharedPreferences = getSharedPreferences("appInfo", Context.MODE_PRIVATE);
		// The flag defaults to true, so the very first run shows the welcome. MainArabicActivity
		// reads the same appInfo key, so whichever home screen opens first shows it, once.
		if (sharedPreferences.getBoolean("firstLaunchMainActivity", true)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firstLaunchMainActivity", false);
			// commit() writes synchronously, so the flag is stored before the dialog appears and
			// any later onCreate sees false.
			editor.commit();
			alert.showAlertDialog(MainActivity.this, "Welcome", "You are now registered to receive notifications.", true);

		}

		//Arabic Button
		abtnfather		= findViewById(R.id.abtnfather);
		abtnlibrary 		= findViewById(R.id.abtnlibrary);
		abtndalil 		= findViewById(R.id.abtndalil);
		abtndarbessama 	= findViewById(R.id.abtndarbessama);
		abtnmap 			= findViewById(R.id.abtnmap);
		btnenglish 		= findViewById(R.id.btnenglish);

		Log.d("lang",sLang);
		// Each view gets an explicit visibility in both branches, so exactly one button set and
		// one image show whatever the layout's defaults are.
		if(sLang.equals("arabic")){
			//hide the english buttons
			btnmap.setVisibility(View.GONE);
			btndalil.setVisibility(View.GONE);
			btndarbessama.setVisibility(View.GONE);
			btnfather.setVisibility(View.GONE);
			btnarabic.setVisibility(View.GONE);
			btnlibrary.setVisibility(View.GONE);
			imagearabic.setVisibility(View.GONE);

			//visible
			abtnmap.setVisibility(View.VISIBLE);
			abtndalil.setVisibility(View.VISIBLE);
			abtndarbessama.setVisibility(View.VISIBLE);
			abtnfather.setVisibility(View.VISIBLE);
			abtnlibrary.setVisibility(View.VISIBLE);
			btnenglish.setVisibility(View.VISIBLE);
			imageenglish.setVisibility(View.VISIBLE);

		}else{
			//visible
			btnmap.setVisibility(View.VISIBLE);
			btndalil.setVisibility(View.VISIBLE);
			btndarbessama.setVisibility(View.VISIBLE);
			btnfather.setVisibility(View.VISIBLE);
			btnlibrary.setVisibility(View.VISIBLE);
			btnarabic.setVisibility(View.VISIBLE);
			imagearabic.setVisibility(View.VISIBLE);

			//button arab
			abtnmap.setVisibility(View.GONE);
			abtndalil.setVisibility(View.GONE);
			abtndarbessama.setVisibility(View.GONE);
			abtnfather.setVisibility(View.GONE);
			abtnlibrary.setVisibility(View.GONE);
			btnenglish.setVisibility(View.GONE);
			imageenglish.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Matches the tapped view's id. Each listed case starts one screen and calls finish(), so Back
	 * from that screen does not return here. Unlisted ids reach default and do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnfather:
			Intent btnfather = new Intent(MainActivity.this, AboutActivity.class);

			startActivity(btnfather);
			finish();
			break;
		case R.id.btndalil:
			Intent btndalil = new Intent(MainActivity.this, GuideActivity.class);

			startActivity(btndalil);
			finish();
			break;
		case R.id.btndarbessama:
			Intent btndarbessama = new Intent(MainActivity.this, DarbessamaActivity.class);

			startActivity(btndarbessama);
			finish();
			break;
		case R.id.btnmap:
			Intent btnmap = new Intent(MainActivity.this, MapsActivity.class);

			startActivity(btnmap);
			finish();
			break;
		// Switches language by replacing the whole home screen rather than toggling sLang in
		// place.
		case R.id.btnarabic:
			Intent btnarabic = new Intent(MainActivity.this, MainArabicActivity.class);

			startActivity(btnarabic);
			finish();
			break;
		case R.id.btnlibrary:
			Intent btnlibrary = new Intent(MainActivity.this, LibraryActivity.class);

			startActivity(btnlibrary);
			finish();
			break;

		/*Arabic*/
		case R.id.abtnfather:
			Intent abtnfather = new Intent(MainActivity.this, AboutArabicActivity.class);

			startActivity(abtnfather);
			finish();
			break;
		case R.id.abtndalil:
			Intent abtndalil = new Intent(MainActivity.this, GuideArabicActivity.class);

			startActivity(abtndalil);
			finish();
			break;
		case R.id.abtndarbessama:
			Intent abtndarbessama = new Intent(MainActivity.this, DarbessamaArabicActivity.class);

			startActivity(abtndarbessama);
			finish();
			break;
		case R.id.abtnmap:
			Intent abtnmap = new Intent(MainActivity.this, MapsArabicActivity.class);

			startActivity(abtnmap);
			finish();
			break;
		case R.id.abtnlibrary:
			Intent abtnlibrary = new Intent(MainActivity.this, LibraryArabicActivity.class);

			startActivity(abtnlibrary);
			finish();
			break;

		// These ids are not part of either button set, so the language switch in onCreate does not
		// hide them.
		case R.id.ivEmergency:
			Intent ivEmergency = new Intent(MainActivity.this, EmergencyActivity.class);

			startActivity(ivEmergency);
			finish();
			break;
		case R.id.btnpush:
			Intent btnpush = new Intent(MainActivity.this, NewsActivity.class);

			startActivity(btnpush);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the FCM token and ANDROID_ID first, then registers only when a network is reported and
	 * a live HTTP check succeeds. getToken() can return null before a token exists; then nothing
	 * is registered, and a later start registers the token.
	 */
	public void registerOnFCM() {

		// A null token is not handled here; it is checked later, in
		// InternetConnectionStatusAsyncTask.onPostExecute, after the probe.
		regId = FirebaseInstanceId.getInstance().getToken();
		deviceid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {

			//check the connection, then register device
			new InternetConnectionStatusAsyncTask().execute();

		} else {
			// Nothing schedules a retry; registration is tried again only the next time onCreate
			// runs.
			Toast.makeText(getBaseContext(),"Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Started only by the probe task after a successful check with a non-null token. It puts regId
	 * and deviceid into the request URL as query parameters and stores the parsed reply in
	 * jsonobject.
	 */
	private class DownloadJSONRegisterFCM extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage("Please wait");
			pDialog.setIndeterminate(false);
			// Back only closes the dialog; the request keeps running and onPostExecute still runs.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			JSONregisterfcm = "https://push-server.example/darbessama/PN/Android/registerr.php?regId="+ regId + "&deviceId="+deviceid;
			Log.d("JSONregisterfcm", JSONregisterfcm);
			
			// Blocking network call, so it must stay in doInBackground and not move to the
			// main-thread callbacks.
			jsonobject = JSONfunctions.getJSONfromURL(JSONregisterfcm);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// dismiss can throw once the activity's window is gone, for example after a tap has
			// already finished this screen; the exception is only printed.
			try {
				pDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Tests real reachability rather than just a reported network, and returns a status string
	 * that onPostExecute matches.
	 */
	private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... strings) {
			
			try {
				// Any exception, a connect timeout included, gives not connected. No response code
				// is read, so any host that accepts the connection counts as connected.
				URL url = new URL("http://www.google.com");
				HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
				httpConn.setReadTimeout(2000); // milliseconds
				httpConn.setConnectTimeout(2500); // milliseconds
				httpConn.setRequestMethod("GET");
				httpConn.setDoInput(true);
				httpConn.connect();
				httpConn.disconnect();
				
				return "connected";
				
			} catch(Exception e) {
				
				return "not connected";
				
			}
			
		}

		protected void onPostExecute(String result) {
			try {
				// Compared by reference. It matches only because doInBackground returns this same
				// literal, which Java interns, so both places must keep identical constants.
				if (result == "not connected") {

					Toast.makeText(getBaseContext(),
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();

				} else {
					
					// Dismissed before the registration task starts, because that task's
					// onPreExecute overwrites pDialog and this dialog could then no longer be
					// closed.
					pDialog.dismiss();
					// register device, once it has a token
					if (regId != null) {
						new DownloadJSONRegisterFCM().execute();
					}

				}
			} catch (Exception e) {
			}
		}
	}
}
