package com.dalsavik.darbessama;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages and token refreshes. A data payload triggers a WorkManager job; a
 * notification payload is only logged.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			// Hand the work over to WorkManager.
			scheduleJob();

		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}
	}

	/**
	 * Called when the FCM registration token is refreshed.
	 */
	@Override
	public void onNewToken(String token) {

		Log.d(TAG, "Refreshed token: " + token);

		// sendRegistrationToServer is empty, so a refreshed token reaches the server only when a
		// home screen runs registerOnFCM again.
		sendRegistrationToServer(token);
	}

	/**
	 * Schedule a job using WorkManager.
	 */
   private void scheduleJob() {
       // This one-time request has no constraints or input data, so MyWorker gets none of the
       // message content.
       OneTimeWorkRequest work= new OneTimeWorkRequest.Builder(MyWorker.class).build();
       WorkManager.getInstance().beginWith(work).enqueue();
   }

	/**
	 * Handle a message right away; only logs.
	 */
	private void handleNow() {
		Log.d(TAG, "Short lived task is done.");
	}

	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param messageBody FCM message body received.
	 */
	private void sendNotification(String messageBody) {
		// CLEAR_TOP reuses an existing MainActivity in the task. FLAG_ONE_SHOT makes the
		// PendingIntent usable once.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.drawable.logopng)
						.setContentTitle(getString(R.string.fcm_message))
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId,
					"Channel human readable title",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// The fixed ID 0 means each new notification replaces the previous one.
		notificationManager.notify(0
                /* ID of notification */, notificationBuilder.build());
	}

	/**
	 * Does nothing; the token is not sent anywhere from here.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
	}
}
