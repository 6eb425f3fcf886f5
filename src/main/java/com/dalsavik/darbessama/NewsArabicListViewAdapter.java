/*
 * Turns the list of row maps built by NewsArabicActivity into list rows that show only the title.
 * A tapped row stores its ID, title, image and content in NewsDetailsArabicActivity's static
 * fields and then starts that screen. The keys come from NewsArabicActivity's constants.
 */
package com.dalsavik.darbessama;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class which handles the custom list view adapter information
 */
@SuppressLint("ViewHolder")
public class NewsArabicListViewAdapter extends BaseAdapter
{
    Context context;

    LayoutInflater inflater;
    TextView tvTitle, tvDateTime;
    ImageView ivImage;

    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<>();

    public NewsArabicListViewAdapter(Context context, ArrayList<HashMap<String, String>> arraylist)
    {
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        data = arraylist;

    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is ignored, which is what the
        // ViewHolder lint suppression covers.
        View itemView = inflater.inflate(R.layout.news_listview_item, parent, false);

        resultp = data.get(position);

        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(resultp.get(NewsArabicActivity.sTitle));


        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the row again by its captured position, because the shared resultp field
                // holds whichever row was drawn last.
                resultp = data.get(position);

                Intent intent = new Intent(context, NewsDetailsArabicActivity.class);

                // The details screen reads these statics in its onCreate, so they must be set
                // before startActivity.
                NewsDetailsArabicActivity.sID = resultp.get(NewsArabicActivity.sID);
                NewsDetailsArabicActivity.sTitle = resultp.get(NewsArabicActivity.sTitle);
                NewsDetailsArabicActivity.sImage = resultp.get(NewsArabicActivity.sImage);
                NewsDetailsArabicActivity.sContent = resultp.get(NewsArabicActivity.sContent);
                context.startActivity(intent);

            }
        });

        return itemView;
    }

}
