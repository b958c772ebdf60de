/*
 * Robolectric tests of the per-newspaper headline page, the ad rows that
 * DataLoaderIntoRecyclerview inserts, the click counter that turns a click into an ad, the
 * scroll-driven hide and fade events, and fragment switching in the main activity. Most tests go
 * through openPage. It parses the news list reply into Utility's shared newspaper list before the
 * activity is built, so the page has data to bind. The test subscribes itself to the default
 * EventBus only around the action under test. While subscribed, each ShowAdEvent, MessageEvent and
 * FadeEvent is appended to events, and later assertions read that list in posting order.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alromex.BDNewsHeadlines.R;

import entities.FadeEvent;
import entities.MessageEvent;
import entities.ShowAdEvent;

import gcm.GCMConstants;
import gcm.MyPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import utilities.Constants;
import utilities.DataLoaderIntoRecyclerview;
import utilities.Utility;

public class NewspaperHeadlinesTest extends AppTest {

    BottomNavigationHolderActivity main;
    /**
     * Filled by the three onEvent subscribers while this instance is registered; JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ShowAdEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(FadeEvent event) {
        events.add(event);
    }

    /**
     * The parse must come first, because the fragment reads Utility.newspapersDetailses. As the
     * first test shows, page 0 lists the newspaper at index 1.
     */
    RecyclerView openPage(int page) throws Exception {
        Utility.jsonParseForEach(newsListReply());
        main = Robolectric.buildActivity(BottomNavigationHolderActivity.class).setup().get();
        NewspaperHeadlines headlines = NewspaperHeadlines.newInstance(page);
        main.pushFragments("second", headlines);
        // Runs the queued transaction from pushFragments, so that headlines.getView() below is not
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        headlines.setUserVisibleHint(true);
        RecyclerView list = (RecyclerView) headlines.getView().findViewById(R.id.recyclerView);
        // Polled because the adapter is attached after the fragment is shown, not during the
        // transaction.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void pageListsTheNextNewspaperAndAClickOpensTheNews() throws Exception {
        RecyclerView list = openPage(0);

        // One row per news item of the newspaper at index 1, so no ad row appears in this first
        // binding.
        assertEquals(Utility.newspapersDetailses.get(1).allNews.size(), list.getAdapter().getItemCount());
        // Row 1 is expected to carry id 202, and its headline text travels as the "url" extra.
        boundRow(list, 1).performClick();

        Intent opens = shadowOf(main).getNextStartedActivity();
        assertEquals(PrallexSample.class.getName(), opens.getComponent().getClassName());
        assertEquals("New metro line opens to the public", opens.getStringExtra("url"));
        assertEquals("202", opens.getStringExtra("id"));
    }

    @Test
    public void anAdRowStandsBeforeEveryFifthHeadlineUnlessPrivileged() throws Exception {
        RecyclerView list = openPage(0);

        DataLoaderIntoRecyclerview.loadData(main, list, 0);
        // After loadData the count is one leading row, six headlines and one ad row; position 5
        // has view type 2, the ad type.
        assertEquals(1 + 6 + 1, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(5));

        // With the privileged flag set, the same load leaves out only the ad row: 8 rows become 7.
        Utility.setPrivilegedStatus(main, true);
        DataLoaderIntoRecyclerview.loadData(main, list, 0);
        assertEquals(1 + 6, list.getAdapter().getItemCount());
    }

    @Test
    public void theClickThatReachesMaxCountKeepsTheItemForTheAdInstead() throws Exception {
        RecyclerView list = openPage(0);
        // The "applovin" ad type and a counter one below MAX_COUNT make this click the one that
        // reaches the limit. The activity therefore does not open; a ShowAdEvent is posted, and
        // the item's id, title and newspaper id 1 are stored while the counter drops back to 0.
        Utility.adtype = "applovin";
        MyPreferenceManager.getInstance(main).setValue("counter", GCMConstants.MAX_COUNT - 1);
        // Registration is undone in finally so that a failing click cannot leave this object
        // subscribed to the global bus for later tests.
        EventBus.getDefault().register(this);
        try {
            boundRow(list, 1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(events.get(0) instanceof ShowAdEvent);
        assertEquals("202", MyPreferenceManager.getInstance(main).getValue(Constants.TAG_ID));
        assertEquals("New metro line opens to the public", MyPreferenceManager.getInstance(main).getValue(Constants.TAG_TITLE));
        assertEquals(1, MyPreferenceManager.getInstance(main).getIntValue(Constants.TAG_NEWSPAPER_ID));
        assertEquals(0, MyPreferenceManager.getInstance(main).getIntValue("counter"));
    }

    @Test
    public void scrollingDownHidesAndUpShowsWithFadeValuesWithinZeroToOne() throws Exception {
        openPage(0);
        // A separate list is measured to 480 by 300 and laid out, so scrollBy has real bounds to
        // scroll within. openPage is still needed to build main and fill the shared data.
        RecyclerView list = new RecyclerView(main);
        DataLoaderIntoRecyclerview.loadData(main, list, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        EventBus.getDefault().register(this);
        try {
            // Down 200, then up 100, is expected to post exactly two MessageEvents: hide true,
            // then hide false. Every FadeEvent value must lie in 0 to 1.
            list.scrollBy(0, 200);
            list.scrollBy(0, -100);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        List<Boolean> hides = new ArrayList<>();
        for (Object event : events) {
            if (event instanceof MessageEvent) hides.add(((MessageEvent) event).hide);
            if (event instanceof FadeEvent) {
                assertTrue(((FadeEvent) event).value >= 0f && ((FadeEvent) event).value <= 1f);
            }
        }
        assertEquals(2, hides.size());
        assertTrue(hides.get(0));
        assertFalse(hides.get(1));
    }

    @Test
    public void pushFragmentsAddsEachTagOnceAndShowsOnlyTheOneAskedFor() throws Exception {
        main = Robolectric.buildActivity(BottomNavigationHolderActivity.class).setup().get();
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment second = new Fragment();
        Fragment third = new Fragment();

        // executePendingTransactions after each push applies that commit before the next push
        // checks the tags.
        main.pushFragments("second", second);
        manager.executePendingTransactions();
        main.pushFragments("third", third);
        manager.executePendingTransactions();
        // Pushing "second" again with a new Fragment keeps the first instance under that tag,
        // shows it and hides "third".
        main.pushFragments("second", new Fragment());
        manager.executePendingTransactions();

        assertTrue(manager.findFragmentByTag("second") == second);
        assertFalse(second.isHidden());
        assertTrue(third.isHidden());
    }

    @Test
    public void newsDetailsFragmentShowsTheDetailsLayoutAndReadsItsPosition() throws Exception {
        main = Robolectric.buildActivity(BottomNavigationHolderActivity.class).setup().get();
        NewsDetailsFragment fragment = NewsDetailsFragment.newInstance(3);

        // commitNow creates the view at once, so getView() below needs no looper idle; position 3
        // comes from newInstance.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitNow();

        assertNotNull(fragment.getView().findViewById(R.id.completeDetails));
        assertEquals(3, fragment.position);
    }
}
