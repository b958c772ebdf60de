/*
 * Tests of the push message handler. Each message is delivered to a freshly created service
 * through startCommand. The tests check the notification's title, text and open intent, picture
 * style versus text-only style, suppression of a repeated id, rotation through the notification
 * ids, the store-link notification and the case where no link posts nothing.
 */
package gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.PrallexSample;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import support.AppTest;
import utilities.Utility;

public class GcmMessageHandlerTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Title is "Headline " plus id and brief is "Brief " plus id; the posted text adds "-" and the
     * Bangla source name.
     */
    static Intent message(String id, String link, String imgUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), GcmMessageHandler.class)
                .putExtra("from", "sender").putExtra("news", "Headline " + id).putExtra("details", "Brief " + id)
                .putExtra("sourceBangla", "দৈনিক সংবাদ").putExtra("source", "DailyNews")
                .putExtra("imgUrl", imgUrl).putExtra("id", id).putExtra("link", link);
    }

    /**
     * Each call builds a new service, so repeat suppression across calls cannot rest on instance
     * fields of one service object.
     */
    static void deliver(Intent message) {
        Robolectric.buildService(GcmMessageHandler.class, message).create().startCommand(0, 1);
    }

    /**
     * Turns the notification picture off; the tests that use it assert counts right after deliver,
     * without polling.
     */
    void turnPictureOff() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(com.alromex.BDNewsHeadlines.R.string.image_on_notification), false).apply();
    }

    @Test
    public void messageBecomesANotificationWithItsPictureThatOpensTheNews() throws Exception {
        deliver(message("101", "https://news.example/daily/rain", Utility.URL + "/images/news.png"));

        // Polled because the notification is expected to appear only after the picture attempt.
        idleUntil(() -> notifications.getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_1) != null);
        Notification notification = notifications.getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_1);
        assertEquals("Headline 101", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Brief 101-দৈনিক সংবাদ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A fetched picture gives BigPictureStyle; missing.png below gives BigTextStyle instead.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PrallexSample.class.getName(), opens.getComponent().getClassName());
        assertEquals("Headline 101", opens.getStringExtra("url"));
        assertEquals("101", opens.getStringExtra("id"));
        assertTrue(opens.getBooleanExtra("clicked", false));
    }

    @Test
    public void aPictureThatCannotBeHadLeavesTheTextOnly() throws Exception {
        deliver(message("101", "https://news.example/daily/rain", Utility.URL + "/images/missing.png"));

        idleUntil(() -> notifications.getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_1) != null);
        assertEquals(Notification.BigTextStyle.class.getName(),
                notifications.getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_1).extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void aRepeatedIdPostsNothingAndIdsTakeTurns() throws Exception {
        turnPictureOff();
        // The same id twice posts once. Ids 102, 103 and 104 then take ids 2, 3 and 1 in turn, so
        // 104 replaces 101 and the total stays 3.
        deliver(message("101", "https://news.example/a", ""));
        deliver(message("101", "https://news.example/a", ""));
        assertEquals(1, notifications.size());

        deliver(message("102", "https://news.example/b", ""));
        deliver(message("103", "https://news.example/c", ""));
        deliver(message("104", "https://news.example/d", ""));

        assertEquals(3, notifications.size());
        assertEquals("Headline 102", title(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_2));
        assertEquals("Headline 103", title(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_3));
        assertEquals("Headline 104", title(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_1));
    }

    @Test
    public void aStoreLinkPostsTheStoreNotificationAndNoLinkPostsNothing() {
        // A null link posts nothing; a market link posts under MESSAGE_NOTIFICATION_ID_4 with an
        // ACTION_VIEW intent for that URI.
        deliver(message("105", null, ""));
        assertEquals(0, notifications.size());

        deliver(message("106", "market://details?id=com.example.sportsapp", ""));

        Notification store = notifications.getNotification(GcmMessageHandler.MESSAGE_NOTIFICATION_ID_4);
        assertNotNull(store);
        Intent opens = shadowOf(store.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.sportsapp"), opens.getData());
    }

    /**
     * Reads the title of the notification posted under the given id.
     */
    String title(int id) {
        return notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
