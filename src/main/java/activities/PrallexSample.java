/*
 * Builds the detail screen from its launch extras. The "id" and "url" strings become one
 * ANewsDetails, which is wrapped in an ANewsDetailFragment and paged through
 * ViewPagerAdapterParallex; the scroll listener shifts the images of the fragments that adapter
 * has registered. The back key goes through makeDecisionToGoBack, which for a notification launch
 * picks AdMob or AppLovin from the stored adType preference. Each ad path ends in
 * finishAndGoBackToMain, through onAdClosed or adHidden, while a normal launch just finishes. The
 * AdMob interstitial is created and loaded in onCreate so it has time to be ready before back is
 * pressed.
 */
package activities;

import adapter.ViewPagerAdapterParallex;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.alromex.BDNewsHeadlines.R;

import entities.ANewsDetails;

import fragments.ANewsDetailFragment;

import gcm.AdmobAd;
import gcm.Logger;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import java.util.ArrayList;
import java.util.Random;

import utilities.Constants;
import utilities.Utility;

/**
 * Shows a single news item in a ViewPager with a parallax image. When opened from a notification,
 * pressing back may show an interstitial before returning to the main screen.
 */
public class PrallexSample extends AppCompatActivity implements ANewsDetailFragment.OnFragmentInteractionListener, AdmobAd.AdBehaviour {
    Logger mLogger = new Logger(this);
    private ViewPagerAdapterParallex adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read from the "clicked" extra. It decides whether back leads to an ad and the main screen,
     * and whether sdk is created at all.
     */
    boolean isFromNotificationClicked = false;
    String id, title;
    AdmobAd admobAd;
    private ArrayList<ANewsDetails> allNewsArray = new ArrayList<ANewsDetails>();
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    AppLovinSdk sdk;
    /**
     * Set only on the AdMob back path, so onAdClosed leaves this screen only when the ad was shown
     * because the user pressed back.
     */
    boolean isNeededToGOBack = false;
    /**
     * Kept only if reading the extras throws before newspaperID is read, for example with null
     * extras or a missing "url". A bundle that simply lacks the key gives 0 from getInt instead.
     */
    int newspaperID = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.setAppTheme(PrallexSample.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_parallex);
        // The title is read from the "url" extra. trim() throws on a missing value, and the catch
        // then leaves title and newspaperID at their earlier values.
        try {
            Bundle extras = getIntent().getExtras();
            id = extras.getString("id");
            title = extras.getString("url").trim();
            newspaperID = extras.getInt(Constants.TAG_NEWSPAPER_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so a failure in the block above still lets the notification flag
        // be read. sdk is created only for notification launches, and these are the only launches
        // that can reach Applovin().
        try {
            Bundle extras = getIntent().getExtras();
            id = extras.getString("id");
            isFromNotificationClicked = extras.getBoolean("clicked");
            if (isFromNotificationClicked) {
                sdk = AppLovinSdk.getInstance(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initializeAdmobForInterstitial();
        try {
            // If the constructor does not throw, the list holds exactly one item, so the pager has
            // a single page.
            allNewsArray.add(new ANewsDetails(title, id, "", "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        for (int i = 0; i < allNewsArray.size(); i++) {
            fragments.add(ANewsDetailFragment.newInstance(allNewsArray.get(i)));
        }

        adapter = new ViewPagerAdapterParallex(getSupportFragmentManager(), fragments);

        // Parallax effect: shift the images of the current and next page while scrolling
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                final Fragment currentFragment = adapter.getRegisteredFragment(position);
                View currentFv = currentFragment.getView().findViewById(R.id.imageView);
                if (null != currentFv) {
                    // positionOffsetPixels is the scroll offset. Halving it moves the image at half
                    // the page speed, so an offset of 400 gives a translation of 200.
                    currentFv.setTranslationX(positionOffsetPixels / 2);
                }

                final Fragment nextFragment = adapter.getRegisteredFragment(position + 1);
                // This check skips the next-page shift when the adapter has no fragment registered
                // for position + 1.
                if (nextFragment != null) {
                    View nextFv = nextFragment.getView().findViewById(R.id.imageView);
                    if (null != nextFv) {
                        // The next image starts shifted left by half the remaining distance and
                        // reaches zero as the scroll ends, using the current image's width as the
                        // page width. With width 1000 and offset 400 this gives -(600)/2 = -300;
                        // with offset 1000 it gives 0.
                        nextFv.setTranslationX(-(currentFv.getWidth() - positionOffsetPixels) / 2);
                    }
                }
            }


            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set after the listener, on the adapter built from the single-fragment list.
        pager.setAdapter(adapter);

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onAdClosed() {
        // An ad closed for any other reason leaves the screen open.
        if (isNeededToGOBack)
            finishAndGoBackToMain();

    }

    @Override
    public void onAdLoaded() {

    }

    /**
     * A missing adType or "applovin" takes the AdMob branch, and any other value calls Applovin().
     * On the AdMob branch, a user without privileged status sees the interstitial about half the
     * time and otherwise returns straight to the main screen; a privileged user always returns
     * straight. A launch that did not come from a notification only finishes.
     */
    private void makeDecisionToGoBack() {
        mLogger.info("OnkeyDOwn: MakeDecision");
        if (isFromNotificationClicked) {
            String adType = MyPreferenceManager.getInstance(PrallexSample.this).getValue("adType");
            if (adType == null || adType.equalsIgnoreCase("applovin")) {
                isNeededToGOBack = true;
                if (!Utility.getPrivilegedStatus(this) && getRandomBoolean())
                    admobAd.showInterstitial();
                else
                    finishAndGoBackToMain();
            } else
                Applovin();
        } else finish();
    }

    /**
     * Makes a new Random on each call; nextBoolean returns true or false with roughly equal odds.
     */
    public boolean getRandomBoolean() {
        Random random = new Random();
        return random.nextBoolean();
    }

    /**
     * Shows an AppLovin interstitial only if one is ready, and hiding it returns to the main
     * screen. When no ad is ready, it returns to the main screen at once. If creating the dialog
     * throws, the method returns without navigating, so the user stays on this screen.
     */
    void Applovin() {
        if (AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            try {
                interstitialAdDialog = AppLovinInterstitialAd.create(sdk, this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    log("Interstitial loaded");
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    // Error code 204 is logged as no fill; any other code is logged with its
                    // number.
                    if (errorCode == 204) {
                        log("No-fill: No ads are currently available for this device/country");
                    } else {
                        log("Interstitial failed to load with error code "
                                + errorCode);
                    }
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    log("Interstitial Displayed");
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    finishAndGoBackToMain();
                    log("Interstitial Hidden");
                }
            });
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    log("Interstitial Clicked");
                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    log("Video Started");
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    log("Video Ended");
                }
            });
            interstitialAdDialog.show();
        } else {
            finishAndGoBackToMain();
            Log.e("NewsDetails", "Interstitial not ready for display.\nPlease check SDK key or internet connection.");
        }
    }

    /**
     * Runs during onCreate, so the load has started before showInterstitial can be called from the
     * back path.
     */
    public void initializeAdmobForInterstitial() {
        admobAd = new AdmobAd(this);
        admobAd.createAdInstance(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        admobAd.loadInterstitial();
    }

    private void log(String s) {
        android.util.Log.e("NewsDetails", s);
    }

    /**
     * CLEAR_TOP brings an existing main screen in the task to the front and removes any
     * activities above it.
     */
    private void finishAndGoBackToMain() {
        finish();
        startActivity(new Intent(PrallexSample.this, BottomNavigationHolderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on ACTION_DOWN consumes back, so the default handling never runs and the
        // activity closes only through makeDecisionToGoBack.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    makeDecisionToGoBack();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
