/*
 * Tests of the main screen's first feed: headline rows with an ad row, the slider of top stories,
 * the update prompt, the network error, and where rows and slides lead when clicked. openFeed
 * builds the activity and waits for the list adapter. slides unwraps the slider's infinite pager
 * adapter so counts and positions refer to the three real slides. Shown dialogs of the support
 * AlertDialog type are taken as the update prompt, both to confirm that it appears and that it
 * does not.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activities.AjkerNamajTime;
import activities.BottomNavigationHolderActivity;
import activities.Details;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alromex.BDNewsHeadlines.R;
import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import entities.Model;

import gcm.Utilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import newsserver.NewsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import utilities.Utility;

public class FirstFragmentTest extends AppTest {

    BottomNavigationHolderActivity main;
    RecyclerView list;

    void openFeed() throws InterruptedException {
        main = Robolectric.buildActivity(BottomNavigationHolderActivity.class).setup().get();
        list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The adapter is attached only after the feed data arrives, hence the poll.
        idleUntil(() -> list.getAdapter() != null);
    }

    View row(int position) {
        return boundRow(list, position);
    }

    SliderAdapter slides() {
        ViewPagerEx pager = (ViewPagerEx) main.findViewById(R.id.daimajia_slider_viewpager);
        // The infinite adapter wraps the real one; the real adapter gives a finite count of 3 and
        // stable positions.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    static boolean updatePromptShown() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any shown support AlertDialog counts as the prompt, so the test's other dialogs must
            // not use that class.
            if (dialog instanceof android.support.v7.app.AlertDialog) return true;
        }
        return false;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFirstNewspaperWithAnAdRowBeforeEveryFifthHeadlineUnderTheSlider() throws Exception {
        openFeed();

        // Six headlines plus one native ad row at position 4, so position 5 shows the fifth
        // headline.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 4 ? Model.NATIVE_AD_TYPE : Model.NEWS_TYPE, list.getAdapter().getItemViewType(i));
        }
        View first = row(0);
        assertEquals("Rain expected across the country", text(first, R.id.type));
        assertEquals("The weather office forecasts heavy rain", text(first, R.id.brief));
        assertTrue(text(first, R.id.time).endsWith("5 minutes ago"));
        assertEquals(3, slides().getCount());
        // A slide description is the headline, " -", then the Bangla source name.
        assertEquals("Rain expected across the country -দৈনিক সংবাদ", slides().getSliderView(0).getDescription());
        assertEquals("Today's prayer times in Dhaka -আজকের নামাজের সময়", slides().getSliderView(2).getDescription());
        assertFalse(updatePromptShown());
    }

    @Test
    public void privilegedUserGetsNoAdRows() throws Exception {
        // Set before the build so the first load already leaves out the ad row: 6 rows.
        Utility.setPrivilegedStatus(RuntimeEnvironment.getApplication(), true);
        openFeed();

        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void updatePromptShowsWhenTheServerIsAboveVersion29() throws Exception {
        stopServerNow();
        Path folder = Files.createTempDirectory("news");
        // Copies the stub news.json to a temporary folder with androidVersion raised from 29 to
        // 30. The replace takes effect only if the stub contains exactly "androidVersion": 29.
        String data = new String(Files.readAllBytes(Paths.get("stubs/host/news.json")), StandardCharsets.UTF_8);
        Files.write(folder.resolve("news.json"), data.replace("\"androidVersion\": 29", "\"androidVersion\": 30").getBytes(StandardCharsets.UTF_8));
        server = NewsServer.start(folder);
        openFeed();

        idleUntil(FirstFragmentTest::updatePromptShown);
        // Showing the prompt once records an Update_Count of 1.
        assertEquals(1, Utilities.getPref("Update_Count", main));
    }

    @Test
    public void failedFetchShowsNetworkError() throws Exception {
        stopServerNow();
        // openFeed is not used because, with no data, the adapter is never attached.
        main = Robolectric.buildActivity(BottomNavigationHolderActivity.class).setup().get();

        alertDialogTitled("Network Error");
    }

    @Test
    public void clickingARowOpensThatHeadlineEvenBelowTheAdRow() throws Exception {
        openFeed();

        row(0).performClick();
        Intent first = nextStartedActivity(main);
        assertEquals(Details.class.getName(), first.getComponent().getClassName());
        assertEquals("Rain expected across the country", first.getStringExtra("url"));
        assertEquals("101", first.getStringExtra("id"));

        // Position 5 lies below the ad row at 4 and still maps to its own headline, id 105.
        row(5).performClick();
        Intent belowAd = nextStartedActivity(main);
        assertEquals("Bridge repair finished early", belowAd.getStringExtra("url"));
        assertEquals("105", belowAd.getStringExtra("id"));
    }

    @Test
    public void slidesOpenPrayerTimesAndStoreLinks() throws Exception {
        openFeed();

        // Slide 2 opens AjkerNamajTime with id 301; slide 1 opens a market URI through
        // ACTION_VIEW.
        slides().getSliderView(2).getView().performClick();
        Intent prayer = nextStartedActivity(main);
        assertEquals(AjkerNamajTime.class.getName(), prayer.getComponent().getClassName());
        assertEquals("301", prayer.getStringExtra("id"));

        slides().getSliderView(1).getView().performClick();
        Intent store = nextStartedActivity(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.sportsapp"), store.getData());

        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which the slide is expected to turn into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        slides().getSliderView(1).getView().performClick();
        assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }
}
