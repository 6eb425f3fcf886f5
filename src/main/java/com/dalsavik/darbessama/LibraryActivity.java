package com.dalsavik.darbessama;

/**
 * English library page: the English About screen, its layout and drawer, with the library text.
 */
public class LibraryActivity extends AboutActivity {

    @Override
    String pageUrl() {
        return "http://content.example/app/JSON/GetLibrary.php?Lang=eng";
    }
}
