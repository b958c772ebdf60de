/*
 * Shows a single news article fetched from the server, along with ads and share options. onCreate
 * reads the article id and title from the intent extras and applies the stored text size and
 * spacing. It then calls getDataFromServer with this activity as the Communicator callback.
 * onRetrievedSuccess fills the image, source and date, body and link, while a failure opens a
 * retry dialog that calls getDataFromServer again. When the screen was opened from a notification,
 * makeDecisionToGoBack may show an AppLovin or AdMob interstitial on back. The flow ends with
 * finishAndGoBackToMain opening BottomNavigationHolderActivity.
 */
package activities;

import TalneMex.Communicator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.alromex.BDNewsHeadlines.R;

import exceptionhandler.MyExceptionHandler;

import gcm.AdmobAd;
import gcm.Logger;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import interfaces.IOnDialogShown;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import utilities.Utility;

public class Details extends AppCompatActivity implements Communicator.IDataRetrieved, AdmobAd.AdBehaviour {
    KenBurnsView imgUrl;
    /**
     * Read from the "clicked" extra. It decides whether back just finishes or goes through the ad
     * path to the main screen.
     */
    boolean isFromNotificationClicked = false;
    int off_animation = 0;
    TextView name_date;
    TextView completeDetails;
    TextView title;
    String NewsTitle;
    ProgressDialog progress;
    String id;
    /**
     * Stays null until a successful response, so sharing before that puts the text "null" in place
     * of the link.
     */
    String Link;
    Logger mLogger = new Logger(this);
    Toolbar toolbar;
    ImageView reload1;
    /**
     * Set only on the AdMob branch of makeDecisionToGoBack, so onAdClosed navigates only after an
     * interstitial shown for a back press.
     */
    boolean isNeededToGOBack = false;

    NativeExpressAdView mAdView;
    NativeExpressAdView mAdView2;
    VideoController mVideoController;
    VideoController mVideoController2;
    private static final String LOG_TAG = "DetailsActivity";

