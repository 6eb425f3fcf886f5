/*
 * Lets the user choose the app language: each image stores the choice in MainActivity.sLang and
 * opens the matching main screen.
 */
package com.dalsavik.darbessama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LanguageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // sLang is set before the start, and finish() removes this picker, so back from the
            // main screen does not return here.
            case R.id.imageView4:
                Intent intent = new Intent(LanguageActivity.this, MainArabicActivity.class);
                MainActivity.sLang = "arabic";
                startActivity(intent);
                finish();
                break;
            case R.id.imageView5:
                intent = new Intent(LanguageActivity.this, MainActivity.class);
                MainActivity.sLang = "english";
                startActivity(intent);
                finish();
                break;

        }

    }
}
