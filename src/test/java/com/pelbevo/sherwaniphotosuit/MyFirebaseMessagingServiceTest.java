/*
 * Feeds data payloads straight into MyFirebaseMessagingService.onMessageReceived and inspects what
 * it posts through the shadow NotificationManager. Image URLs point at paths on the local
 * ContentServer started once on port 8765. The "type" key picks the outcome: "0" gives a
 * notification with optional banner and icon that opens a URL, "1" gives a big-text notification
 * that opens the splash screen, and no type posts nothing.
 */
package com.pelbevo.sherwaniphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pelbevo.sherwaniphotosuit.util.Constant;

import contentserver.ContentServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(8765, new File("stubs/server/data"));
    }

    /**
     * keyValues alternates key and value and must have an even length; an odd length throws
     * ArrayIndexOutOfBoundsException when reading keyValues[i + 1].
     */
    private List<Notification> receive(String... keyValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest registers the service for the messaging event.
        assertEquals(MyFirebaseMessagingService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The assertions run straight after this call, so the notification, including any image
        // downloads, must already be posted when it returns.
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric gives each test a fresh application, so the list holds only this test's
        // notifications.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void linkMessageShowsBannerAndIconAndOpensTheUrl() {
        List<Notification> posted = receive("type", "0", "title", "New suits", "message", "Try them",
                "url", "http://127.0.0.1:8765/privacypolicy.html",
                "bannerImage", Constant.SERVER_NAME + "suits/sherwani/frame_1.png",
                "iconImage", Constant.ADS_IMAGE_URL + "logos/2.png");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("New suits", shadowOf(notification).getContentTitle().toString());
        assertEquals("Try them", shadowOf(notification).getContentText().toString());
        // The banner fetched from the server ends up as the big picture, and the icon as the large
        // icon.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(notification.getLargeIcon());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8765/privacypolicy.html", opened.getDataString());
    }

    @Test
    public void failedImageStillPostsWithoutPicture() {
        List<Notification> posted = receive("type", "0", "title", "t", "message", "m", "url", "http://127.0.0.1:8765/",
                "bannerImage", Constant.ADS_IMAGE_URL + "missing.png",
                "iconImage", Constant.ADS_IMAGE_URL + "logos/3.png");
        assertEquals(1, posted.size());
        // The missing banner image still gives exactly one notification, just without a picture.
        assertNull(posted.get(0).extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void otherTypeShowsBigTextThatOpensTheSplash() {
        List<Notification> posted = receive("type", "1", "title", "Hello", "message", "A long message");
        assertEquals(1, posted.size());
        assertEquals("A long message", posted.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SpleshActivity.class.getName(), opened.getComponent().getClassName());
        // The intent that opens the splash screen must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void noTypePostsNothing() {
        // A payload without a "type" key must post no notification at all.
        assertTrue(receive("title", "t", "message", "m").isEmpty());
    }
}
