package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.awaitLoaded;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.tap;
import static com.dalsavik.darbessama.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    @Test
    public void overviewShowsItsTextAndOpensEachLink() {
        Object[][] screens = {
                {DarbessamaActivity.class, "Overview", "Twelve kilometres, two stations, one day of walking.",
                        "http://www.site.example", "https://www.facebook.com/ExamplePage"},
                {DarbessamaArabicActivity.class, "نظرة عامة", "اثنا عشر كيلومترا، محطتان، يوم واحد من المشي.",
                        "http://www.org.example", "https://www.facebook.com/examplepage"},
        };
        for (Object[] overview : screens) {
            Activity screen = start((Class<?>) overview[0]);
            awaitLoaded(screen);
            assertEquals(overview[1], text(screen, R.id.tvTitle));
            assertEquals(overview[2], text(screen, R.id.tvContent));
            Object[][] links = {
                    {R.id.btnweb, overview[3]},
                    {R.id.btnfb, overview[4]},
                    {R.id.btninsta, "https://www.instagram.com/examplepage/"},
                    {R.id.btnyoutube, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"},
            };
            for (Object[] link : links) {
                tap(screen, (Integer) link[0]);
                Intent opened = shadowOf(screen).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(link[1], opened.getDataString());
            }
        }
    }

    @Test
    public void callAsksForThePermissionFirstThenCalls() {
        Object[][] screens = {{DarbessamaActivity.class, "tel:0000000000"}, {DarbessamaArabicActivity.class, "tel:5550000000"}};
        for (Object[] overview : screens) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
            Activity screen = start((Class<?>) overview[0]);
            tap(screen, R.id.btncall);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE},
                    shadowOf(screen).getLastRequestedPermission().requestedPermissions);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            tap(screen, R.id.btncall);
            Intent call = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(overview[1], call.getDataString());
        }
    }
}
