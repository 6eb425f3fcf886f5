package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.next;
import static com.dalsavik.darbessama.AppDriver.rowView;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.tapRow;
import static com.dalsavik.darbessama.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Row 1 has an image URL, row 2 none: only the first details screen shows an image. */
    @Test
    public void newsListsTheItemsAndARowOpensItsDetails() {
        Object[][] rows = {
                {0, "The path reopens in spring", "After the winter works the whole path is open again.", View.VISIBLE},
                {1, "New signs at the grove", "Bilingual signs now mark every station.", View.GONE},
        };
        for (Class<?> list : new Class<?>[] {NewsActivity.class, NewsArabicActivity.class}) {
            for (Object[] row : rows) {
                Activity news = start(list);
                assertEquals(row[1], ((TextView) rowView(news, (Integer) row[0]).findViewById(R.id.tvTitle)).getText().toString());
                tapRow(news, (Integer) row[0]);
                Activity details = next(news);
                assertEquals(list == NewsActivity.class ? NewsDetailsActivity.class : NewsDetailsArabicActivity.class,
                        details.getClass());
                assertEquals(row[1], text(details, R.id.tvTitle));
                assertEquals(row[2], text(details, R.id.tvContent));
                assertEquals(row[3], details.findViewById(R.id.ivImage).getVisibility());
            }
        }
    }

    /** A details screen restored after its process was recreated: no row has set its fields. */
    @Test
    public void detailsRestoredWithoutTheirRowOpenEmpty() {
        NewsDetailsActivity.sTitle = NewsDetailsActivity.sContent = NewsDetailsActivity.sImage = null;
        NewsDetailsArabicActivity.sTitle = NewsDetailsArabicActivity.sContent = NewsDetailsArabicActivity.sImage = null;
        for (Class<?> details : new Class<?>[] {NewsDetailsActivity.class, NewsDetailsArabicActivity.class}) {
            Activity screen = start(details);
            assertEquals("", text(screen, R.id.tvTitle));
            assertEquals(View.GONE, screen.findViewById(R.id.ivImage).getVisibility());
        }
    }
}
