/*
 * Startup runs a reachability check whose success starts a second task that fetches the hymn
 * record for sStationId. The second task fills the audio URL and the text views, and both tasks
 * share pDialog one after the other. The station statics must be set by the caller before this
 * screen is created. Playback goes through one MediaPlayer field, which is replaced on each play
 * and released in onDestroy. Pause saves the position that restart seeks back to.
 */
package com.dalsavik.darbessama;

import JSON.JSONfunctions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * English hymn screen: plays one station's hymn, a text title and content plus an audio stream,
 * all loaded from the server for the station in sStationId. It also offers drawer navigation and
 * tabs that pass the current station on to the other guide screens.
 */
public class GuidehymnActivity extends Activity{
	ListView lvBreakingNews;
	/**
	 * Shared by both tasks: each onPreExecute stores its own dialog here, and onDestroy dismisses
	 * whichever one is current.
	 */
	ProgressDialog pDialog;
	ArrayList<HashMap<String, String>> alBreakingNews;
	TextView tvTitle;
	ImageView ivPlay, ivRestart;
	Button btnpause,btnplay,one,btnstop,btnrestart;
	LinearLayout rightRL;
	/**
	 * Stream URL taken from the last entry of the downloaded array. It stays null until a download
	 * succeeds, and play passes it on as it is.
	 */
	String audio;
	DrawerLayout drawerLayout;
	/**
	 * Written on the background thread and read in onPostExecute. After parsing it holds the last
	 * array element, not the whole response.
	 */
	JSONObject jsonobject;
	JSONArray jsonarray;
	TextView tvContent;
	TextView tvTitlereading;

	/**
	 * Set by whoever opens this screen before it starts. sStationId goes into the request URL, and
	 * all four are handed on to the tab screens.
	 */
	public static String sStationTitle;
	public static String sStationId;
	public static String sStationImage;
	public static String sStationContent;
	
	static String sJsonUrlGetBreakingNews;

