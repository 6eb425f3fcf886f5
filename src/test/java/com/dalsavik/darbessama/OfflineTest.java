package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void withoutANetworkEveryScreenSaysSoAndDownloadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Class<?>[] screens = {MainActivity.class, MainArabicActivity.class, AboutActivity.class,
                AboutArabicActivity.class, DarbessamaActivity.class, DarbessamaArabicActivity.class,
                GuideActivity.class, GuideArabicActivity.class, NewsActivity.class, NewsArabicActivity.class,
                LibraryActivity.class, LibraryArabicActivity.class, EmergencyActivity.class,
                EmergencyArabicActivity.class, MapsActivity.class, MapsArabicActivity.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            Activity activity = start(screen);
            assertEquals(screen.getSimpleName(), "Please check your internet connection and try again.",
                    ShadowToast.getTextOfLatestToast());
            assertNull(screen.getSimpleName(), ReflectionHelpers.getField(activity, "pDialog"));
        }
    }
}
