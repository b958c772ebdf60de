/*
 * Robolectric tests of Details, run against a local news server from AppTest. Item "101" serves
 * HEADLINE, TEXT, a link and a source line five minutes old, and item "999" fails. serveInstead
 * swaps in a custom reply. The tests cover the display, the menu, the buttons, the ad toggle on
 * the source line, back navigation, failed and malformed replies, and the crash restart.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import exceptionhandler.MyExceptionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import utilities.Utility;

public class DetailsTest extends AppTest {

    /**
     * Must match what the server sends for item 101. HEADLINE is also passed as the url extra, so
     * the title check holds whichever of the two fills it.
     */
    static final String HEADLINE = "Rain expected across the country";
    static final String TEXT = "The weather office forecasts heavy rain in all divisions over the next two days.";

    /**
     * "clicked" marks an opening from a notification. Only then does back start the main screen.
     */
    static Intent opening(String id, boolean fromNotification) {
        return new Intent(RuntimeEnvironment.getApplication(), Details.class)
                .putExtra("url", HEADLINE).putExtra("id", id).putExtra("clicked", fromNotification);
    }

    static Details open(Intent intent) throws InterruptedException {
        Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
        // The details text stays empty until the fetched item arrives, so a non-empty text means
        // loading has finished.
        idleUntil(() -> text(details, R.id.completeDetails).length() > 0);
        return details;
    }

    static String text(Details details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheItemFromTheNewsServer() throws Exception {
        Details details = open(opening("101", false));

        assertEquals(HEADLINE, text(details, R.id.title));
        assertEquals("দৈনিক সংবাদ , 5 minutes ago", text(details, R.id.name_date));
        // The toolbar subtitle repeats the source line shown under the title.
        assertEquals("দৈনিক সংবাদ , 5 minutes ago", ((Toolbar) details.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals(TEXT, text(details, R.id.completeDetails));
    }

    @Test
    public void menuReloadsSharesAndSetsTheTextSizeForTheNextOpening() throws Exception {
        Details details = open(opening("101", false));
        TextView completeDetails = (TextView) details.findViewById(R.id.completeDetails);

        // Emptying the text first makes the wait below succeed only once the reload has filled it
        // again.
        completeDetails.setText("");
        shadowOf(details).clickMenuItem(R.id.action_reload);
        idleUntil(() -> TEXT.equals(completeDetails.getText().toString()));

        shadowOf(details).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the headline, then a newline, then the item's link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(HEADLINE + "\nhttps://news.example/daily/rain"));

        shadowOf(details).clickMenuItem(R.id.action_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar size = (SeekBar) dialog.findViewById(R.id.seekBar);
        SeekBar spacing = (SeekBar) dialog.findViewById(R.id.seekBar_space);
        size.setProgress(30);
        spacing.setProgress(12);
        // Moving the bars changes the open text right away, before anything is stored.
        assertEquals(30f, completeDetails.getTextSize(), 0);
        assertEquals(12f, completeDetails.getLineSpacingExtra(), 0);
        // Ending the drags stores 30 and 12. A new Details opened afterwards starts with that size
        // and spacing.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        shadowOf(spacing).getOnSeekBarChangeListener().onStopTrackingTouch(spacing);

        TextView reopened = (TextView) open(opening("101", false)).findViewById(R.id.completeDetails);
        assertEquals(30f, reopened.getTextSize(), 0);
        assertEquals(12f, reopened.getLineSpacingExtra(), 0);
    }

    @Test
    public void buttonsShareOrOpenTheLink() throws Exception {
        Details details = open(opening("101", false));

        details.findViewById(R.id.fb).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(HEADLINE)));
        details.findViewById(R.id.more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
        details.findViewById(R.id.web).performClick();
        assertEquals("https://news.example/daily/rain", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingTheSourceLineTurnsAdsOffAndOn() throws Exception {
        Details details = open(opening("101", false));
        // 101 taps on the source line turn ads off and show "Removed Ads". The next Details opened
        // hides adView, and 11 further taps there turn ads back on and clear the privileged
        // status.
        for (int i = 0; i < 101; i++) details.findViewById(R.id.name_date).performClick();
        assertEquals("Removed Ads", ShadowToast.getTextOfLatestToast());

        Details privileged = open(opening("101", false));
        assertEquals(View.GONE, privileged.findViewById(R.id.adView).getVisibility());
        for (int i = 0; i < 11; i++) privileged.findViewById(R.id.name_date).performClick();
        assertEquals("Added Ads", ShadowToast.getTextOfLatestToast());
        assertFalse(Utility.getPrivilegedStatus(privileged));
    }

    @Test
    public void backGoesToTheMainScreenOnlyWhenOpenedFromANotification() throws Exception {
        Details fromNotification = open(opening("101", true));
        // From a notification, back both finishes the screen and starts
        // BottomNavigationHolderActivity. From the list it only finishes.
        fromNotification.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromNotification.isFinishing());
        assertEquals(BottomNavigationHolderActivity.class.getName(), nextStartedActivity(fromNotification).getComponent().getClassName());

        Details fromList = open(opening("101", false));
        fromList.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromList.isFinishing());
        assertNull(shadowOf(fromList).getNextStartedActivity());
    }

    @Test
    public void unknownIdEndsInNetworkErrorWithRetryAndCancelAndTheWebButtonOpensNothing() throws Exception {
        // Built directly instead of through open, because for a failed item the details text never
        // fills and open would keep waiting.
        Details details = Robolectric.buildActivity(Details.class, opening("999", false)).setup().get();

        android.app.AlertDialog dialog = alertDialogTitled("Network Error");
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        details.findViewById(R.id.web).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void replyWithoutDetailsOrCutShortEndsInNetworkError() throws Exception {
        serveInstead(exchange -> {
            // Item 101 gets an empty object, any other item a body shorter than its stated length.
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().endsWith("/101") ? 2 : 100);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        Robolectric.buildActivity(Details.class, opening("101", false)).setup();
        android.app.AlertDialog first = alertDialogTitled("Network Error");

        Robolectric.buildActivity(Details.class, opening("102", false)).setup();
        // The second failure opens its own dialog instead of reusing the first.
        assertNotSame(first, alertDialogTitled("Network Error"));
    }

    @Test
    public void crashRestartsDetailsThatSaysSo() throws Exception {
        Details details = open(opening("101", false));
        // Opening Details installs MyExceptionHandler as the default handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyExceptionHandler);

        // Called directly on the test thread. The handler starts Details with the crashed screen's
        // extras.
        handler.uncaughtException(Thread.currentThread(), new RuntimeException("crash"));

        Intent restart = nextStartedActivity(details);
        assertTrue(restart.getBooleanExtra("crash", false));
        // The id carries over because the restart intent copies every extra of the crashed
        // screen's intent.
        assertEquals("101", restart.getStringExtra("id"));
        open(restart);
        // A Details opened with "crash" true reports the restart in a toast.
        assertEquals("App restarted after crash", ShadowToast.getTextOfLatestToast());
    }
}
