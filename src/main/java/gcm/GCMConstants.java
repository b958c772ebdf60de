/*
 * Holds shared constants: ad unit IDs, push sender ID, the server keyword that marks a successful
 * registration, counters and preference keys.
 */
package gcm;

/**
 * global variables to be used by whole project.
 */

public class GCMConstants {
    public static final String DEVELOPER_NAME = "Example Developer Inc.";
    public static final String CRICKET_APP_PACKAGE_NAME = "com.example.sportsapp";
    /**
     * Read once, when the class initializes, from the registration.url system property;
     * GCMRegistration posts device registrations to this URL.
     */
    public static final String SERVER_URL = System.getProperty("registration.url", "");
    public static final String IMAGE_LINK_PRE = "";
    public static final String APY_KEY = "YOUR_API_KEY";
    /**
     * GCMRegistration treats any response body containing this text as a successful registration.
     */
    public static final String SUCCESS_KEYWORD = "Successfully Registered your Device";
    public static final String DEBUG_KEYWORD = "Debug ";
    public static final String SENDER_ID = "YOUR_SENDER_ID";
    public static final String NATIVE_ADD_UNIT_ID = "YOUR_NATIVE_AD_UNIT_ID";
    public static final String ADD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static final String ADD_UNIT_ID_Interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final int ITEMS_PER_AD = 8;
    public static final int MAXTIME = 3;
    public static final String TAG_NAMAJTIME = "NamaztimeBD";
    public static final String AD_TYPE_GOOGLE = "google";
    public static final String AD_TYPE_APLOVIN = "applovin";
    /**
     * Unlike the other fields, these two are mutable static state shared across the whole process.
     */
    public static int MAX_COUNT = 4;
    public static int count = 0;

    public static final String BACK_CLICK = "backClick";
    public static final String UPDATE_DIALOG = "updateDialog";
    public static final int MAX_CLICK_COUNTER = 5;

}
