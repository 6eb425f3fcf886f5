/*
 * Shows one station of the English guide: its title, its text and, when the image address looks
 * like a picture file, an image loaded with Picasso. The station data arrives through four static
 * fields set by the screen that starts this one. The tab buttons copy those values into the
 * reading, meditation and hymn screens' statics before switching, so every tab shows the same
 * station.
 */
package com.dalsavik.darbessama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;

public class GuidestationActivity extends Activity {
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	ImageView ivImage;
	TextView tvTitle;
	TextView tvContent;
	/**
	 * Set by the caller before start; read once in onCreate and forwarded by onClick.
	 */
	public static String sID;
	public static String sImage;
	public static String sTitle;
	public static String sContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eng_guidestation);

		rightRL = findViewById(R.id.RightDrawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		tvTitle = findViewById(R.id.tvTitle);
		tvContent = findViewById(R.id.tvContent);
		ivImage = findViewById(R.id.ivImage);

		// The fields are null after the process is recreated; the screen then shows nothing.
		Log.d("titlee", String.valueOf(sTitle));
		tvTitle.setText(sTitle);
		tvContent.setText(sContent);

		// Matches by substring, not suffix: "a.jpg?x=1" passes, while an address ending ".webp" or
		// ".Png" fails and the image view is not made visible here.
		if (sImage != null && ((sImage.contains(".jpg")) || (sImage.contains(".png"))
				|| (sImage.contains(".gif")) || (sImage.contains(".JPG"))
				|| (sImage.contains(".JPEG")) || (sImage.contains(".jpeg")))) {
			ivImage.setVisibility(View.VISIBLE);
			// The logo shows while the image loads and takes its place if loading fails.
			Picasso.with(this).load(sImage).error(R.drawable.logoround)
					.placeholder(R.drawable.logoround).into(ivImage);
		}

	}

	// ///////////////////////////////////////// End of onCreate
	// method///////////////////////////////////////////////

	public void onRight(View v) {

		drawerLayout.openDrawer(rightRL);
	}

	public void Back(View v) {
		finish();
	}

	/**
	 * Back opens the guide list instead of returning to whatever started this screen, and finishes
	 * this screen.
	 */
	public void onBackPressed() {
		Intent i = new Intent(GuidestationActivity.this, GuideActivity.class);

		startActivity(i);
		finish();

	}

	/**
	 * Each branch finishes this screen after starting the next one, so screens replace one another
	 * instead of stacking up. tvTab1 has no case, so tapping it does nothing.
	 */
	public void onClick(View v) {
		Intent i;

		switch (v.getId()) {

		case R.id.sidehome:
			Intent home = new Intent(GuidestationActivity.this,
					MainActivity.class);
			startActivity(home);
			finish();
			break;

		
		case R.id.sidebtn:
			 Intent maps = new Intent(GuidestationActivity.this,
			 MapsActivity.class);
			 startActivity(maps);
			 finish();
			break;

		case R.id.sidebtn0:
			Intent guide = new Intent(GuidestationActivity.this,
					GuideActivity.class);
			startActivity(guide);
			finish();
			break;

		case R.id.sidebtn1:
			Intent dar = new Intent(GuidestationActivity.this,
					DarbessamaActivity.class);
			startActivity(dar);
			finish();
			break;

		case R.id.sidebtn2:
			Intent about = new Intent(GuidestationActivity.this,
					AboutActivity.class);
			startActivity(about);
			finish();
			break;
		case R.id.sidebtn3:
			Intent library = new Intent(GuidestationActivity.this,
					LibraryActivity.class);
			startActivity(library);
			finish();
			break;

		case R.id.sidebtn4:
			Intent news = new Intent(GuidestationActivity.this,
					NewsActivity.class);
			startActivity(news);
			finish();
			break;

		case R.id.tvTab2:
			i = new Intent(this, GuidereadingActivity.class);
			// The statics are assigned before startActivity so they are in place when the reading
			// screen's onCreate runs.
			GuidereadingActivity.sStationTitle = sTitle;
			GuidereadingActivity.sStationId = sID;
			GuidereadingActivity.sStationImage = sImage;
			GuidereadingActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		case R.id.tvTab3:
			i = new Intent(this, GuidemeditationActivity.class);
			GuidemeditationActivity.sStationTitle = sTitle;
			GuidemeditationActivity.sStationId = sID;
			GuidemeditationActivity.sStationImage = sImage;
			GuidemeditationActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		case R.id.tvTab4:
			i = new Intent(this, GuidehymnActivity.class);
			GuidehymnActivity.sStationTitle = sTitle;
			GuidehymnActivity.sStationId = sID;
			GuidehymnActivity.sStationImage = sImage;
			GuidehymnActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		}
	}

}
