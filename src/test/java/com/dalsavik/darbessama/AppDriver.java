package com.dalsavik.darbessama;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app's screens the way a person and the host would: start, tap, wait, read. */
final class AppDriver {
    /** Every screen that probes, then downloads its JSON behind a progress dialog. */
    static final Class<?>[] LOADING_SCREENS = {AboutActivity.class, AboutArabicActivity.class,
            DarbessamaActivity.class, DarbessamaArabicActivity.class, GuideActivity.class, GuideArabicActivity.class,
            GuidestationsActivity.class, GuidestationsArabicActivity.class, GuidereadingActivity.class,
            GuidereadingArabicActivity.class, GuidemeditationActivity.class, GuidemeditationArabicActivity.class,
            GuidehymnActivity.class, GuidehymnArabicActivity.class, NewsActivity.class, NewsArabicActivity.class,
            MapsActivity.class, MapsArabicActivity.class};

    private AppDriver() {
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Class<?> screen) {
        // setup() runs create, start and resume and makes the screen visible. The unchecked cast
        // lets callers assign any Activity type; a wrong type fails at the caller's assignment.
        return (T) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    /** Starts the screen that {@code from} asked for, with its intent, as the host would. */
    static Activity next(Activity from) {
        // Reading the next started intent also removes it, so a later call sees only the screen
        // started after this one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the intent gives the new screen its extras, as the host would.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String startedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started. DrawerTest relies on this to check that Back only
        // finishes.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock too, until the condition holds, for at most 20 s. */
    static void await(String what, BooleanSupplier condition) {
        // The deadline uses wall time, not the looper clock: the download runs on real threads
        // against another process, so real time must pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the looper clock on by 20 ms. The sleep below gives background
            // threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the probe and the download are over: the screen's progress dialog is closed. */
    static void awaitLoaded(Activity screen) {
        await("the download of " + screen.getClass().getSimpleName(), () -> {
            // Null until the screen has created its dialog, so a screen that has not begun loading
            // does not count as loaded.
            ProgressDialog dialog = ReflectionHelpers.getField(screen, "pDialog");
            return dialog != null && !dialog.isShowing();
        });
    }

    /** Waits for the list's rows, then taps one as a person would. */
    static void tapRow(Activity screen, int row) {
        rowView(screen, row).performClick();
    }

    static View rowView(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.lvBreakingNews);
        // getView is only valid below getCount(); for example, row 1 needs at least 2 rows.
        await("row " + row, () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        return list.getAdapter().getView(row, null, list);
    }

    /** The guide list of the language, then the station of that row. */
    static Activity openStation(boolean arabic, int row) {
        Activity guide = start(arabic ? GuideArabicActivity.class : GuideActivity.class);
        tapRow(guide, row);
        return next(guide);
    }

    /** The map of the language, then the details of the first station's marker. */
    static Activity openDetails(boolean arabic) {
        Activity map = start(arabic ? MapsArabicActivity.class : MapsActivity.class);
        markers(map).getChildAt(0).performClick();
        Activity details = next(map);
        awaitLoaded(details);
        return details;
    }

    /** The map's markers, once both stations are on it. */
    static ViewGroup markers(Activity map) {
        MapView view = map.findViewById(R.id.map);
        await("the markers", () -> view.getChildCount() == 2);
        return view;
    }
}
