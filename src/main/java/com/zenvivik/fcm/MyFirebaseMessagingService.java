/*
 * Receives Firebase Cloud Messaging events: each refreshed registration token is saved in
 * preferences under "fcm_id", and each incoming message becomes a system notification that opens
 * MainActivity. onMessageReceived copies the data payload into the shared data field, then
 * sendNotification sets up the channel, the tap intent and the notification. Every notification is
 * posted with id 1, so a new message replaces one that is still showing.
 */
package com.zenvivik.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenvivik.R;
import com.zenvivik.activity.mainActivity.MainActivity;
import com.zenvivik.utils.BMSPrefs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the last received payload; if a later message reports null data, the previous
     * message's map is kept and shown again.
     */
    Map<String, String> data = new HashMap<>();
    private static final String TAG = "MyFirebaseMessagingServ";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token");
        // Writing under the same key overwrites any earlier token, so preferences hold only the
        // latest one.
        BMSPrefs.putString(MyFirebaseMessagingService.this, "fcm_id", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //Calling method to generate notification
        if (remoteMessage.getData() != null) {
            data = remoteMessage.getData();
        }
        // Title and body come only from the "title" and "message" keys of the data payload; a
        // missing key leaves that part of the notification empty.
        sendNotification(data.get("title"), data.get("message"));

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle notification title
     * @param messageBody  notification text
     */
    private void sendNotification(String messageTitle, String messageBody) {
        // The "noti" extra marks this launch as coming from a notification. CLEAR_TOP removes
        // activities stacked above an existing MainActivity instead of adding another one on top.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("noti", "yes");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the tap fire only once, and FLAG_IMMUTABLE keeps other apps from
        // changing the wrapped intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "101" must match the one given to the builder below. Creating a channel that
            // already exists does not change its importance or vibration; only the name and
            // description can change. The description here becomes the body of each newest
            // message.
            NotificationChannel channel = new NotificationChannel("101",
                    "Notification",
                    NotificationManager.IMPORTANCE_MAX);
            channel.setDescription(messageBody);
            channel.enableLights(true);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "101");
        notificationBuilder.setSmallIcon(getNotificationIcon(notificationBuilder))
                .setContentTitle(messageTitle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
        ;

        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * On API 21 and above, this also sets the accent colour on the builder as a side effect. The
     * return value is always the launcher icon, used as the small icon.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
        }
        return R.mipmap.ic_launcher;
    }

    /**
     * Fetches and decodes an image on the calling thread. Any exception, such as a malformed URL
     * or an I/O failure, is printed and null is returned.
     */
    private Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

}
