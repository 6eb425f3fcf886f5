/*
 * Shows one Arabic news item using values that NewsArabicListViewAdapter stores in its static
 * fields before starting it. It inflates the same layout and view ids as NewsDetailsActivity. It
 * fills in the title and content, and it loads the image with Picasso only when the URL looks like
 * an image file.
 */
package com.dalsavik.darbessama;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailsArabicActivity extends Activity
{
    DrawerLayout drawerLayout;
    LinearLayout rightRL;

    TextView tvTitle, tvContent;

    ImageView ivImage;
    /**
     * Still null after the process is recreated; the screen then shows no title, text or image.
     */
    public static String sID, sTitle, sImage, sContent;
    /**
     * Both text views are filled even when the static values are null.
     */
    static String sJsonUrlGetBreakingNews;

    ProgressDialog pDialog;
    JSONObject jsonobject;
    JSONArray jsonarray;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eng_newsdetails);

        rightRL = findViewById(R.id.RightDrawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        ivImage = findViewById(R.id.ivImage);

        tvTitle.setText(sTitle);
        tvContent.setText(sContent);

        // This is a substring test against six listed extensions, so "x.PNG" and "x.Gif" load
        // nothing while "x.jpeg" loads.
        if (sImage != null && (sImage.contains(".jpg") || sImage.contains(".png") || sImage.contains(".gif") || sImage.contains(".JPG")
                || sImage.contains(".JPEG") || sImage.contains(".jpeg"))) {
            ivImage.setVisibility(View.VISIBLE);
            // The round logo is shown while the image loads and stays if the load fails.
            Picasso.with(this).load(sImage).error(R.drawable.logoround).placeholder(R.drawable.logoround).into(ivImage);

        }
    }
}
