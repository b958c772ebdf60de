/*
 * Tests of the news detail screen opened from a notification. The intent carries the headline as
 * "url", the "clicked" flag and, optionally, the news "id". The first test checks that the detail
 * fragment fills in from the server and that back returns to the main screen. The second checks
 * that an alert appears both without an id and when the server replies with an empty JSON object.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import fragments.ANewsDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;

public class PrallexSampleTest extends AppTest {

    static PrallexSample open(Intent intent) {
        return Robolectric.buildActivity(PrallexSample.class, intent).setup().get();
    }

    /**
     * Base intent without an "id"; callers add one when the page should load details.
     */
    static Intent opening() {
        return new Intent(RuntimeEnvironment.getApplication(), PrallexSample.class)
                .putExtra("url", "Rain expected across the country").putExtra("clicked", true);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNewsThatTheNotificationOpensAndBackGoesToTheMainScreen() throws Exception {
        PrallexSample screen = open(opening().putExtra("id", "101"));
        Fragment page = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof ANewsDetailFragment);

        // Polled because the details text is filled only after the reply arrives; name_date is the
        // Bangla source name, a comma and the relative time.
        idleUntil(() -> text(page, R.id.completeDetails).length() > 0);
        assertEquals("Rain expected across the country", text(page, R.id.title));
        assertEquals("দৈনিক সংবাদ , 5 minutes ago", text(page, R.id.name_date));
        assertEquals("The weather office forecasts heavy rain in all divisions over the next two days.", text(page, R.id.completeDetails));

        // Back is sent as a key-down through onKeyDown; it should finish this screen and start
        // BottomNavigationHolderActivity.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(BottomNavigationHolderActivity.class.getName(), nextStartedActivity(screen).getComponent().getClassName());
    }

    @Test
    public void withoutAnIdOrWithAReplyWithoutDetailsThePageTakesItsFailurePath() throws Exception {
        open(opening());
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog withoutId = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(withoutId.getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        // The reply body "{}" is 2 bytes, which matches the declared length of 2.
        serveInstead(exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        open(opening().putExtra("id", "101"));
        // Compared by identity with the first dialog, so the wait ends only when the second screen
        // shows a dialog of its own.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != withoutId);
    }
}