    AdmobAd admobAd;
    /**
     * Obtained only for notification opens, which is the only path that reaches Applovin and uses
     * it.
     */
    AppLovinSdk sdk;
    /**
     * Passes this activity, which implements AdmobAd.AdBehaviour, and starts loading right away so
     * an interstitial can be ready when the user presses back.
     */
    public void initializeAdmobForInterstitial() {

        admobAd = new AdmobAd(this);
        admobAd.createAdInstance(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        admobAd.loadInterstitial();

    }
    public void showNativeAd() {
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        mAdView2 =  (NativeExpressAdView) findViewById(R.id.adView2);

        // Privileged users get both ad slots hidden and no ad requests are made.
        if (Utility.getPrivilegedStatus(this)) {
            mAdView.setVisibility(View.GONE);
            mAdView2.setVisibility(View.GONE);
        } else {
            mAdView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());

            mAdView2.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());
            // Each ad view has its own controller; the onAdLoaded listeners below read them to log
            // whether the loaded ad holds video.
            mVideoController = mAdView.getVideoController();

            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    Log.d(LOG_TAG, "Video playback is finished.");
                    super.onVideoEnd();
                }
            });

            mVideoController2 = mAdView2.getVideoController();

            mVideoController2.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    Log.d(LOG_TAG, "Video playback is finished.");
                    super.onVideoEnd();
                }
            });


            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if (mVideoController.hasVideoContent()) {
                        Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                    } else {
                        Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                    }
                }
            });

            mAdView2.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if (mVideoController2.hasVideoContent()) {
                        Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                    } else {
                        Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                    }
                }
            });

            // Requests from emulators and the listed devices are marked as test requests. The same
            // request object is sent to both ad views.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
                    .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                    .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                    .addTestDevice("8AB88AA9139F51E40718C69237EBE309")
                    .addTestDevice("086276FE55ABC2DABE5C9906DF6C92B0")
                    .addTestDevice("8E683FA4DBD47581134406101184D65B")
                    .build();
            mAdView.loadAd(adRequest);
            mAdView2.loadAd(adRequest);


        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Applied before super.onCreate and setContentView so the theme is in place before the
        // layout is inflated.
        Utilities.setAppTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must follow setContentView, because the ad views are looked up in the inflated layout.
        showNativeAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Created before the back button can reach admobAd.showInterstitial.
        initializeAdmobForInterstitial();
        toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.back, null));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDecisionToGoBack();
            }
        });

        // The dialog has to exist before getDataFromServer, which calls show() on it. Cancelable
        // lets the user dismiss it if the response never arrives.
        progress = ProgressDialog.show(this, "Please Wait",
                "Retrieving data from server...", true);
        progress.setCancelable(true);

        Bundle gt = null;
        try {
            // get the bundle information and set in the object
            gt = getIntent().getExtras();
            // If there are no extras, gt is null and this throws. The catch leaves id null, so no
            // request is sent and the title below is not set.
            id = gt.getString("id");

            // set when the screen was opened from a notification
            isFromNotificationClicked = gt.getBoolean("clicked");
            if (isFromNotificationClicked) {
              sdk = AppLovinSdk.getInstance(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        getDataFromServer();
        title = (TextView) findViewById(R.id.title);
        completeDetails = (TextView) findViewById(R.id.completeDetails);


        // text size setting code
        currentTextSize = Utilities.getPref_text_size(TXT_TEXT_SIZE, this);
        currentTextSpacing = Utilities.getPref_line_specing(TXT_TEXT_LINE_SPACING, this);
        // Stored sizes are raised to a minimum of 17 px. For example, a stored 12 becomes 17,
        // while 20 stays 20.
        if (currentTextSize < 17.0F) {
            currentTextSize = 17.0F;
        }
        completeDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        // The line height is the font line height times 0.3 plus the stored extra. For a 40 px
        // line and a spacing of 30, that gives 40 × 0.3 + 30 = 42 px.
        completeDetails.setLineSpacing(currentTextSpacing, 0.3F);


        Typeface BN_Font = Typeface.createFromAsset(getAssets(), "nsban.TTF");
        name_date = (TextView) findViewById(R.id.name_date);
        name_date.setTypeface(BN_Font);
        imgUrl = (KenBurnsView) findViewById(R.id.imgUrl);
        try {
            // The "url" extra holds the headline text, which is trimmed and used both for the
            // heading view and for the activity title.
            NewsTitle = gt.getString("url");
            title.setText(NewsTitle.trim());
            setTitle(NewsTitle.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        name_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Each tap passes the running counter in and stores the value returned, so the
                // count carries over between taps.
                counterForPrivileged = Utility.checkPrivilegedStatus(
                        counterForPrivileged, Details.this);

            }
        });

        button();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detailsmanu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Stays true for the three handled items; other items get the superclass result.
        boolean retValue = true;

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                shareUs(this, NewsTitle, Link);
                break;
            case R.id.action_reload:
                getDataFromServer();
                break;

            case R.id.action_text:
                Utilities.showTextLineSpacingAndTextSizeChangerSeekbar(this, new IOnDialogShown() {
                    @Override
                    public void onOKClicked() {

                    }

                    @Override
                    public void onCancelClicked() {

                    }

                    // Changes are applied live to the body text only, and the OK and Cancel
                    // callbacks add nothing on top of that.
                    @Override
                    public void onProgress(int progress, int which) {
                        // 0 is the line spacing seekbar, anything else the text size one
                        if (which == 0)
                            completeDetails.setLineSpacing(progress, 0.3F);
                        else completeDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);


                    }
                });

                break;

            default:

                retValue = super.onOptionsItemSelected(item);

                break;
        }
        return retValue;
    }

    @Override
    public void onRetrievedSuccess(String response) {
        try {
            // Dismissed first, so the spinner closes even when parsing below throws.
            progress.dismiss();

            // Expects {"details":{imgUrl, sourceBangla, lastUpdate, completeDetails, link}}. A
            // missing key or bad JSON throws, and the catch opens the retry dialog.
            JSONObject result = new JSONObject(response);

            JSONObject details = result.getJSONObject("details");


            Picasso.with(this).load(details.getString("imgUrl"))
                    .placeholder(R.drawable.gallery_icon)
                    .into(imgUrl);

            // Builds "source , date", where the date comes from Utilities.dayDifference applied to
            // lastUpdate. The same text is used for the header and the toolbar subtitle.
            String updateTime = details.getString("sourceBangla") + " , "
                    + Utilities.dayDifference(details.getString("lastUpdate")).date;

            name_date.setText(updateTime);
            toolbar.setSubtitle(updateTime);
            completeDetails.setText(details.getString("completeDetails"));
            // Read last, so Link is set only when every earlier field parsed without error.
            Link = details.getString("link");


        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }


    }

    @Override
    public void onRetrievedFailed() {
        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getDataFromServer() {

        Communicator communicator = new Communicator();

        // The form body carries only the smartphone ID from Utilities.getSmartPhoneID.
        RequestBody formBody = new FormEncodingBuilder().add("",
                Utilities.getSmartPhoneID()).build();

        try {
            // With no id, nothing is requested and the progress dialog is not shown again.
            if (id != null) {
                progress.show();
                mLogger.error("Calling web service");
                // Requests Utility.URL + "/v2/news/details/" + id. This activity receives the
                // result through onRetrievedSuccess or onRetrievedFailed.
                communicator.doCheckDataFromServer(this, Utility.URL + "/v2/news/details/" + id, formBody);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLogger.error("Server Communication FAILED");
        }

        // Runs on every fetch, including reloads and retries. Each run installs a new
        // MyExceptionHandler as the default handler for all threads, replacing the previous one.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        boolean crash = getIntent().getBooleanExtra("crash", false);
        // The toast appears on every fetch while the launching intent carries crash=true.
        if (crash) {
            Toast.makeText(this, "App restarted after crash",
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void showDialog() {
        try {
            progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not cancelable, so the user has to choose Retry or Cancel.
        new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AppTheme))
                .setTitle("Network Error")
                .setMessage(
                        "Please check your data connection and try again. Thanks for trying.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getDataFromServer();
                    }

                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the screen only when Utility.newspapersDetailses is empty.
                        // Otherwise it just closes the dialog and leaves the screen open.
                        if (Utility.newspapersDetailses.size() < 1)
                            finish();

                    }
                }).setCancelable(false).show();

    }


    /**
     * Builds the text from the title, the link and the app's store address taken from the package
     * name, then lets the user pick a target through a chooser.
     */
    void shareUs(Context context, String NewsTitle, String Link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = NewsTitle + "\n" + Link +
                "\n\nBest Daily Breaking News Alert app in App store. You can download it from here.\n" +
                "https://play.google.com/store/apps/details?id="
                + context.getPackageName();

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.app_name));

        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                shareBody);

        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /*
     * Sets up the facebook share, generic share and open-in-browser buttons.
     */

    void button() {

        findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharingToSocialMedia(Details.this);
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUs(Details.this, NewsTitle, Link);
            }
        });
        findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link is null until the details load, so the button does nothing until then.
                if (Link == null) return;
                Intent browse = new Intent();
                browse.setAction(Intent.ACTION_VIEW);
                browse.addCategory(Intent.CATEGORY_BROWSABLE);
                browse.setData(Uri.parse(Link));
                startActivity(browse);
            }
        });
    }

    /*
     * Key code setting for going back when the action back button is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the down event of the back key is consumed; every other key and action goes to the
        // superclass.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        makeDecisionToGoBack();
                        return true;

                }
        }

        return super.onKeyDown(keyCode, event);
    }

    static String main_url;
/**
 * Makes a new Random on every call and returns true about half the time. makeDecisionToGoBack uses
 * it to decide whether to show the AdMob interstitial.
 */
