package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.startedScreen;
import static com.dalsavik.darbessama.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void eachChoiceOpensItsHomeScreen() {
        Object[][] choices = {
                {R.id.imageView5, MainActivity.class, "english"},
                {R.id.imageView4, MainArabicActivity.class, "arabic"},
        };
        for (Object[] choice : choices) {
            LanguageActivity screen = AppDriver.start(LanguageActivity.class);
            tap(screen, (Integer) choice[0]);
            assertEquals(((Class<?>) choice[1]).getName(), startedScreen(screen));
            assertEquals(choice[2], MainActivity.sLang);
            assertTrue(screen.isFinishing());
        }
    }
}
