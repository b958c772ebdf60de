/*
 * Shared key names for preference values and intent extras; DataLoaderIntoRecyclerview stores the
 * title, id, URL and newspaper ID under them before posting an ad event.
 */
package utilities;

public class Constants {
    public static String TAG_TITLE = "title";
    public static String TAG_LAST_NOTIFICATION_ID = "notificationNewsID";
    public static String TAG_SAVED_NOTIFICATION = "savedNotification";
    public static String TAG_ID = "id";
    public static String TAG_URL = "url";
    public static String TAG_NEWSPAPER_ID = "newspaperID";
    public static String TAG_TAB_NUMBER = "tabNumber";
}
