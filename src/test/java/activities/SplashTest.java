/*
 * Tests of the launch screen. It shows the title and a spinner, then loads the newspapers from the
 * local news server, starts the main screen and finishes. On a network error it shows a dialog:
 * the positive button retries the load and the negative button closes the screen.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import entities.NewspapersDetails;

import gcm.MyPreferenceManager;


import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import utilities.Utility;

public class SplashTest extends AppTest {

    @Test
    public void showsTitleAndProgress() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("News Headlines", ((TextView) splash.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.VISIBLE, ((ProgressBar) splash.findViewById(R.id.progressBarCircularIndeterminate)).getVisibility());
    }

    @Test
    public void loadsTheNewsAndOpensTheMainScreen() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // By the time setup returns, the main screen has been started and the shared newspaper
        // list holds three entries, the first being DailyNews.
        Intent next = nextStartedActivity(splash);
        assertEquals(BottomNavigationHolderActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(3, Utility.newspapersDetailses.size());
        assertEquals("DailyNews", Utility.newspapersDetailses.get(0).newsSourceName);
        for (NewspapersDetails newspaper : Utility.newspapersDetailses) {
            // Checked pairwise from index 1: each item's lastUpdate must not be below the one
            // before it, so news is kept in ascending lastUpdate order.
            for (int i = 1; i < newspaper.allNews.size(); i++) {
                assertTrue(newspaper.allNews.get(i - 1).lastUpdate <= newspaper.allNews.get(i).lastUpdate);
            }
        }
        assertEquals("Rain expected across the country", Utility.newspapersDetailses.get(0).allNews.get(0).news);
        // Polled because the token is saved later; it must start with the package name and a
        // colon.
        idleUntil(() -> MyPreferenceManager.getInstance(splash).getValue("gcm_token") != null);
        assertTrue(MyPreferenceManager.getInstance(splash).getValue("gcm_token").startsWith(splash.getPackageName() + ":"));
    }

    @Test
    public void networkErrorRetriesUntilTheServerAnswers() throws Exception {
        // Stopping the server before the build makes the first load fail. Restarting it before the
        // retry click lets the retry succeed.
        stopServerNow();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        AlertDialog dialog = alertDialogTitled("Network Error");
        server = NewsServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertNotNull(nextStartedActivity(splash));
    }

    @Test
    public void networkErrorCancelClosesTheLaunchScreen() throws Exception {
        stopServerNow();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        alertDialogTitled("Network Error").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Polled because finishing after the negative button may happen on a later looper pass.
        idleUntil(splash::isFinishing);
    }
}
