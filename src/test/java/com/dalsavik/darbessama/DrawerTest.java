/*
 * Checks navigation on every content screen in both languages, and that a screen left while it
 * downloads loses its progress dialog. The first test builds a table pairing a lazy opener for
 * each screen with the screen the back key must start. For each screen it opens the drawer through
 * the header's menu button and checks that Back finishes the screen without starting another. It
 * then taps each drawer entry, checking the screen it starts, and presses the back key. The second
 * test holds background work in a paused executor, so each download finishes only after its screen
 * is destroyed and its windows are closed.
 */
package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.await;
import static com.dalsavik.darbessama.AppDriver.openStation;
import static com.dalsavik.darbessama.AppDriver.start;
import static com.dalsavik.darbessama.AppDriver.startedScreen;
import static com.dalsavik.darbessama.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The header's Back and menu buttons, every drawer entry and the back key, on every content screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * ENTRIES, ENGLISH_TARGETS and ARABIC_TARGETS are parallel arrays: the entry at index i must
     * start the target at index i for the language under test. For example, R.id.sidebtn1 at index
     * 3 leads to DarbessamaActivity or DarbessamaArabicActivity. A new entry needs its target at
     * the same position in both target arrays.
     */
    private static final int[] ENTRIES = {
            R.id.sidehome, R.id.sidebtn, R.id.sidebtn0, R.id.sidebtn1, R.id.sidebtn2, R.id.sidebtn3, R.id.sidebtn4};
    private static final Class<?>[] ENGLISH_TARGETS = {MainActivity.class, MapsActivity.class, GuideActivity.class,
            DarbessamaActivity.class, AboutActivity.class, LibraryActivity.class, NewsActivity.class};
    private static final Class<?>[] ARABIC_TARGETS = {MainArabicActivity.class, MapsArabicActivity.class,
            GuideArabicActivity.class, DarbessamaArabicActivity.class, AboutArabicActivity.class,
            LibraryArabicActivity.class, NewsArabicActivity.class};

    @Test
    public void everyContentScreenNavigatesByHeaderDrawerAndBackKey() {
        for (boolean arabic : new boolean[] {false, true}) {
            Class<?> home = arabic ? MainArabicActivity.class : MainActivity.class;
            Class<?> guide = arabic ? GuideArabicActivity.class : GuideActivity.class;
            Class<?> map = arabic ? MapsArabicActivity.class : MapsActivity.class;
            // Each row holds a Supplier that opens a fresh screen, and the screen the back key
            // must start. Station and tab screens go back to the guide list, the details screen
            // goes back to the map, and the rest go home. Because the openers are lazy, each
            // screen is built only when its row runs.
            Object[][] screens = {
                    {opener(arabic ? AboutArabicActivity.class : AboutActivity.class), home},
                    {opener(arabic ? DarbessamaArabicActivity.class : DarbessamaActivity.class), home},
                    {opener(arabic ? LibraryArabicActivity.class : LibraryActivity.class), home},
                    {opener(arabic ? EmergencyArabicActivity.class : EmergencyActivity.class), home},
                    {opener(arabic ? NewsArabicActivity.class : NewsActivity.class), home},
                    {opener(guide), home},
                    {opener(map), home},
                    {(Supplier<Activity>) () -> openStation(arabic, 0), guide},
                    {tab(arabic, R.id.tvTab2), guide},
                    {tab(arabic, R.id.tvTab3), guide},
                    {tab(arabic, R.id.tvTab4), guide},
                    {(Supplier<Activity>) () -> AppDriver.openDetails(arabic), map},
            };
            for (Object[] row : screens) {
                // The cast is unchecked because the table is Object[][]; column 0 holds a
                // Supplier<Activity> in every row.
                @SuppressWarnings("unchecked")
                Activity screen = ((Supplier<Activity>) row[0]).get();
                String name = screen.getClass().getSimpleName();

                DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
                // The menu button has no id here, so it is found by its label, which is the Arabic
                // one on Arabic screens.
                headerButton(screen, arabic ? "القائمة" : "Menu").performClick();
                // the host draws frames; each frame moves the drawer on
                await("the drawer of " + name, () -> {
                    // computeScroll does what a drawn frame would do and moves the slide on.
                    // Without it the drawer never reaches the open state, and await fails after 20
                    // s.
                    drawer.computeScroll();
                    return drawer.isDrawerOpen(screen.findViewById(R.id.RightDrawer));
                });

                // Back must finish the screen without starting another. startedScreen pops the
                // next started intent, so null also means the queue is empty before the drawer
                // taps begin.
                headerButton(screen, arabic ? "رجوع" : "Back").performClick();
                assertTrue(name, screen.isFinishing());
                assertNull(name, startedScreen(screen));

                // The screen is already finishing, but performClick still runs each entry's
                // handler. Each check pops the intent its own tap started, so one entry's result
                // cannot leak into the next.
                for (int i = 0; i < ENTRIES.length; i++) {
                    tap(screen, ENTRIES[i]);
                    assertEquals(name, (arabic ? ARABIC_TARGETS : ENGLISH_TARGETS)[i].getName(), startedScreen(screen));
                }
                // The back key is pressed last, and the screen it starts must be the one in column
                // 1 of the row.
                screen.onBackPressed();
                assertEquals(name, ((Class<?>) row[1]).getName(), startedScreen(screen));
            }
        }
    }

    /** A screen left while it downloads: the host takes its windows down, the download ends later. */
    @Test
    public void leavingAScreenWhileItLoadsTakesItsDialogAlong() {
        // While the executor is paused, AsyncTask background work waits until runAll, so the test
        // chooses when each download's background part runs relative to the screen's lifecycle.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (Class<?> screen : AppDriver.LOADING_SCREENS) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // Running the queued work once and idling the main looper brings the screen to a point
            // where its dialog must still be showing, which the assert requires.
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            ProgressDialog loading = ReflectionHelpers.getField(controller.get(), "pDialog");
            assertTrue(screen.getSimpleName(), loading.isShowing());

            // The screen is taken to destroyed, and closeAll removes the windows registered under
            // its class name. Then the remaining background work and main-looper callbacks run,
            // and the dialog captured earlier must no longer show.
            controller.pause().stop().destroy();
            WindowManagerGlobal.getInstance().closeAll(null, screen.getName(), "Activity");
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen.getSimpleName(), loading.isShowing());
        }
    }

    /**
     * Defers start so the screen is built only when its row is reached.
     */
    private static Supplier<Activity> opener(Class<?> screen) {
        return () -> start(screen);
    }

    /**
     * A tab screen is reached through station 0 of the language, the same path a person takes.
     */
    private static Supplier<Activity> tab(boolean arabic, int tab) {
        return () -> GuideTest.openTab(openStation(arabic, 0), tab);
    }

    /**
     * Searches the whole decor view by text. A missing label gives null, and the caller's
     * performClick then throws.
     */
    private static View headerButton(Activity screen, String label) {
        return find(screen.getWindow().getDecorView(), label);
    }

    /**
     * Depth-first and pre-order: a node is checked before its children, and children are visited
     * in index order. The first Button whose text has the same characters as label wins.
     */
    private static View find(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
