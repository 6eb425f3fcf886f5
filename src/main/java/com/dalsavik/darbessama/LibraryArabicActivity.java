package com.dalsavik.darbessama;

/**
 * Arabic library page: the Arabic About screen, its layout and drawer, with the library text.
 */
public class LibraryArabicActivity extends AboutArabicActivity {

    @Override
    String pageUrl() {
        return "http://content.example/app/JSON/GetLibrary.php?Lang=ar";
    }
}
