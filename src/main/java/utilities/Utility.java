/*
 * Keeps app-wide state parsed from the server feed in static fields, plus small helpers around it.
 * jsonParseForEach fills newspapersDetailses, appInfoArrayList, adtype and androidVersion from one
 * JSON reply. It must run before DataLoaderIntoRecyclerview reads the news lists or adtype. The
 * ad-free "privileged" flag is stored as the string "true" or "false" through MyPreferenceManager,
 * and checkPrivilegedStatus flips it based on a click count. The other helpers build the feed URL,
 * launch apps, share, open links in a browser and show a fixed-text dialog.
 */
package utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alromex.BDNewsHeadlines.R;

import entities.AppInfo;
import entities.NewsDetails;
import entities.NewspapersDetails;

import gcm.MyPreferenceManager;
import gcm.Utilities;

import interfaces.IOnDialogShown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    /**
     * One entry per news source, in the order jsonParseForEach first meets them;
     * DataLoaderIntoRecyclerview indexes it by newspaperID.
     */
    public static ArrayList<NewspapersDetails> newspapersDetailses = new ArrayList<>();

    public static ArrayList<AppInfo> appInfoArrayList = new ArrayList<>();
    /**
     * Read once at class load from the JVM system property "news.server", with a fixed host as
     * fallback; request URLs start with it.
     */
    public static final String URL = System.getProperty("news.server", "http://203.0.113.10");

    public static final String VERSION = "v2_1";

    public static final String PRIVILEGED_STATUS = "privilegedStatus";
    public static final String PRIVILEGED_STATUS_TRUE = "true";
    /**
     * Stays null until a reply whose "admob" object carries a "type" has been parsed.
     */
    public static String adtype;

    public static int androidVersion;

    public static String getNewsURL(Context context) {
        StringBuilder url = new StringBuilder();
        // Segments are appended unescaped in this fixed order: URL, VERSION, app version, device
        // ID, package, account, token, each separated by "/".
        url.append(URL).append("/").append(VERSION).append("/").append(Utilities.getApplicationVersion()).append("/").append(Utilities.getSmartPhoneID()).append("/").append(Utilities.getPackageName(context)).append("/").append(Utilities.getAccountInformation(context)).append("/").append(getGCMToken(context));
        return "" + url;
    }

    static String getGCMToken(Context context) {
        String value = MyPreferenceManager.getInstance(context).getValue("gcm_token");
        // With no stored token, the last segment becomes "noop" rather than "null".
        if (value == null)
            value = "noop";
        return value;
    }


    /**
     * The optional sections admob, otherapps and api each sit in their own try, so a missing one
     * does not stop the news. "images-links" and "news" are required; if either is missing, the
     * outer catch leaves newspapersDetailses as it was.
     */
    public static void jsonParseForEach(String result) {

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<NewsDetails> list = new ArrayList<>();


        try {
            JSONObject jobj = new JSONObject(result);

            try {
                JSONObject jobjAdmob = new JSONObject(jobj.getString("admob"));

                adtype = jobjAdmob.getString("type");

            } catch (JSONException w) {

                w.printStackTrace();
            }

            try {
                JSONArray jarrayOtherApps = jobj.getJSONArray("otherapps");
                // An empty array keeps the previous entries. A failing entry part-way through
                // leaves only the entries read before it.
                if (jarrayOtherApps.length() > 0) {
                    appInfoArrayList.clear();
                }
                for (int i = 0; i < jarrayOtherApps.length(); i++) {
                    JSONObject jobjOtherApps = jarrayOtherApps.getJSONObject(i);
                    AppInfo appInfo = new AppInfo(jobjOtherApps.getString("title"), jobjOtherApps.getString("url"));
                    appInfoArrayList.add(appInfo);
                }
            } catch (JSONException w) {
                w.printStackTrace();
            }


            try {

                Log.e("AdType", "AdType: " + adtype);
                JSONObject jobjApi = new JSONObject(jobj.getString("api"));
                androidVersion = jobjApi.getInt("androidVersion");

            } catch (JSONException w) {
                // A missing or malformed "api" section falls back to 29.
                androidVersion = 29;
                w.printStackTrace();
            }

            // Each element maps source names to logo URLs. All elements are merged into one map,
            // and a repeated key keeps its last value.
            JSONArray jarrayImagesLinks = jobj.getJSONArray("images-links");
            HashMap<String, String> hm = new HashMap<>();
            for (int i = 0; i < jarrayImagesLinks.length(); i++) {
                JSONObject jobjInner = jarrayImagesLinks.getJSONObject(i);
                Iterator<String> jit = jobjInner.keys();     //holds a group of  keys of jobjInner object

                while (jit.hasNext()) {
                    String key = jit.next();
                    try {
                        String value = jobjInner.getString(key);
                        hm.put(key, value);
                    } catch (JSONException e) {
                    }
                }
            }

            JSONArray jarrayNews = jobj.getJSONArray("news");

            int counter = jarrayNews.length();


            // An empty news array returns here, keeping the previous lists and skipping the sort.
            if (counter > 0) {
                titles.clear();
                list.clear();

                // Past this point the old data is gone. A JSONException on a required field of any
                // later item ends the parse with newspapersDetailses only partly rebuilt and
                // unsorted.
                newspapersDetailses.clear();
            } else {
                return;
            }

            // Items are read from last to first and grouped by "source". titles and
            // newspapersDetailses are appended together, so a source's position in titles is its
            // index in newspapersDetailses. For example, news [A1, B1, A2] gives sources [A, B],
            // with A holding A2 then A1 and B holding B1, before sorting.
            for (int i = counter - 1; i >= 0; i--) {
                JSONObject jobjInner = jarrayNews.getJSONObject(i);

                String source = jobjInner.getString("source");
                String sourceBangla = jobjInner.getString("sourceBangla");

                if (!titles.contains(source)) {

                    titles.add(source);

                    NewspapersDetails newsPaperDetailsObj = new NewspapersDetails();


                    NewsDetails aNewsDetails = new NewsDetails();

                    aNewsDetails.id = jobjInner.getString("id");
                    aNewsDetails.details = jobjInner.getString("details").trim();
                    // If "lastUpdate" fails, date and lastUpdate stay unset but the item is still
                    // kept.
                    try {


                        aNewsDetails.date = Utilities.dayDifference(jobjInner.getString("lastUpdate")).date;


                        aNewsDetails.lastUpdate = Utilities.dayDifference(jobjInner.getString("lastUpdate")).lastUpdate;


                    } catch (JSONException w) {
                        w.printStackTrace();
                    }
                    aNewsDetails.imageUrl = jobjInner.getString("imgUrl").trim();
                    aNewsDetails.link = jobjInner.getString("link").trim();
                    aNewsDetails.news = jobjInner.getString("news").trim();
                    aNewsDetails.source_news = jobjInner.getString("sourceBangla");

                    list.add(aNewsDetails);

                    newsPaperDetailsObj.newsSourceName = "" + source;
                    newsPaperDetailsObj.BanglanewsSourceName = sourceBangla;
                    // A source with no entry in images-links gets a null logo URL.
                    newsPaperDetailsObj.logoUrl = hm.get(source);

                    newsPaperDetailsObj.allNews.add(aNewsDetails);
                    newspapersDetailses.add(newsPaperDetailsObj);

                } else {
                    int index = titles.indexOf(source);

                    NewspapersDetails newsPaperDetailsObj = newspapersDetailses.get(index);

                    NewsDetails aNewsDetails = new NewsDetails();
                    aNewsDetails.id = jobjInner.getString("id");
                    aNewsDetails.details = jobjInner.getString("details").trim();
                    try {
                        aNewsDetails.date = Utilities.dayDifference(jobjInner.getString("lastUpdate")).date;
                        aNewsDetails.lastUpdate = Utilities.dayDifference(jobjInner.getString("lastUpdate")).lastUpdate;
                    } catch (JSONException w) {
                        w.printStackTrace();
                    }
                    aNewsDetails.imageUrl = jobjInner.getString("imgUrl").trim();
                    aNewsDetails.link = jobjInner.getString("link").trim();
                    aNewsDetails.news = jobjInner.getString("news").trim();
                    aNewsDetails.source_news = jobjInner.getString("sourceBangla");

                    newsPaperDetailsObj.allNews.add(aNewsDetails);

                }

            }

            // Reorders each source's news with NewsDetails.DESCENDING_COMPARATOR, so the reading
            // order above does not set the final order within a source.
            sortArray();

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }


    public static void sortArray() {

        for (int i = 0; i < newspapersDetailses.size(); i++) {
            Collections.sort(newspapersDetailses.get(i).allNews, NewsDetails.DESCENDING_COMPARATOR);
        }
    }


    public static boolean getPrivilegedStatus(Context context) {
        try {
            String strPrivilegedStatus = MyPreferenceManager.getInstance(context).getValue(PRIVILEGED_STATUS);

            // Only the exact stored string "true" counts. No value, any other text, or an
            // exception while reading gives false.
            if (strPrivilegedStatus != null && strPrivilegedStatus.contentEquals(PRIVILEGED_STATUS_TRUE)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void setPrivilegedStatus(Context context, boolean status) {
        try {
            // String.valueOf writes "true" or "false", the same form getPrivilegedStatus compares
            // against.
            MyPreferenceManager.getInstance(context).setValue(PRIVILEGED_STATUS, String.valueOf(status));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when the package has no launch intent, for example when it is not installed. A
     * failure in startActivity is not caught here.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            context.startActivity(i);
            return true;
        }
        return false;
    }

    /**
     * Adds one click to the caller's count and toggles the flag past a threshold: more than 100
     * clicks with ads on turns ads off, and more than 10 with ads off turns them back on. Either
     * toggle returns 0. For example, 100 passed in becomes 101, a non-privileged user is switched,
     * and 0 is returned. The caller must keep the returned value and pass it in next time.
     */
    public static int checkPrivilegedStatus(int nowCounter, Context context) {
        int nowClickCounter = nowCounter + 1;
        if (nowClickCounter > 100 && (!Utility.getPrivilegedStatus(context))) {
            Utility.setPrivilegedStatus(context, true);
            Toast.makeText(context, "Removed Ads", Toast.LENGTH_LONG).show();
            nowClickCounter = 0;
        } else if (nowClickCounter > 10 && (Utility.getPrivilegedStatus(context))) {
            Utility.setPrivilegedStatus(context, false);
            Toast.makeText(context, "Added Ads", Toast.LENGTH_LONG).show();
            nowClickCounter = 0;
        }

        return nowClickCounter;
    }

    public static void setTransparentStatusBar(Activity context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = context.getWindow();
            // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars; before KitKat
            // the method does nothing.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }


    public static void sharingToSocialMedia(Context context, String newsTitle, String link) {
        try {
            // The shared text is the title, then the link, then a fixed promotional line ending
            // with this app's store page.
            final String urlToShare = newsTitle + "\n" + link + "\n\nBest Daily Breaking News Alert app for BD in Google play store. You can download it from here.\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);

            // See if official Facebook app is found
            boolean facebookAppFound = false;
            // Looks for an activity that accepts the plain-text send and targets the first one
            // whose package name starts with the Facebook app's package.
            List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    intent.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }

            // As fallback, launch sharer.php in a browser
            if (!facebookAppFound) {
                // The whole shared text, not just the link, is encoded into the sharer's u
                // parameter and opened as a browser view.
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(urlToShare);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            }

            context.startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void showInWeb(Context context, String link) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);


            // If no activity can open the link, startActivity throws and the catch below prints
            // it.
            intent.setData(Uri.parse(link));
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void showDialog(Context context, final IOnDialogShown dialogShownListener) {
        try {

            // Themed with AppTheme through ContextThemeWrapper. A context that cannot host a
            // window makes show() throw, which is caught and printed.
            new android.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme))
                    .setTitle("\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995 \u09b8\u09ae\u09b8\u09cd\u09af\u09be")
                    .setMessage("\u0986\u09aa\u09a8\u09be\u09b0 \u09a1\u09be\u099f\u09be \u0995\u09be\u09a8\u09c7\u0995\u09b6\u09a8 \u09a0\u09bf\u0995 \u0986\u099b\u09c7 \u0995\u09bf\u09a8\u09be \u09a6\u09c7\u0996\u09c7 \u09a8\u09bf\u09a8\u0964 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964 \u09a7\u09a8\u09cd\u09af\u09ac\u09be\u09a6\u0964 ")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialogShownListener.onOKClicked();
                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        // CANCEL only closes the dialog, and onCancelClicked is not called.
                        // Because the dialog is not cancelable, back or outside taps cannot
                        // dismiss it, so the user must press one of the buttons.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)

                    .show();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
