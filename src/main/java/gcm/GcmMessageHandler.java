/*
 * Turns incoming push bundles into status-bar notifications. A message whose id equals the last
 * stored id is dropped. A market link gets a notification that opens the store. Other messages
 * become news notifications, built either right away or after a background image fetch, whose
 * success and failure callbacks both lead to setNotificationUsingImageValue. Sound and image
 * choices come from user preferences. News notifications rotate among three IDs, so at most three
 * are shown at once.
 */
package gcm;

import activities.PrallexSample;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.alromex.BDNewsHeadlines.R;

import org.json.JSONObject;

import utilities.Constants;
import utilities.RetrieveImageInBackgroundThread;

public class GcmMessageHandler extends GcmListenerService implements RetrieveImageInBackgroundThread.INotificationImage {
    private static final String EMPTY_VALUE = "";
    private static String TAG = "GcmMessageHandler";
    /**
     * The first three IDs rotate for news notifications; the fourth is used only for market
     * notifications.
     */
    public static final int MESSAGE_NOTIFICATION_ID_1 = 32442;
    public static final int MESSAGE_NOTIFICATION_ID_2 = 32443;
    public static final int MESSAGE_NOTIFICATION_ID_3 = 32444;
    public static final int MESSAGE_NOTIFICATION_ID_4 = 32445;

    public static final String NEWS = "news";
    public static final String SOURCE = "source";

    public static final String LINK = "link";
    public static JSONObject jsonObject;
    public static String title = "";
    public static String desc = "";
    public static String link = "";
    public static String img = "";
    /**
     * Preference key that stores the last news notification ID used.
     */
    public final String NOTIFICATION_ID = "checkNotification";
    Logger mLogger = new Logger(this);
    int i = 0;
    String notificationURL = "";
    static final String GROUP_KEY_NEWS = "group_key_news";

