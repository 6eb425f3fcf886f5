package com.dalsavik.darbessama;

/**
 * Arabic emergency page: the Arabic About screen, its layout and drawer, with the emergency text.
 */
public class EmergencyArabicActivity extends AboutArabicActivity {

    /**
     * This override is the only change from AboutArabicActivity; Lang=ar asks for the Arabic text.
     */
    @Override
    String pageUrl() {
        return "http://content.example/app/JSON/GetEmergency.php?Lang=ar";
    }
}
