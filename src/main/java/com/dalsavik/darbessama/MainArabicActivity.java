/*
 * Arabic home menu. On create it sets the language to arabic, shows the Arabic button set and
 * sends taps to mostly Arabic screens, finishing itself each time; btnenglish leads back to
 * MainActivity. It runs the same push-registration chain: registerOnFCM collects the token and
 * ANDROID_ID, a background HTTP probe checks reachability, and a second task sends both IDs to the
 * registration endpoint. The two tasks take turns owning the pDialog field. The welcome flag uses
 * the same preferences key as MainActivity's, so the welcome appears once across both screens.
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

public class MainArabicActivity extends Activity {

	//FCM
	String regId,deviceid,JSONregisterfcm;
	AsyncTask<Void, Void, Void> mRegisterTask;

	// Response of the registration request
	JSONObject jsonobject;

	/**
	 * Only one task's dialog is meant to be live at a time; the probe closes its own before it
	 * starts registration.
	 */
	ProgressDialog pDialog;
	/**
	 * A separate static from MainActivity.sLang; this screen sets it to arabic on each create.
	 */
	public static String sLang;
	Button btnfather, btndalil, btndarbessama, btnmap, btnarabic, btnlibrary;
	Button abtnfather, abtndalil, abtndarbessama, abtnmap,btnenglish, abtnlibrary;
	ImageView imagearabic, imageenglish;
	AlertDialogManager alert = new AlertDialogManager();

	protected void onCreate(Bundle savedInstanceState) { 
		// Set before super.onCreate and before the visibility check below, which then takes the
		// Arabic branch unless the value changes in between.
		sLang = "arabic";
		super.onCreate(savedInstanceState); 

		// This layout must contain every id looked up below, English set included; for a missing
		// id findViewById returns null and the setVisibility call on it throws.
		setContentView(R.layout.activity_main_arabic);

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
		// Same key as MainActivity, so if the user first opens this screen, MainActivity will not
		// show the welcome later.
		if (sharedPreferences.getBoolean("firstLaunchMainActivity", true)) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firstLaunchMainActivity", false);
			editor.commit();
			alert.showAlertDialog(MainArabicActivity.this, "Welcome", "You are now registered to receive notifications.", true);

		}

		//Arabic Button
		abtnfather		= findViewById(R.id.abtnfather);
		abtnlibrary 		= findViewById(R.id.abtnlibrary);
		abtndalil 		= findViewById(R.id.abtndalil);
		abtndarbessama 	= findViewById(R.id.abtndarbessama);
		abtnmap 			= findViewById(R.id.abtnmap);
		btnenglish 		= findViewById(R.id.btnenglish);

		// Both branches set every view, so changing sLang alone flips the whole menu.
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
	 * Plain and a-prefixed ids both open Arabic screens, except btnmap, which opens MapsActivity.
	 * Each case finishes this screen after starting the next one.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnfather:
				Intent btnfather = new Intent(MainArabicActivity.this, AboutArabicActivity.class);

				startActivity(btnfather);
				finish();
				break;
			case R.id.btndalil:
				Intent btndalil = new Intent(MainArabicActivity.this, GuideArabicActivity.class);

				startActivity(btndalil);
				finish();
				break;
			case R.id.btndarbessama:
				Intent btndarbessama = new Intent(MainArabicActivity.this, DarbessamaArabicActivity.class);

				startActivity(btndarbessama);
				finish();
				break;
			case R.id.btnmap:
				Intent btnmap = new Intent(MainArabicActivity.this, MapsActivity.class);

				startActivity(btnmap);
				finish();
				break;
			case R.id.btnlibrary:
				Intent btnlibrary = new Intent(MainArabicActivity.this, LibraryArabicActivity.class);

				startActivity(btnlibrary);
				finish();
				break;

		/*Arabic*/
			case R.id.abtnfather:
				Intent abtnfather = new Intent(MainArabicActivity.this, AboutArabicActivity.class);

				startActivity(abtnfather);
				finish();
				break;
			case R.id.abtndalil:
				Intent abtndalil = new Intent(MainArabicActivity.this, GuideArabicActivity.class);

				startActivity(abtndalil);
				finish();
				break;
			case R.id.abtndarbessama:
				Intent abtndarbessama = new Intent(MainArabicActivity.this, DarbessamaArabicActivity.class);

				startActivity(abtndarbessama);
				finish();
				break;
			case R.id.abtnmap:
				Intent abtnmap = new Intent(MainArabicActivity.this, MapsArabicActivity.class);

				startActivity(abtnmap);
				finish();
				break;
			case R.id.abtnlibrary:
				Intent abtnlibrary = new Intent(MainArabicActivity.this, LibraryArabicActivity.class);

				startActivity(abtnlibrary);
				finish();
				break;

			// Switches back by replacing this screen with MainActivity, whose onCreate sets its
			// own sLang to english.
			case R.id.btnenglish:
				Intent btnenglish = new Intent(MainArabicActivity.this, MainActivity.class);

				startActivity(btnenglish);
				finish();
				break;
			// The emergency and news ids open the Arabic versions of those screens.
			case R.id.ivEmergency:
				Intent ivEmergency = new Intent(MainArabicActivity.this, EmergencyArabicActivity.class);

				startActivity(ivEmergency);
				finish();
				break;
			case R.id.btnpush:
				Intent btnpush = new Intent(MainArabicActivity.this, NewsArabicActivity.class);

				startActivity(btnpush);
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Stores the token and ANDROID_ID, then starts the reachability probe if a network is
	 * reported. Otherwise it only shows a toast, and nothing retries until the next onCreate. The
	 * token may still be null here; that is checked only after the probe succeeds.
	 */
	public void registerOnFCM() {

		regId = FirebaseInstanceId.getInstance().getToken();
		deviceid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {

			//check the connection, then register device
			new InternetConnectionStatusAsyncTask().execute();

		} else {
			Toast.makeText(getBaseContext(),"Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Runs only after a successful probe with a non-null token. It builds the request URL from
	 * both fields and fetches it on a worker thread.
	 */
	private class DownloadJSONRegisterFCM extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			pDialog = new ProgressDialog(MainArabicActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage("Please wait");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Neither value is URL-encoded; a null token never gets here.
			JSONregisterfcm = "https://push-server.example/darbessama/PN/Android/registerr.php?regId="+ regId + "&deviceId="+deviceid;
			Log.d("JSONregisterfcm", JSONregisterfcm);

			// getJSONfromURL blocks on the network, so the call has to stay in doInBackground.
			jsonobject = JSONfunctions.getJSONfromURL(JSONregisterfcm);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A tap may already have finished the activity when the request ends; a dismiss
			// failure is only printed.
			try {
				pDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns connected or not connected; onPostExecute uses that string to decide whether to
	 * register.
	 */
	private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainArabicActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Cancelling only hides the dialog; the probe still finishes and may still start
			// registration.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... strings) {

			try {
				// The 2500 ms connect timeout limits the wait on an unreachable host. Any
				// exception returns not connected, and since no response code is read, any
				// accepted connection counts as connected.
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
				// The reference comparison works only because doInBackground returns these exact
				// literals, which Java interns.
				if (result == "not connected") {

					Toast.makeText(getBaseContext(),
							"Please check your internet connection and try again.",
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();

				} else {

					// Closed first, because the registration task's onPreExecute will reassign
					// pDialog.
					pDialog.dismiss();
					// register device, once it has a token
					if (regId != null) {
						// With a null token no request is sent and no message is shown.
						new DownloadJSONRegisterFCM().execute();
					}

				}
			} catch (Exception e) {
			}
		}
	}
	

}
