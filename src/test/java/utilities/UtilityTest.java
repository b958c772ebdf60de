package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import gcm.Utilities;

import interfaces.IOnDialogShown;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.MainLooper;
import support.AppTest;

public class UtilityTest extends AppTest {

    /**
     * The Robolectric application, used wherever a Context is needed.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newsListIsGroupedBySourceAndKeptWhenAReplyHasNoNews() throws Exception {
        Utility.jsonParseForEach(newsListReply());

        assertEquals(3, Utility.newspapersDetailses.size());
        assertEquals("DailyNews", Utility.newspapersDetailses.get(0).newsSourceName);
        assertEquals("CityTimes", Utility.newspapersDetailses.get(1).newsSourceName);
        assertEquals("NamaztimeBD", Utility.newspapersDetailses.get(2).newsSourceName);
        assertEquals(6, Utility.newspapersDetailses.get(0).allNews.size());
        assertEquals("দৈনিক সংবাদ", Utility.newspapersDetailses.get(0).BanglanewsSourceName);
        assertTrue(Utility.newspapersDetailses.get(0).logoUrl.endsWith("/images/news.png"));
        assertEquals(1, Utility.appInfoArrayList.size());
        assertEquals("Sports scores", Utility.appInfoArrayList.get(0).appName);
        assertEquals(29, Utility.androidVersion);

        // Set to 35 first so the next check shows the value reads 29 again after a reply that
        // carries no api block at all.
        Utility.androidVersion = 35;
        // A reply with empty images-links and news must leave the three sources parsed above in
        // place, not clear them.
        Utility.jsonParseForEach("{\"images-links\": [], \"news\": []}");

        assertEquals(3, Utility.newspapersDetailses.size());
        assertEquals(29, Utility.androidVersion);
    }

    @Test
    public void dayDifferenceSaysTheTimeSinceTheUpdate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();

        // The extra second puts the update just past five full minutes, so the text and lastUpdate
        // both say 5.
        assertEquals("5 minutes ago", Utilities.dayDifference(format.format(new Date(now - 5 * 60000 - 1000))).date);
        assertEquals(5, Utilities.dayDifference(format.format(new Date(now - 5 * 60000 - 1000))).lastUpdate);
        // 190 minutes is 3 hours 10 minutes, which must read as 3 hours ago; 50 hours on the next
        // line must read as 2 days ago.
        assertEquals("3 hours ago", Utilities.dayDifference(format.format(new Date(now - 190 * 60000))).date);
        assertEquals("2 days ago", Utilities.dayDifference(format.format(new Date(now - 50 * 3600000L))).date);
        // The text yesterday does not match the pattern, and it must still come back as the date,
        // with lastUpdate 0.
        assertEquals("yesterday", Utilities.dayDifference("yesterday").date);
        assertEquals(0, Utilities.dayDifference("yesterday").lastUpdate);
    }

    @Test
    public void sharingUsesTheFacebookAppWhenInstalledElseTheWebSharer() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // Nothing in the package manager handles ACTION_SEND with text/plain yet, so the share
        // must open the web sharer, whose URL starts with the title.
        Utility.sharingToSocialMedia(screen, "Headline", "https://news.example/a");
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=Headline"));

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        // Robolectric's package manager now reports the Facebook package as a handler for a
        // plain-text ACTION_SEND, which must switch the share to that app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Utility.sharingToSocialMedia(screen, "Headline", "https://news.example/a");
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("com.facebook.katana", app.getPackage());
        // The shared text is the title, a newline, then the link.
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).startsWith("Headline\nhttps://news.example/a"));
    }

    @Test
    public void showInWebOpensTheLinkInABrowser() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        Utility.showInWeb(screen, "https://news.example/a");

        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://news.example/a"), browse.getData());
        // The browsable category must be set, not only the link as data.
        assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void showDialogOkCallsTheListener() throws Exception {
        boolean[] ok = new boolean[1];
        // Only onOKClicked sets the flag, so the test passes only if the positive button reaches
        // that method.
        Utility.showDialog(app, new IOnDialogShown() {
            public void onOKClicked() {
                ok[0] = true;
            }

            public void onCancelClicked() {
            }

            public void onProgress(int progress, int which) {
            }
        });

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback may be posted to the main thread, so the main looper is run until the flag
        // is set; MainLooper fails the test after 15 seconds.
        MainLooper.idleUntil(() -> ok[0]);
    }

    @Test
    public void privilegedStatusTurnsOnPast100TapsAndOffPast10More() {
        // The calls with 0 and 9 show a count below the threshold comes back one higher.
        assertEquals(1, Utility.checkPrivilegedStatus(0, app));
        // At 100 taps while the status is off, the count resets to 0, the status turns on and the
        // Removed Ads toast shows.
        assertEquals(0, Utility.checkPrivilegedStatus(100, app));
        assertTrue(Utility.getPrivilegedStatus(app));
        assertEquals("Removed Ads", ShadowToast.getTextOfLatestToast());
        assertEquals(10, Utility.checkPrivilegedStatus(9, app));
        // Once on, 10 taps are enough: the count resets to 0 again, the status turns off and the
        // Added Ads toast shows.
        assertEquals(0, Utility.checkPrivilegedStatus(10, app));
        assertFalse(Utility.getPrivilegedStatus(app));
        assertEquals("Added Ads", ShadowToast.getTextOfLatestToast());
    }
}
