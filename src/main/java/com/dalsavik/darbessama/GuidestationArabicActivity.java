/*
 * Shows one station of the Arabic guide: its title, its text and, when the image address looks
 * like a picture file, an image loaded with Picasso. A font loaded from assets styles the four tab
 * labels, the title and the text. The station data arrives through four static fields set by the
 * screen that starts this one. The tab buttons copy those values into the Arabic reading,
 * meditation and hymn screens' statics before switching, and the side menu leads only to Arabic
 * screens.
 */
package com.dalsavik.darbessama;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;

public class GuidestationArabicActivity extends Activity {
	DrawerLayout drawerLayout;
	LinearLayout rightRL;
	ImageView ivImage;
	TextView tvTitle, tvTab1, tvTab2, tvTab3, tvTab4;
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
		setContentView(R.layout.activity_ar_guidestation);

		rightRL = findViewById(R.id.RightDrawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		tvTab1 = findViewById(R.id.tvTab1);
		tvTab2 = findViewById(R.id.tvTab2);
		tvTab3 = findViewById(R.id.tvTab3);
		tvTab4 = findViewById(R.id.tvTab4);

		// Created on each onCreate; each view must be found before its setTypeface call, which is
		// why the title and text lookups come just before their styling.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/FrutigerLTArabic-55Roman.ttf");

		tvTab1.setTypeface(face);
		tvTab2.setTypeface(face);
		tvTab3.setTypeface(face);
		tvTab4.setTypeface(face);

		tvTitle = findViewById(R.id.tvTitle);
		tvTitle.setTypeface(face);
		tvContent = findViewById(R.id.tvContent);
		tvContent.setTypeface(face);
		ivImage = findViewById(R.id.ivImage);

		// The fields are null after the process is recreated; the screen then shows nothing.
		Log.d("titlee", String.valueOf(sTitle));
		tvTitle.setText(sTitle);
		tvContent.setText(sContent);

		// Matches by substring, not suffix: "b.png?v=2" passes, while an address ending ".webp"
		// fails and the image view is not made visible here.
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
	 * Back opens the Arabic guide list instead of returning to whatever started this screen, and
	 * finishes this screen.
	 */
	public void onBackPressed() {
		Intent i = new Intent(GuidestationArabicActivity.this,
				GuideArabicActivity.class);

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
			Intent home = new Intent(GuidestationArabicActivity.this,
					MainArabicActivity.class);
			startActivity(home);
			finish();
			break;

		
		case R.id.sidebtn:
			 Intent maps = new Intent(GuidestationArabicActivity.this,
			 MapsArabicActivity.class);
			 startActivity(maps);
			 finish();
			break;

		case R.id.sidebtn0:
			Intent guide = new Intent(GuidestationArabicActivity.this,
					GuideArabicActivity.class);
			startActivity(guide);
			finish();
			break;

		case R.id.sidebtn1:
			Intent dar = new Intent(GuidestationArabicActivity.this,
					DarbessamaArabicActivity.class);
			startActivity(dar);
			finish();
			break;

		case R.id.sidebtn2:
			Intent about = new Intent(GuidestationArabicActivity.this,
					AboutArabicActivity.class);
			startActivity(about);
			finish();
			break;
		case R.id.sidebtn3:
			Intent library = new Intent(GuidestationArabicActivity.this,
					LibraryArabicActivity.class);
			startActivity(library);
			finish();
			break;

		case R.id.sidebtn4:
			Intent news = new Intent(GuidestationArabicActivity.this,
					NewsArabicActivity.class);
			startActivity(news);
			finish();
			break;

		case R.id.tvTab2:
			i = new Intent(this, GuidereadingArabicActivity.class);
			// The reading screen builds its download from sStationId and uses sStationTitle as its
			// heading, so both must be set before startActivity.
			GuidereadingArabicActivity.sStationTitle = sTitle;
			GuidereadingArabicActivity.sStationId = sID;
			GuidereadingArabicActivity.sStationImage = sImage;
			GuidereadingArabicActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		case R.id.tvTab3:
			i = new Intent(this, GuidemeditationArabicActivity.class);
			GuidemeditationArabicActivity.sStationTitle = sTitle;
			GuidemeditationArabicActivity.sStationId = sID;
			GuidemeditationArabicActivity.sStationImage = sImage;
			GuidemeditationArabicActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		case R.id.tvTab4:
			i = new Intent(this, GuidehymnArabicActivity.class);
			GuidehymnArabicActivity.sStationTitle = sTitle;
			GuidehymnArabicActivity.sStationId = sID;
			GuidehymnArabicActivity.sStationImage = sImage;
			GuidehymnArabicActivity.sStationContent = sContent;
			startActivity(i);
			finish();
			break;

		}
	}

}
