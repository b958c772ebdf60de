/*
 * Turns one newspaper's parsed news from Utility.newspapersDetailses into RecyclerView rows, and
 * routes clicks and scroll changes onward, mostly as EventBus posts. A click goes through
 * decideWhatNeedToDo, which either saves the click and posts a ShowAdEvent, or calls
 * gotoNewsDescriptionActivity. The preference "clicked_position" links these steps: each click
 * sets it, and navigation acts only while it is not -1, then resets it. Scroll offset and fade
 * alpha are static, so every list loaded here shares them, and nothing in this class resets them.
 */
package utilities;

import activities.PrallexSample;

import adapter.MultiViewTypeAdapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.alromex.BDNewsHeadlines.R;

import entities.FadeEvent;
import entities.MessageEvent;
import entities.Model;
import entities.NewsDetails;
import entities.OnClickOnSliderEvent;
import entities.ShowAdEvent;

import gcm.GCMConstants;
import gcm.Logger;
import gcm.MyPreferenceManager;

import java.util.ArrayList;
import java.util.List;

import listners.HidingScrollListener;

import org.greenrobot.eventbus.EventBus;

public class DataLoaderIntoRecyclerview {

    /**
     * Serves both as the popular newspaper's index in Utility.newspapersDetailses and as the flag
     * that adds a header row.
     */
    public static final int POPULAR_NEWS_ID = 0;
    public static final int STAGGERED_NEWS_ID = 999;

    /**
     * A native ad row goes before every fifth news item. INCREMENT_VALUE is the alpha drop per
     * downward scroll step; the upward step is 0.06.
     */
    private static final int AD_INTERVAL = 5;
    private static final float INCREMENT_VALUE = 0.03f;



    /**
     * Total scroll offset and its value at the previous callback; comparing the two gives the
     * scroll direction.
     */
    private static int overallYScroll = 0;
    private static int preValue = 0;

    /**
     * Current fade alpha, kept between 0 and 1 by the checks in onProgress; newAlpha holds the
     * candidate value before that check.
     */
    private static float alpha = 1.0f;
    private static float newAlpha = 1.0f;


    public interface IonScroll {

        void onShow();

        void onHide();
    }