	private MediaPlayer mediaPlayer;
	/**
	 * Milliseconds saved on pause; restart seeks here, and stop resets it to 0.
	 */
	private int playbackPosition=0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidehymn);
		
		rightRL = findViewById(R.id.RightDrawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		
		tvTitlereading = findViewById(R.id.tvTitlereading);
		tvTitle=findViewById(R.id.tvTitle);
		tvContent = findViewById(R.id.tvContent);
		tvContent.setMovementMethod(new ScrollingMovementMethod());
		one=findViewById(R.id.btnplay);
		btnrestart=findViewById(R.id.btnrestart);
		btnplay=findViewById(R.id.btnplay);
		btnrestart.setVisibility(View.INVISIBLE);
		
		ivPlay=findViewById(R.id.ivPlay);
		ivRestart=findViewById(R.id.ivRestart);
		ivRestart.setVisibility(View.INVISIBLE);
		
		// The reachability check runs only when NetworkUtil reports a network; its result then
		// decides whether the download starts.
		if (NetworkUtil.isConnectedToNetwork(getBaseContext())) {
	        try {
	            new InternetConnectionStatusAsyncTask().execute();
	        } catch (Exception e) {
	        }
	    } else {
	    	Toast.makeText(getBaseContext(), "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
	    }
		    
	}

	public void onRight(View v) {
		drawerLayout.openDrawer(rightRL);
	}
	
	public void Back(View v)
	{
		finish();
	}
	
	/**
	 * Back always opens the English guide screen and finishes this one, instead of returning to
	 * whatever screen came before.
	 */
	public void onBackPressed() {
		Intent i = new Intent(this, GuideActivity.class);

		startActivity(i);
		
		finish();
	}
	
	/**
	 * Each drawer button opens a top-level screen and finishes this one; the three tabs also copy
	 * the station statics onto the target screen. Those assignments follow startActivity, but they
	 * still land before the new screen's onCreate, which runs on this same main thread after this
	 * handler returns.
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
		case R.id.tvTab3:
			 startActivity(new Intent(this, GuidemeditationActivity.class));
			 GuidemeditationActivity.sStationTitle = sStationTitle;
			 GuidemeditationActivity.sStationId = sStationId;
			 GuidemeditationActivity.sStationImage = sStationImage;
			 GuidemeditationActivity.sStationContent = sStationContent;
			 finish();
			 break;
		default:
			break;

		}
	}
	
	/**
	 * Play swaps the play and restart controls only after playAudio returns. If the player can't
	 * take the stream, the exception is logged and the controls stay as they were.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		 case R.id.btnplay:
		 try {
			 Log.d("action", "play");
			 Toast.makeText(this, "Playing ...", Toast.LENGTH_LONG).show();
			 playAudio(audio);
			 btnplay.setVisibility(View.INVISIBLE);
			 btnrestart.setVisibility(View.VISIBLE);
			 ivPlay.setVisibility(View.INVISIBLE);
			 ivRestart.setVisibility(View.VISIBLE);
		 	} catch (Exception e) {
		 		e.printStackTrace();
		 	}
		 break;
		 case R.id.btnpause:
			 // Pause does nothing unless a player exists and is playing, so a second tap does not
			 // overwrite the saved position.
			 if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
				 Log.d("action", "pause");
				 Toast.makeText(this, "Paused ...", Toast.LENGTH_LONG).show();
				 playbackPosition = mediaPlayer.getCurrentPosition();
				 mediaPlayer.pause();
			 }
		 break;
		 case R.id.btnrestart:
			 // Restart acts only on a player that exists and is not playing, resuming at the saved
			 // position.
			 if (mediaPlayer!=null && !mediaPlayer.isPlaying()) {
				 Log.d("action", "restart");
				 Toast.makeText(this, "Restart ...", Toast.LENGTH_LONG).show();
				 mediaPlayer.seekTo(playbackPosition);
				 mediaPlayer.start();
			 } 
		 break;
		 case R.id.btnstop:
			 // Stop restores the play controls and clears the saved position; the next play builds
			 // a new player from the stream URL.
			 if (mediaPlayer!=null) {
				 Log.d("action", "stop");
				 Toast.makeText(this, "Stop ...", Toast.LENGTH_LONG).show();
				 // A stream that is still loading must not start once it is ready.
				 mediaPlayer.setOnPreparedListener(null);
				 mediaPlayer.stop();
				 btnplay.setVisibility(View.VISIBLE);
				 btnrestart.setVisibility(View.INVISIBLE);
				 ivPlay.setVisibility(View.VISIBLE);
				 ivRestart.setVisibility(View.INVISIBLE);
				 playbackPosition=0;
			 }
		 default:
		 break;
		}
	} 
	
	/**
	 * The previous player is released first, so only one instance is ever playing. The stream is
	 * prepared in the background, so the screen stays free while it loads; it starts once ready.
	 */
	private void playAudio(String path) throws Exception {
		killMediaPlayer();
		Log.d("action", "playagain");
		Toast.makeText(this, "Playing ...", Toast.LENGTH_LONG).show();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(path);
		mediaPlayer.setOnPreparedListener(MediaPlayer::start);
		mediaPlayer.prepareAsync();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog goes with this screen; a download that ends later finds it closed.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		super.onDestroy();
		killMediaPlayer();
	}
	
	/**
	 * Only releases the player; the field keeps the released instance until playAudio assigns a
	 * new one.
	 */
	private void killMediaPlayer() {
		if (mediaPlayer!=null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class DownloadJSONGetBreakingNews extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(GuidehymnActivity.this);
			pDialog.setTitle("Loading");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// String concatenation turns a null sStationId into the text null in the query.
			sJsonUrlGetBreakingNews ="http://api.example/JSON/GetHymn.php?sID="+ sStationId;
			Log.d("Link", sJsonUrlGetBreakingNews);
			alBreakingNews = new ArrayList<HashMap<String, String>>();
			jsonobject = JSONfunctions.getJSONfromURL(sJsonUrlGetBreakingNews);
			// A null here means the fetch or the parse failed; onPostExecute sees the same null
			// and shows the connection message.
			if (jsonobject == null) {
				return null;
			}
			
			try{
				jsonarray = jsonobject.getJSONArray("News");

				// Each pass overwrites audio and jsonobject, so both end up from the last element,
				// and onPostExecute reads Title and Content from it. With an empty array,
				// jsonobject is still the whole response.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					
					audio = jsonobject.getString("Audio");
					
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			// The title comes from the static set by the caller, so it shows even when the
			// download failed.
			tvTitle.setText(sStationTitle);
			if (jsonobject == null) {
				Toast.makeText(GuidehymnActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
				pDialog.dismiss();
				return;
			}
			try {
				// If Title or Content is missing, the exception is printed and the text views keep
				// what they had; the dialog is still dismissed.
				tvTitlereading.setText(jsonobject.getString("Title"));
				tvContent.setText(jsonobject.getString("Content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pDialog.dismiss();
		}
	
	}
	
	private class InternetConnectionStatusAsyncTask extends AsyncTask<String, Void, String> {
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        pDialog = new ProgressDialog(GuidehymnActivity.this);
			pDialog.setTitle("Checking Internet Connection");
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
	    }

	    @Override
	    protected String doInBackground(String... strings) {
	        try {
	            // Opening a connection to this fixed host counts as being online; connect reads no
	            // response. Any exception, such as a connect that takes longer than 2.5 seconds,
	            // gives "not connected".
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
				// Both strings are the same interned literal, so the identity test matches exactly
				// when doInBackground caught an exception.
				if (result == "not connected") {
					Toast.makeText(GuidehymnActivity.this, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
					pDialog.dismiss();
				} else {
					// The dismiss must come first, because execute runs the download's
					// onPreExecute at once, and that replaces pDialog with the loading dialog.
					pDialog.dismiss();
					new DownloadJSONGetBreakingNews().execute();
				}
			} catch (Exception e) {
			}
	    }
	}
	
}
