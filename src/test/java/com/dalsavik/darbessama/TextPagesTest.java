package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.awaitLoaded;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextPagesTest {

    @Test
    public void aboutPagesShowTheBackendTextOfTheirLanguage() {
        assertPages(new Object[][] {
                {AboutActivity.class, "About the Path", "A walking path of prayer that links the old shrines of the valley."},
                {AboutArabicActivity.class, "عن الدرب", "درب صلاة يربط المزارات القديمة في الوادي."},
        });
    }

    @Test
    public void libraryAndEmergencyPagesShowTheBackendTextOfTheirLanguage() {
        assertPages(new Object[][] {
                {LibraryActivity.class, "Library", "Books and booklets on the history of the path."},
                {LibraryArabicActivity.class, "المكتبة", "كتب وكتيبات عن تاريخ الدرب."},
                {EmergencyActivity.class, "Emergency", "Call 112 for help on the path."},
                {EmergencyArabicActivity.class, "طوارئ", "اتصل بالرقم 112 لطلب المساعدة على الدرب."},
        });
    }

    private static void assertPages(Object[][] pages) {
        for (Object[] page : pages) {
            Activity screen = start((Class<?>) page[0]);
            awaitLoaded(screen);
            assertEquals(page[1], text(screen, R.id.tvTitle));
            assertEquals(page[2], text(screen, R.id.tvContent));
        }
    }
}
