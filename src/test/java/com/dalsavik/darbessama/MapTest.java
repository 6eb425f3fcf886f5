package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.startedScreen;
import static com.dalsavik.darbessama.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map of the stations, and a station's details reached from its marker. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void mapShowsAMarkerPerStationAndAMarkerOpensThatStation() {
        Object[][] maps = {
                {MapsActivity.class, "The Spring", "The Cedar Grove", GuidestationsActivity.class},
                {MapsArabicActivity.class, "النبع", "غابة الأرز", GuidestationsArabicActivity.class},
        };
        for (Object[] map : maps) {
            Activity screen = start((Class<?>) map[0]);
            ViewGroup markers = AppDriver.markers(screen);
            assertEquals(map[1], ((Button) markers.getChildAt(0)).getText().toString());
            assertEquals(map[2], ((Button) markers.getChildAt(1)).getText().toString());
            markers.getChildAt(1).performClick();
            assertEquals(((Class<?>) map[3]).getName(), startedScreen(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void detailsFromAMarkerShowThatStationAndItsTabs() {
        for (boolean arabic : new boolean[] {false, true}) {
            String[][] texts = arabic ? GuideTest.ARABIC : GuideTest.ENGLISH;
            Activity details = AppDriver.openDetails(arabic);
            assertEquals(texts[0][0], text(details, R.id.tvTitle));
            assertEquals(texts[0][1], text(details, R.id.tvContent));
            assertEquals(View.VISIBLE, details.findViewById(R.id.ivImage).getVisibility());
            GuideTest.assertTabs(arabic, AppDriver::openDetails, new int[] {R.id.tvTab2, R.id.tvTab3, R.id.tvTab4});

            details.onBackPressed();
            assertEquals((arabic ? MapsArabicActivity.class : MapsActivity.class).getName(), startedScreen(details));
        }
    }
}
