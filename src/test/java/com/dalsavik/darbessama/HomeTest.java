package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.await;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.startedScreen;
import static com.dalsavik.darbessama.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachHomeScreenRegistersTheDeviceWithThePushServer() {
        Object[][] homes = {{MainActivity.class, "device-english"}, {MainArabicActivity.class, "device-arabic"}};
        for (Object[] home : homes) {
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, (String) home[1]);
            start((Class<?>) home[0]);
            await("the registration of " + home[1], () -> FirebaseInstanceId.getInstance().getToken()
                    .equals(registrations().getProperty((String) home[1])));
        }
    }

    @Test
    public void theWelcomeAlertShowsOnTheFirstStartOnly() {
        start(MainActivity.class);
        AlertDialog welcome = welcomeAlert();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
        assertEquals("You are now registered to receive notifications.", shadowOf(welcome).getMessage().toString());
        welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isShowing());

        ShadowDialog.reset();
        start(MainArabicActivity.class);
        start(MainActivity.class);
        assertEquals(null, welcomeAlert());
    }

    @Test
    public void everyHomeButtonOpensItsScreen() {
        Object[][] buttons = {
                {MainActivity.class, R.id.btnfather, AboutActivity.class},
                {MainActivity.class, R.id.btndalil, GuideActivity.class},
                {MainActivity.class, R.id.btndarbessama, DarbessamaActivity.class},
                {MainActivity.class, R.id.btnmap, MapsActivity.class},
                {MainActivity.class, R.id.btnlibrary, LibraryActivity.class},
                {MainActivity.class, R.id.ivEmergency, EmergencyActivity.class},
                {MainActivity.class, R.id.btnpush, NewsActivity.class},
                {MainActivity.class, R.id.btnarabic, MainArabicActivity.class},
                {MainArabicActivity.class, R.id.abtnfather, AboutArabicActivity.class},
                {MainArabicActivity.class, R.id.abtndalil, GuideArabicActivity.class},
                {MainArabicActivity.class, R.id.abtndarbessama, DarbessamaArabicActivity.class},
                {MainArabicActivity.class, R.id.abtnmap, MapsArabicActivity.class},
                {MainArabicActivity.class, R.id.abtnlibrary, LibraryArabicActivity.class},
                {MainArabicActivity.class, R.id.ivEmergency, EmergencyArabicActivity.class},
                {MainArabicActivity.class, R.id.btnpush, NewsArabicActivity.class},
                {MainArabicActivity.class, R.id.btnenglish, MainActivity.class},
        };
        for (Object[] button : buttons) {
            Activity home = start((Class<?>) button[0]);
            assertEquals(View.VISIBLE, home.findViewById((Integer) button[1]).getVisibility());
            tap(home, (Integer) button[1]);
            assertEquals(((Class<?>) button[2]).getName(), startedScreen(home));
            assertTrue(home.isFinishing());
        }
    }

    /** The shown alert that is not a progress dialog, or null. */
    private static AlertDialog welcomeAlert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static Properties registrations() {
        Properties stored = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("backend.registrations"))) {
            stored.load(in);
        } catch (IOException e) {
            // not written yet
        }
        return stored;
    }
}