    @Override
    public void onMessageReceived(String from, final Bundle data) {
        mLogger.error("message from server " + data.toString());
        try {
            String news = data.getString(NEWS);
            String sourceBangla = data.getString("sourceBangla");
            String source = data.getString(SOURCE);
            String imgUrl = data.getString("imgUrl");
            String id = EMPTY_VALUE;
            // If reading the id throws, id stays EMPTY_VALUE.
            try {
                id = data.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String newsID = MyPreferenceManager.getInstance(this).getValue(Constants.TAG_LAST_NOTIFICATION_ID);

                // Example: two pushes both carrying id 42; the first stores 42, the second matches
                // it and returns without notifying.
                if (newsID != null && newsID.equals(id)) {
                    //already shown a notification with this id
                    return;
                } else {
                    MyPreferenceManager.getInstance(this).setValue(Constants.TAG_LAST_NOTIFICATION_ID, id);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            String link = data.getString(LINK);
            final String details = data.getString("details");
            setNotificationURL();
            if (link != null) {
                // Routing is by substring, so any link containing the market details prefix goes
                // to the store notification.
                if (link.contains("market://details?id=")) {
                    notificationToGoMarketPlace(news, details + "-" + sourceBangla, link);
                } else {

                    boolean notificationImageStatus = Utilities.getBooleanPref(getResources().getString(R.string.image_on_notification), this);

                    // When true, the notification is built later in onRetrieveImage or
                    // onRetrieveImageFailed instead of here.
                    if (notificationImageStatus) {
                        new RetrieveImageInBackgroundThread(this, data).execute(imgUrl);
                    } else {
                        setNotificationUsingImageValue(null, data);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored ringtone string if there is one, otherwise the system default notification
     * sound.
     */
    public Uri getCurrentSelectedNotificationURL() {
        String notificationUrl = Utilities.getStringPref(getResources().getString(R.string.key_notifications_new_message_ringtone), this);

        Uri uri;

        if (notificationUrl == null) {
            //if none selected previously, use default one.
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        } else {
            mLogger.error("current selected URI : " + notificationUrl);
            uri = Uri.parse(notificationUrl);
        }

        return uri;

    }

    /**
     * Prefers the notification_url value from MyPreferenceManager, falling back to the default
     * notification sound URI; the result is only stored in notificationURL and logged.
     */
    public void setNotificationURL() {

        String url = MyPreferenceManager.getInstance(getApplicationContext()).getValue("notification_url");
        Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (url != null) {
            notificationURL = url;
        } else {
            notificationURL = notificationUri.toString();
        }

        doLog(notificationURL);
    }


    public void doLog(String msg) {
        Log.e("Notification", msg);

    }


    /**
     * Advances the rotation from the last saved ID. With nothing saved, getIntValue returns -1 and
     * the default branch gives ID_1; then ID_1 leads to ID_2, ID_2 to ID_3 and ID_3 back to ID_1.
     */
    public int getNotificationID(Context context) {
        int notificationStatus = MyPreferenceManager.getInstance(context).getIntValue(NOTIFICATION_ID);


        switch (notificationStatus) {
            case MESSAGE_NOTIFICATION_ID_1:
                return MESSAGE_NOTIFICATION_ID_2;
            case MESSAGE_NOTIFICATION_ID_2:
                return MESSAGE_NOTIFICATION_ID_3;
            case MESSAGE_NOTIFICATION_ID_3:
                return MESSAGE_NOTIFICATION_ID_1;
            default:
                return MESSAGE_NOTIFICATION_ID_1;

        }
    }

    /**
     * Builds and posts a news notification; a null soundUri means no custom sound, and a non-null
     * bitmap shows a big-picture style.
     */
    void setNotification(CharSequence t, CharSequence d, CharSequence u, CharSequence id, Uri soundUri, Bitmap bitmap) {

        Context context = getBaseContext();

        Intent openNewsIntent = new Intent(this, PrallexSample.class).putExtra("url", t).putExtra("id", id).putExtra("clicked", true);


        NotificationManager mNotificationManager = null;
        NotificationCompat.Builder mBuilder = null;
        PendingIntent contentIntent = null;
        // A service has no activity task, so NEW_TASK is required; CLEAR_TASK empties any existing
        // task before the activity starts.
        openNewsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The cast happens before the mask, keeping the low 28 bits of the time, which is never
        // negative. A different request code per notification keeps FLAG_UPDATE_CURRENT from
        // overwriting the extras of earlier notifications.
        int unqueId = (int) System.currentTimeMillis() & 0xfffffff;

        contentIntent = PendingIntent.getActivity(context, unqueId, openNewsIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.news_icon)
                .setTicker(t)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.news_icon))
                .setContentTitle(t)

                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(d))
                .setContentText(d)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(Color.WHITE)
                .setGroup(GROUP_KEY_NEWS)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);

        if (soundUri != null) {
            mBuilder.setSound(soundUri);
        }

        if (bitmap != null) {
            // This replaces the BigTextStyle set above, so the image is shown instead of the
            // expanded text.
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        } else {
            // With no image, all default sound, vibration and light flags are cleared; only a
            // sound set explicitly above plays.
            mBuilder.setDefaults(0);
        }
        mBuilder.setContentIntent(contentIntent);


        mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an ID already on screen replaces that notification, which is how the
        // rotation caps news notifications at three.
        int notificationID = getNotificationID(context);


        if (mNotificationManager != null)
            mNotificationManager.notify(notificationID, mBuilder.build());

        // Saving the ID lets the next getNotificationID call advance the rotation.
        MyPreferenceManager.getInstance(context).setValue(NOTIFICATION_ID, notificationID);
    }

    /**
     * Uses request code 0 and the fixed ID_4, so each market notification replaces the previous
     * one. It always plays the default sound, whatever the sound preference says.
     */
    void notificationToGoMarketPlace(CharSequence t, CharSequence d, String u) {

        Context context = getBaseContext();
        Uri uri = Uri.parse(u);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        NotificationManager mNotificationManager = null;
        NotificationCompat.Builder mBuilder = null;
        // NO_HISTORY keeps the opened store screen off the back stack, and NEW_DOCUMENT opens it
        // as a separate recents entry.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, goToMarket,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.news_icon)
                .setTicker(t)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.news_icon))

                .setSound(uriSound)
                .setContentTitle(t)

                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(d))
                .setContentText(d)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(Color.WHITE)
                .setGroup(GROUP_KEY_NEWS)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        mBuilder.setContentIntent(contentIntent);

        mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
            mNotificationManager.notify(MESSAGE_NOTIFICATION_ID_4, mBuilder.build());
    }


    @Override
    public void onRetrieveImage(Bitmap bitmap, Bundle data) {
        Log.e(TAG, "onRetrieveImage: " + data);
        setNotificationUsingImageValue(bitmap, data);
    }

    /**
     * The sound preference decides only whether the selected ringtone is passed along; all text
     * comes from the bundle.
     */
    private void setNotificationUsingImageValue(Bitmap bitmap, Bundle data) {
        Log.e(TAG, "setNotificationUsingImageValue: ");
        boolean notificationSoundStatus = Utilities.getBooleanPref(getResources().getString(R.string.notifications_new_message), this);

        if (notificationSoundStatus) {
            setNotification(getValue(data, "news"), getValue(data, "details") + "-" + getValue(data, "sourceBangla"), getValue(data, "link"), getValue(data, "id"), getCurrentSelectedNotificationURL(), bitmap);
        } else {
            setNotification(getValue(data, "news"), getValue(data, "details") + "-" + getValue(data, "sourceBangla"), getValue(data, "link"), getValue(data, "id"), null, bitmap);
        }
    }

    @Override
    public void onRetrieveImageFailed(Bundle data) {
        Log.e(TAG, "onRetrieveImage: " + data);
        setNotificationUsingImageValue(null, data);
    }

    /**
     * Bundle.getString returns null for an absent key, so EMPTY_VALUE is returned only when the
     * read throws. Example: details "X" with no sourceBangla gives the text "X-null".
     */
    private String getValue(Bundle data, String key) {
        String value = EMPTY_VALUE;
        try {
            value = data.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
