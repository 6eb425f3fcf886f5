package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.awaitLoaded;
import static com.dalsavik.darbessama.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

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

    /** The probe gets through, the download does not: its server can't be reached. */
    @Test
    public void whenTheDownloadFailsEveryScreenSaysSoAndClosesItsDialog() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy unreachable = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
        ProxySelector hosts = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(uri.getHost().equals("www.google.com") ? Proxy.NO_PROXY : unreachable);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            for (Class<?> screen : AppDriver.LOADING_SCREENS) {
                ShadowToast.reset();
                Activity activity = start(screen);
                awaitLoaded(activity);
                assertEquals(screen.getSimpleName(), "Please check your internet connection and try again.",
                        ShadowToast.getTextOfLatestToast());
            }
        } finally {
            ProxySelector.setDefault(hosts);
        }
    }
}
