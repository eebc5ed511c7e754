/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads title,
 * message and type from the data map into instance fields. For type "0" it also reads a link and
 * two image addresses, downloads both images and builds a big-picture notification that opens the
 * link. Any other type gets the launcher icon and a big-text notification that opens
 * SpleshActivity. sendNotification reads the url field rather than a parameter, so that field must
 * be set before it runs, and each notification gets an ID from the current second.
 */
package com.pelbevo.sherwaniphotosuit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Filled from each message's data map and overwritten by the next message; url is read later
     * by sendNotification.
     */
    String title;
    String message;
    String type;
    String url;
    String bannerImage;
    String iconImage;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Any exception from reading the map, downloading or building, such as one from a missing
        // "type" key, lands in the outer catch and is only printed, so that message shows no
        // notification.
        try {
            Log.e(TAG, "From: " + remoteMessage.getData().toString());

            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            type = remoteMessage.getData().get("type");
            // Type "0" takes the banner path with downloaded images; every other value, for
            // example "1", uses the bundled launcher icon and no banner.
            if (type.equalsIgnoreCase("0")) {
                url = remoteMessage.getData().get("url");
                bannerImage = remoteMessage.getData().get("bannerImage");
                iconImage = remoteMessage.getData().get("iconImage");
                Log.e("Large", iconImage);

                Bitmap bannerBitmap = null;
                // The download runs synchronously inside this callback; if it fails with an
                // IOException the bitmap stays null and the notification is still sent with a null
                // picture.
                try {
                    //Download image using URL
                    URL bitmapUrl = new URL(bannerImage);
                    InputStream in = bitmapUrl.openConnection().getInputStream();
                    bannerBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap largeBitmap = null;
                try {
                    //Download image using URL
                    URL bitmapUrl = new URL(iconImage);
                    InputStream in = bitmapUrl.openConnection().getInputStream();
                    largeBitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                sendNotification(title, message, bannerBitmap, type, largeBitmap);
            } else {
                Bitmap icon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher);
                sendNotification(title, message, null, type, icon);
            }

            Log.e("RESPONSE ----", "-------------------------" + remoteMessage.getData().toString() + "----------------------------------------------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String title, String message, Bitmap bitmapImage, String isType, Bitmap bitmapLargeIcon) throws JSONException {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = null;
        // Only type "0" gets a tap action that opens url in a viewer; PendingIntents whose intents
        // differ in that data URI are kept apart, so each banner opens its own link.
        if (isType.equals("0")) {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle()
                    .bigPicture(bitmapImage);
            Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Notifications with the same intent share this PendingIntent, so it is not one-shot:
            // each of them still opens after another was tapped.
            PendingIntent apkPendingIntent = PendingIntent.getActivity(this, 0, actionIntent, 0);
            Log.e("Title", title + "---");
            Log.e("Message", message + "---");
            notificationBuilder = new NotificationCompat.Builder(this).setLargeIcon(bitmapLargeIcon)
                    .setSmallIcon(R.drawable.ic_launcher).setTicker(title)
                    .setWhen(0)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmapImage).setBigContentTitle(title))
                    .setSound(defaultSoundUri)
                    .setContentIntent(apkPendingIntent);

        } else {
            Intent intent_noti = new Intent(this, SpleshActivity.class);
            intent_noti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Both types use request code 0 with no flags; FLAG_ACTIVITY_CLEAR_TOP brings an
            // existing SpleshActivity to the top and closes the activities above it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent_noti, 0);

            notificationBuilder = new NotificationCompat.Builder(this).setLargeIcon(bitmapLargeIcon)
                    .setTicker(title)
                    .setWhen(0)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message).setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
        }


        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);


        // Milliseconds become whole seconds, then are kept below Integer.MAX_VALUE so the cast to
        // int fits; e.g. 5,000,999 ms gives 5000. Two messages within the same second get the same
        // ID, and the second replaces the first.
        int notificationId = (int) ((new Date().getTime()/1000L)%Integer.MAX_VALUE);
        notificationManager.notify(notificationId /* ID of notification */,
                notificationBuilder.build());

    }
}
