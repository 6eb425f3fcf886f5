package com.dalsavik.darbessama;

import static com.dalsavik.darbessama.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Push messages reach MyFirebaseMessagingService; a data payload runs MyWorker through WorkManager. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String TAG = "MyFirebaseMsgService";
    @Test
    public void aDataMessageRunsTheWorkerAndANotificationOnlyMessageDoesNot() throws Exception {
        // The host's part, done once in the JVM (WorkManager is a singleton): Robolectric creates no
        // manifest provider, so start the one that initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dalsavik.darbessama.androidx-startup");
        deliver(message().putExtra("gcm.notification.body", "The path is open"));
        assertTrue(ShadowLog.getLogsForTag(TAG).stream()
                .anyMatch(log -> log.msg.equals("Message Notification Body: The path is open")));
        assertEquals(0, workerRuns().size());

        deliver(message().putExtra("station", "1"));
        await("MyWorker", () -> workerRuns().size() == 1 && workerRuns().get(0).getState() == WorkInfo.State.SUCCEEDED);
    }

    @Test
    public void aNewTokenIsLogged() {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2"));
        assertTrue(ShadowLog.getLogsForTag(TAG).stream().anyMatch(log -> log.msg.equals("Refreshed token: token-2")));
    }

    private static Intent message() {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "push-server");
    }

    private static void deliver(Intent intent) {
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private static List<WorkInfo> workerRuns() {
        try {
            return WorkManager.getInstance().getWorkInfosByTag(MyWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
