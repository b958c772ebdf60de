/*
 * Robolectric tests of the prayer-time screen, run against the server that AppTest provides. Item
 * "301" answers with five prayers and a time 30 minutes old, and item "999" fails. The tests check
 * the rows and their alternating colours, a malformed entry, the web button after a failed load,
 * and the text dialog that stores the size and spacing.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;

import gcm.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

public class AjkerNamajTimeTest extends AppTest {

    AjkerNamajTime screen;
    ListView list;

    /**
     * The url extra becomes the screen's title and the id selects the item on the server. setup
     * runs the activity through create, start and resume.
     */
    static AjkerNamajTime start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AjkerNamajTime.class)
                .putExtra("url", "Today's prayer times in Dhaka").putExtra("id", id);
        return Robolectric.buildActivity(AjkerNamajTime.class, intent).setup().get();
    }

    void open() throws InterruptedException {
        screen = start("301");
        list = (ListView) screen.findViewById(R.id.listNamajTime);
        // The list gets its adapter only when the fetched data arrives, so the test waits for that
        // before reading any rows.
        idleUntil(() -> list.getAdapter() != null);
    }

    View row(int position) {
        // Passing null as the recycled view makes the adapter build a fresh row each time, so
        // every row reflects the current data.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachPrayerInAlternatingRows() throws Exception {
        open();

        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Fajr", text(row(0), R.id.namajName));
        assertEquals("05:10", text(row(0), R.id.namajTime));
        assertEquals("Isha", text(row(4), R.id.namajName));
        assertEquals("18:36", text(row(4), R.id.namajTime));
        // Even rows are light grey and odd rows white. Rows 0 and 1 cover both cases.
        assertEquals(Color.LTGRAY, ((ColorDrawable) row(0).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals("Today's prayer times in Dhaka", text(screen.getWindow().getDecorView(), R.id.title));
        // The name_date line is the fixed prefix, a comma, and then the age that dayDifference
        // gives for the served time: 30 minutes in this case.
        assertEquals("আজকের নামাজের সময় , 30 minutes ago", text(screen.getWindow().getDecorView(), R.id.name_date));
    }

    @Test
    public void anEntryWithoutATimeLeavesTheListAsItWas() throws Exception {
        open();

        // "Jumma" has no time after it. The assertions show that the five rows from the first load
        // stay unchanged.
        screen.setNamajNameAndNamajTime("Fajr: 05:10\tJumma");

        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Fajr", text(row(0), R.id.namajName));
        assertEquals("Isha", text(row(4), R.id.namajName));
        assertEquals("18:36", text(row(4), R.id.namajTime));
    }

    @Test
    public void afterAFailedLoadTheWebButtonOpensNothing() throws Exception {
        AjkerNamajTime failed = start("999");
        // The failed fetch must have shown its dialog before the web button is tried.
        alertDialogTitled("Network Error");

        failed.findViewById(R.id.web).performClick();
        // No link was loaded, so the button starts no activity.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void textDialogStoresSizeAndSpacing() throws Exception {
        open();

        shadowOf(screen).clickMenuItem(R.id.action_text);
        SeekBar size = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar);
        SeekBar spacing = (SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_space);
        // Each setProgress reaches onProgress at once, but the stored preferences change only at
        // onStopTrackingTouch. That is why both listeners are called by hand below.
        size.setProgress(25);
        spacing.setProgress(9);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        shadowOf(spacing).getOnSeekBarChangeListener().onStopTrackingTouch(spacing);

        // The progress value is applied directly as the text size, so 25 becomes 25f.
        assertEquals(25f, ((TextView) screen.findViewById(R.id.completeDetails)).getTextSize(), 0);
        assertEquals(25f, Utilities.getPref_text_size(AjkerNamajTime.TXT_TEXT_SIZE, screen), 0);
        assertEquals(9f, Utilities.getPref_line_specing(AjkerNamajTime.TXT_TEXT_LINE_SPACING, screen), 0);
    }
}