public boolean getRandomBoolean() {
    Random random = new Random();
    return random.nextBoolean();
}
    /**
     * A normal open simply finishes. From a notification, a stored adType that is present and not
     * "applovin" takes the AppLovin path. A null or "applovin" adType goes to the AdMob path.
     * There, a non-privileged user on a true coin flip sees the interstitial, and onAdClosed goes
     * to the main screen because isNeededToGOBack is set. Otherwise the user goes straight to
     * the main screen.
     */
    private void makeDecisionToGoBack() {
        if (isFromNotificationClicked) {

            String adType = MyPreferenceManager.getInstance(this).getValue("adType");

            if (adType != null && !adType.equalsIgnoreCase("applovin")) {
                Applovin();
            } else {

                // Set before showInterstitial so that onAdClosed knows to navigate to the main
                // screen.
                isNeededToGOBack = true;
                if (!Utility.getPrivilegedStatus(this) && getRandomBoolean()) {
                    admobAd.showInterstitial();
                } else {
                    finishAndGoBackToMain();


                }
            }
        } else {
            // A normal open returns to whatever activity launched this one.
            finish();
        }
    }

    /**
     * Looks for an ACTION_SEND text/plain handler whose package starts with the Facebook app id
     * and pins the intent to that package. Without one, the text is appended, encoded, to the web
     * sharer URL.
     */
    public void SharingToSocialMedia(Context context) {

        String urlToShare = NewsTitle + "\n" + Link +
                "\n\nBest Daily Breaking News Alert app for BD in App store. You can download it from here.\n" +
                "https://play.google.com/store/apps/details?id="
                + context.getPackageName();

        String fb_app = "com.facebook.katana";
        //Content Share For Facebook
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        //Check is facebook app is insall or not
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        boolean isFb = false;
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(fb_app)) {
                isFb = true;
                //set your text to share on facebook
                intent.putExtra(android.content.Intent.EXTRA_TEXT, urlToShare);
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }

        // without the app, fall back to the web sharer
        if (!isFb) {
            // Uri.encode percent-encodes spaces, newlines and URL characters, so the whole share
            // text fits in the u parameter. This replaces the intent, so the text put on the old
            // one is not used.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="+Uri.encode(urlToShare);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(intent);
    }
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    /**
     * When no ad is ready, the user goes straight to the main screen. If create throws, the method
     * returns without navigating and the screen stays open. After a shown ad, navigation happens
     * when the ad is hidden.
     */
    void Applovin () {
        // Check if SDK is fully loaded
        if ( AppLovinInterstitialAd.isAdReadyToDisplay( this ) )
        {
            // Show an ad if there is one cached
            try {
                // sdk comes from onCreate, which sets it for notification opens, the only path
                // that calls this method.
                interstitialAdDialog = AppLovinInterstitialAd.create(sdk, this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd)
                {
                    log( "Interstitial loaded" );
                }

                @Override
                public void failedToReceiveAd(int errorCode)
                {
                    // 204 is the no-fill code, meaning no ad was available. Any other code is
                    // logged as a load failure.
                    if ( errorCode == 204 )
                    {
                        log( "No-fill: No ads are currently available for this device/country" );
                    }
                    else
                    {
                        log( "Interstitial failed to load with error code " + errorCode );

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
                    // An interstitial ad was hidden due to the user tapping on the close button.
                    finishAndGoBackToMain();
                    log("Interstitial Hidden");
                }
            });
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd)
                {
                    log( "Interstitial Clicked" );
                }
            });
            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener()
            {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd)
                {
                    log( "Video Started" );
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched)
                {
                    log( "Video Ended" );
                }
            });
            interstitialAdDialog.show();
        }
        else {
            // Without a cached ad the user leaves right away, so back never stalls.
            finishAndGoBackToMain();
            log( "Interstitial not ready for display.\nPlease check SDK key or internet connection." );
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing main screen in the task
     * instead of stacking a new one on top.
     */
    private void finishAndGoBackToMain() {
        // finish runs first so this screen is removed. CLEAR_TOP then reuses an existing main
        // screen in the task if one is there.
        finish();
        startActivity(new Intent(this, BottomNavigationHolderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    protected void log(final String message) {

    }

    private static final int FILECHOOSER_RESULTCODE = 1;

    private ValueCallback<Uri> mUploadMessage;




    /**
     * Loaded in onCreate from the preferences stored under TXT_TEXT_SIZE and
     * TXT_TEXT_LINE_SPACING.
     */
    float currentTextSize;
    float currentTextSpacing;
    public static final String TXT_TEXT_SIZE = "text_size_new1";
    public static final String TXT_TEXT_LINE_SPACING = "line_spacing_new1";
    float progressTextSize;
    float progressTextSpacing;
    final int TEXT_SIZE= 18;
    /**
     * Running value that the name_date tap handler passes to Utility.checkPrivilegedStatus and
     * stores back.
     */
    int counterForPrivileged = 0;

    @Override
    public void onAdClosed() {
        // Closing an interstitial that was not shown for a back press leaves the user on this
        // screen.
        if (isNeededToGOBack) {
            finishAndGoBackToMain();
        }

    }

    @Override
    public void onAdLoaded() {

    }
}
