package com.dalsavik.darbessama;

/**
 * English emergency page: the English About screen, its layout and drawer, with the emergency text.
 */
public class EmergencyActivity extends AboutActivity {

    /**
     * This override is the only change from AboutActivity; Lang=eng asks for the English text.
     */
    @Override
    String pageUrl() {
        return "http://content.example/app/JSON/GetEmergency.php?Lang=eng";
    }
}
