/*
 * Exercises the guide screens in English and Arabic against the texts the backend holds for the
 * first station, kept in ENGLISH and ARABIC. Each test reaches its screen the way a person does,
 * through the guide list, a row and then a tab. It waits for the download where there is one and
 * reads views by id. The hymn tests register media with ShadowMediaPlayer and follow the player's
 * state through the play, pause, restart and stop buttons. openTab and assertTabs are also used
 * from other tests, and DrawerTest relies on openTab.
 */
package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.awaitLoaded;
import static com.dalsavik.darbessama.AppDriver.next;
import static com.dalsavik.darbessama.AppDriver.openStation;
import static com.dalsavik.darbessama.AppDriver.rowView;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.tap;
import static com.dalsavik.darbessama.AppDriver.tapRow;
import static com.dalsavik.darbessama.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The guide: the station list, a station, and its reading, meditation and hymn tabs. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /** What the backend stand-in holds for station 1, by language: station, reading, meditation, hymn. */
    static final String[][] ENGLISH = {
            {"The Spring", "The path begins at the old spring below the village."},
            {"Reading at the Spring", "Whoever drinks of this water will thirst again."},
            {"Meditation at the Spring", "Sit by the water and listen."},
            {"Hymn of the Spring", "Like a deer that longs for running streams."}};
    /**
     * Rows match ENGLISH row for row: 0 station, 1 reading, 2 meditation, 3 hymn. Column 0 is the
     * title and column 1 the body. assertGuideText picks a row by its text argument, so the order
     * matters.
     */
    static final String[][] ARABIC = {
            {"النبع", "يبدأ الدرب عند النبع القديم أسفل القرية."},
            {"قراءة عند النبع", "كل من يشرب من هذا الماء يعطش أيضا."},
            {"تأمل عند النبع", "اجلس قرب الماء واصغ."},
            {"ترنيمة النبع", "كما يشتاق الإيل إلى جداول المياه."}};

    @Test
    public void guideListsTheStationsAndOpensTheTappedOne() {
        // Each row gives the screen, the id of its heading view, which differs between the two
        // layouts, the heading text, and the titles of rows 0 and 1.
        Object[][] guides = {
                {GuideActivity.class, R.id.tvTitle, "Stations of the Path", "The Spring", "The Cedar Grove"},
                {GuideArabicActivity.class, R.id.tvTitle1, "محطات الدرب", "النبع", "غابة الأرز"},
        };
        for (Object[] guide : guides) {
            Activity screen = start((Class<?>) guide[0]);
            // rowView waits until the adapter has row 0, then builds that row's view so its title
            // can be read.
            assertEquals(guide[3], ((TextView) rowView(screen, 0).findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(guide[2], text(screen, (Integer) guide[1]));
            // Tapping row 1 rather than row 0 shows that the screen opens the tapped station, not
            // always the first.
            tapRow(screen, 1);
            Activity station = next(screen);
            assertEquals(guide[4], text(station, R.id.tvTitle));
        }
    }

    @Test
    public void stationShowsItsTextAndImageAndItsTabsOpenTheOtherTexts() {
        for (boolean arabic : new boolean[] {false, true}) {
            String[][] texts = arabic ? ARABIC : ENGLISH;
            // The station screen is not among LOADING_SCREENS, so its texts are read without
            // awaitLoaded.
            Activity station = openStation(arabic, 0);
            assertEquals(texts[0][0], text(station, R.id.tvTitle));
            assertEquals(texts[0][1], text(station, R.id.tvContent));
            assertEquals(View.VISIBLE, station.findViewById(R.id.ivImage).getVisibility());
            // The opener is a function of the language because openTab finishes the screen it taps
            // on, so assertTabs needs a fresh station for each tab.
            assertTabs(arabic, a -> openStation(a, 0), new int[] {R.id.tvTab2, R.id.tvTab3, R.id.tvTab4});
        }
    }

    @Test
    public void readingShowsTheStationReading() {
        // The reading is text row 1, reached by tab 2. The English screen offers tabs 1 and 3,
        // while the Arabic one offers tabs 1, 3 and 4, so the two lists differ.
        assertGuideText(1, R.id.tvTab2, new int[] {R.id.tvTab1, R.id.tvTab3}, new int[] {R.id.tvTab1, R.id.tvTab3, R.id.tvTab4});
    }

    @Test
    public void meditationShowsTheStationMeditation() {
        assertGuideText(2, R.id.tvTab3, new int[] {R.id.tvTab1, R.id.tvTab2, R.id.tvTab4}, new int[] {R.id.tvTab1, R.id.tvTab2, R.id.tvTab4});
    }

    @Test
    public void hymnShowsTheStationHymn() {
        assertGuideText(3, R.id.tvTab4, new int[] {R.id.tvTab1, R.id.tvTab2, R.id.tvTab3}, new int[] {R.id.tvTab1, R.id.tvTab2, R.id.tvTab3});
    }

    @Test
    public void hymnPlaysPausesResumesAndStopsTheStationAudio() {
        // Registers a 180000 ms stream for that address with a preparation delay of 0 ms, so play
        // can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://content.example/audio/hymn1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        for (boolean arabic : new boolean[] {false, true}) {
            Activity hymn = openTab(openStation(arabic, 0), R.id.tvTab4);
            awaitLoaded(hymn);
            tap(hymn, R.id.btnplay);
            MediaPlayer player = ReflectionHelpers.getField(hymn, "mediaPlayer");
            assertTrue(player.isPlaying());
            assertPlayShown(hymn, false);

            // Advancing the main looper by 5 s moves the player's position on, so the paused
            // position must be at least 5000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            tap(hymn, R.id.btnpause);
            assertFalse(player.isPlaying());
            int pausedAt = player.getCurrentPosition();
            assertTrue(pausedAt >= 5000);

            // Restart resumes from the pause point rather than from zero, so the position must not
            // drop below pausedAt.
            tap(hymn, R.id.btnrestart);
            assertTrue(player.isPlaying());
            assertTrue(player.getCurrentPosition() >= pausedAt);

            // Stop must leave the player STOPPED and bring back play in place of restart.
            tap(hymn, R.id.btnstop);
            assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
            assertPlayShown(hymn, true);
        }
    }

    /**
     * Play and restart swap places. When shown is true, play and its icon are VISIBLE while
     * restart and its icon are INVISIBLE, and the reverse holds when it is false.
     */
    private static void assertPlayShown(Activity hymn, boolean shown) {
        int play = shown ? View.VISIBLE : View.INVISIBLE;
        int restart = shown ? View.INVISIBLE : View.VISIBLE;
        assertEquals(play, hymn.findViewById(R.id.btnplay).getVisibility());
        assertEquals(play, hymn.findViewById(R.id.ivPlay).getVisibility());
        assertEquals(restart, hymn.findViewById(R.id.btnrestart).getVisibility());
        assertEquals(restart, hymn.findViewById(R.id.ivRestart).getVisibility());
    }

    /** The stream loads in the background: play returns at once, and a stop while it loads keeps it silent. */
    @Test
    public void playDoesNotHoldTheScreenWhileTheStreamLoads() {
        // This time preparation takes 3000 ms, so a play that waited for the stream would cost at
        // least that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://content.example/audio/hymn1.mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 3000));
        for (boolean arabic : new boolean[] {false, true}) {
            Activity hymn = openTab(openStation(arabic, 0), R.id.tvTab4);
            awaitLoaded(hymn);
            // Uptime is measured across the click alone and must stay under the 3000 ms delay.
            // Idling for 3 s afterwards lets the preparation finish.
            long before = SystemClock.uptimeMillis();
            hymn.findViewById(R.id.btnplay).performClick();
            assertTrue(SystemClock.uptimeMillis() - before < 3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            MediaPlayer player = ReflectionHelpers.getField(hymn, "mediaPlayer");
            assertTrue(player.isPlaying());

            // Stop, play and stop in quick succession end with a stop during loading. The field is
            // read again rather than reusing player, so whichever player it holds after these taps
            // must be silent once the 3 s have passed.
            tap(hymn, R.id.btnstop);
            tap(hymn, R.id.btnplay);
            tap(hymn, R.id.btnstop);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(((MediaPlayer) ReflectionHelpers.getField(hymn, "mediaPlayer")).isPlaying());
        }
    }

    /** A station screen restored after its process was recreated: no row has set its fields. */
    @Test
    public void stationRestoredWithoutItsRowOpensEmpty() {
        // Clears the static fields of both station classes, so each screen starts as if no row had
        // set them. The test expects an empty title and a GONE image.
        GuidestationActivity.sTitle = GuidestationActivity.sContent = GuidestationActivity.sImage = null;
        GuidestationArabicActivity.sTitle = GuidestationArabicActivity.sContent = GuidestationArabicActivity.sImage = null;
        for (Class<?> station : new Class<?>[] {GuidestationActivity.class, GuidestationArabicActivity.class}) {
            Activity screen = start(station);
            assertEquals("", text(screen, R.id.tvTitle));
            assertEquals(View.GONE, screen.findViewById(R.id.ivImage).getVisibility());
        }
    }

    /** Station 2 has no hymn: the backend answers an empty list, which has none of the keys. */
    @Test
    public void anAnswerWithoutTheKeysLeavesTheLayoutTextAndClosesTheDialog() {
        // Row 1 is the second station; the title must be that station's, while the reading title
        // and body stay empty.
        for (boolean arabic : new boolean[] {false, true}) {
            Activity hymn = openTab(openStation(arabic, 1), R.id.tvTab4);
            awaitLoaded(hymn);
            assertEquals(arabic ? "غابة الأرز" : "The Cedar Grove", text(hymn, R.id.tvTitle));
            assertEquals("", text(hymn, R.id.tvTitlereading));
            assertEquals("", text(hymn, R.id.tvContent));
        }
    }

    /** The text of one tab of station 1, in both languages, and the tabs that lead on from it. */
    private static void assertGuideText(int text, int tab, int[] englishTabs, int[] arabicTabs) {
        // text selects the row of ENGLISH or ARABIC. For example, text 2 expects the meditation
        // title and body, while tvTitle always shows the station title from row 0.
        for (boolean arabic : new boolean[] {false, true}) {
            String[][] texts = arabic ? ARABIC : ENGLISH;
            Activity screen = openTab(openStation(arabic, 0), tab);
            awaitLoaded(screen);
            assertEquals(texts[0][0], text(screen, R.id.tvTitle));
            assertEquals(texts[text][0], text(screen, R.id.tvTitlereading));
            assertEquals(texts[text][1], text(screen, R.id.tvContent));
            assertTabs(arabic, a -> openTab(openStation(a, 0), tab), arabic ? arabicTabs : englishTabs);
        }
    }

    /** Each tab opens its screen of the same language, for the same station. */
    static void assertTabs(boolean arabic, Function<Boolean, Activity> open, int[] tabs) {
        // Each tab is opened from a new screen built by open, because openTab leaves the previous
        // one finishing. Station screens are not among LOADING_SCREENS, so awaitLoaded is skipped
        // for them.
        for (int tab : tabs) {
            Activity target = openTab(open.apply(arabic), tab);
            assertEquals(tabScreen(arabic, tab), target.getClass());
            if (!(target instanceof GuidestationActivity || target instanceof GuidestationArabicActivity)) {
                awaitLoaded(target);
            }
            assertEquals((arabic ? ARABIC : ENGLISH)[0][0], text(target, R.id.tvTitle));
        }
    }

    /**
     * The tapped screen must finish, and next builds the started screen from its intent, so any
     * extras it carries reach the new screen.
     */
    static Activity openTab(Activity from, int tab) {
        tap(from, tab);
        assertTrue(from.isFinishing());
        return next(from);
    }

    /**
     * Maps a tab id to the class it must open. Any id other than tabs 1 to 3 falls through to the
     * hymn screen.
     */
    private static Class<?> tabScreen(boolean arabic, int tab) {
        if (tab == R.id.tvTab1) {
            return arabic ? GuidestationArabicActivity.class : GuidestationActivity.class;
        } else if (tab == R.id.tvTab2) {
            return arabic ? GuidereadingArabicActivity.class : GuidereadingActivity.class;
        } else if (tab == R.id.tvTab3) {
            return arabic ? GuidemeditationArabicActivity.class : GuidemeditationActivity.class;
        }
        return arabic ? GuidehymnArabicActivity.class : GuidehymnActivity.class;
    }
}