    public static void loadData(final Activity context, RecyclerView listView, final int newspaperID) {


        try {


            List<Model> data = new ArrayList<>();

            // header element of recyclerview
            if (newspaperID == POPULAR_NEWS_ID) {
                // The header row carries id "-999", which the click handler below uses to tell it
                // apart from news rows.
                Model header = new Model(Model.EMPTY_HEADER, "", 0, "", "", "", "-999");
                data.add(header);
            }


            final MultiViewTypeAdapter adapter;


            // newspaperID is used as a list index. An out-of-range value throws here, and the
            // catch at the end leaves the RecyclerView without a new adapter.
            for (int i = 0; i < Utility.newspapersDetailses.get(newspaperID).allNews.size(); i++) {

                NewsDetails aNewsDetails = Utility.newspapersDetailses.get(newspaperID).allNews.get(i);

                // With i counting from 0, ad rows go before items 4, 9, 14 and so on. For example,
                // 12 news items give 2 ad rows and 14 rows in all, or 15 with the popular header.
                // Each ad row reuses the data of the news item after it, and privileged users get
                // none.
                if ((i + 1) % AD_INTERVAL == 0 && !Utility.getPrivilegedStatus(context)) {
                    Model model1 = new Model(Model.NATIVE_AD_TYPE, aNewsDetails.news, R.drawable.arrow_left, aNewsDetails.imageUrl, aNewsDetails.details, aNewsDetails.date, aNewsDetails.id);
                    data.add(model1);
                }


                Model model = new Model(Model.NEWS_TYPE, aNewsDetails.news, R.drawable.arrow_left, aNewsDetails.imageUrl, aNewsDetails.details, aNewsDetails.date, aNewsDetails.id);
                data.add(model);

            }


            adapter = new MultiViewTypeAdapter(data, context, new MultiViewTypeAdapter.IOnClickRecycleView() {
                @Override
                public void onItemClicked(int position, String newsTitle, String newsID, String newsLink) {
                    // a click on the header is posted as a slider event
                    if (newsID.equals("-999")) {

                        EventBus.getDefault().post(new OnClickOnSliderEvent());


                    } else {
                        decideWhatNeedToDo(newspaperID, position, newsTitle, newsID, newsLink, context);

                    }
                }
            });


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            listView.setLayoutManager(linearLayoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(adapter);

            // The listener's hide and show become MessageEvent(true) and MessageEvent(false);
            // onProgress turns scroll deltas into FadeEvents.
            listView.addOnScrollListener(new HidingScrollListener() {
                @Override
                public void onHide() {
                    EventBus.getDefault().post(new MessageEvent(true));
                }

                @Override
                public void onShow() {
                    EventBus.getDefault().post(new MessageEvent(false));
                }

                @Override
                public void onProgress(int y) {

                    overallYScroll = overallYScroll + y;

                    // A rise in the total offset fades by 0.03, while a fall or no change
                    // brightens by 0.06. For example, from 1.0, three downward callbacks post
                    // about 0.97, 0.94 and 0.91, and one upward callback then posts about 0.97. A
                    // step that would leave the range 0 to 1 is skipped.
                    if (overallYScroll > preValue) {

                        newAlpha = alpha - INCREMENT_VALUE;

                        if (newAlpha >= 0.0f) {

                            EventBus.getDefault().post(new FadeEvent(true, newAlpha));
                            alpha = newAlpha;
                        }

                    } else {


                        newAlpha = alpha + 0.06f;

                        if (newAlpha <= 1.0f) {
                            EventBus.getDefault().post(new FadeEvent(false, newAlpha));
                            alpha = newAlpha;
                        }

                    }

                    preValue = overallYScroll;
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Counts clicks in the preference "counter". On the click that reaches GCMConstants.MAX_COUNT,
     * both counters are reset to 0, whichever branch runs. Below that count, it navigates at once.
     */
    public static void decideWhatNeedToDo(final int newspaperID, final int position, final String newsTitle, final String newsID, final String newsLink, final Activity context) {

        // Must be stored before any navigation, since gotoNewsDescriptionActivity reads it back
        // and does nothing when it is -1.
        MyPreferenceManager.getInstance(context).setIntValue("clicked_position", position);

        int counter = MyPreferenceManager.getInstance(context).getIntValue("counter");
        counter++;

        MyPreferenceManager.getInstance(context).setValue("counter", counter);

        if (counter >= GCMConstants.MAX_COUNT) {

            // adtype is dereferenced here, so Utility.jsonParseForEach must have set it first.
            // Only an empty or "applovin" ad type for a non-privileged user takes the ad path.
            if (Utility.adtype.equalsIgnoreCase("") || Utility.adtype.equalsIgnoreCase("applovin")) {

                if (!Utility.getPrivilegedStatus(context)) {

                    // On this path nothing navigates here; the click's title, id, link and
                    // newspaper are left in preferences alongside the ShowAdEvent.
                    MyPreferenceManager.getInstance(context).setValue(Constants.TAG_TITLE, newsTitle);
                    MyPreferenceManager.getInstance(context).setValue(Constants.TAG_ID, newsID);
                    MyPreferenceManager.getInstance(context).setValue(Constants.TAG_URL, newsLink);
                    MyPreferenceManager.getInstance(context).setIntValue(Constants.TAG_NEWSPAPER_ID, newspaperID);


                    EventBus.getDefault().post(new ShowAdEvent(""));


                } else {

                    gotoNewsDescriptionActivity(context, newsTitle, newsID, newsLink, newspaperID);
                }
            } else {
                gotoNewsDescriptionActivity(context, newsTitle, newsID, newsLink, newspaperID);
            }

            MyPreferenceManager.getInstance(context).setValue("counter", 0);
            GCMConstants.count = 0;


        } else {
            gotoNewsDescriptionActivity(context, newsTitle, newsID, newsLink, newspaperID);
        }

    }


    /**
     * Callers in this class pass the news title as newsUrl, so the "url" extra carries the title.
     * Links that contain the Play Store details prefix open as a market intent, and all others
     * open PrallexSample with the url, id and newspaper extras.
     */
    public static void gotoNewsDescriptionActivity(Activity activity, String newsUrl, String id, String newsLink, int newspaperID) {

        MyPreferenceManager.getInstance(activity).getIntValue(Constants.TAG_TAB_NUMBER);

        int index = MyPreferenceManager.getInstance(activity).getIntValue("clicked_position");

        doLog("Index position is " + index, activity);

        if (index != -1) {
            try {
                doLog("URL: " + newsUrl, activity);
                if (newsLink.contains("market://details?id=")) {

                    // For one specific package, an installed app is launched directly instead of
                    // its store page.
                    if (newsLink.contains("com.sharktube.bdcricketmaniapro") && Utility.launchApp(activity, "com.sharktube.bdcricketmaniapro")) {

                        return;
                    }

                    Uri uri = Uri.parse(newsLink);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Couldn't launch the market", Toast.LENGTH_LONG).show();
                    }


                } else {
                    Intent intent = new Intent(activity, PrallexSample.class);
                    intent.putExtra("url", "" + newsUrl);
                    intent.putExtra("id", "" + id);
                    intent.putExtra(Constants.TAG_NEWSPAPER_ID, newspaperID);

                    // If PrallexSample is already in the task, the activities above it are cleared
                    // rather than a new copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Resetting to -1 blocks a second navigation for the same stored click until a new
            // click stores its position.
            index = -1;
            MyPreferenceManager.getInstance(activity).setIntValue("clicked_position", index);
        }
    }


    private static void doLog(String message, Context context) {
        Logger mLogger = new Logger(context);
        mLogger.debug(message);
    }


    public static void hideViews(BottomNavigationView navigation) {
        // Slides the bar down by its own height with an accelerating curve; showViews moves it
        // back to 0 with a decelerating curve.
        navigation.animate().translationY(navigation.getHeight()).setInterpolator(new AccelerateInterpolator(2));

    }

    public static void showViews(BottomNavigationView navigation) {

        navigation.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    static void showInterstitialAd() {
    }


}
