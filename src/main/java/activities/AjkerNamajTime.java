/*
 * Shows a list of daily prayer names and times fetched from a server, with ads around it and a
 * text size control. onCreate builds the screen, shows a progress dialog and calls
 * getDataFromServer, whose Communicator reports back through onRetrievedSuccess or
 * onRetrievedFailed. A successful reply's detail text is split into the parallel namajName and
 * namajTime lists, which showIntoListView hands to MyNamajTimeListAdapter. The toolbar arrow and
 * the back key both go through makeDecisionToGoBack, which, for a screen opened from a
 * notification, shows an interstitial and then returns to the main screen. The text dialog applies
 * size and spacing live and saves them under the two preference keys that onCreate reads again.
 */
package activities;

import TalneMex.Communicator;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.alromex.BDNewsHeadlines.R;

import gcm.AdmobAd;
import gcm.Logger;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utilities.Utility;

/**
 * Implements Communicator.IDataRetrieved to receive the server reply and AdmobAd.AdBehaviour to
 * learn when the AdMob interstitial closes.
 */
public class AjkerNamajTime extends AppCompatActivity implements Communicator.IDataRetrieved, AdmobAd.AdBehaviour {
    private static final String LOG_TAG = "AjkerNamajTime";
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Preference keys for the saved line spacing and text size; both are read in onCreate and in
     * the text dialog, and written when a seek bar is released.
     */
    public static final String TXT_TEXT_LINE_SPACING = "line_spacing_new1";
    public static final String TXT_TEXT_SIZE = "text_size_new1";
    static String main_url;
    String Link;
    String NewsTitle;
    String id;
    ImageView imgUrl;
    TextView completeDetails;
    TextView name_date;
    ProgressDialog progress;
    TextView title;
    ImageView reload1;
    NativeExpressAdView mAdView;
    VideoController mVideoController;
    Typeface nFont;

    AdmobAd admobAd;
    AppLovinSdk sdk;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private ValueCallback<Uri> mUploadMessage;
    int off_animation = 0;


    /**
     * Passes this activity as the AdMob listener so onAdClosed can act when the interstitial
     * closes, and starts loading at once so the ad can be ready by the time back is pressed.
     */
    public void initializeAdmobForInterstitial() {
        admobAd = new AdmobAd(this);
        admobAd.createAdInstance(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        admobAd.loadInterstitial();
    }

    public void showNativeAd() {
        // Get a reference to the NativeExpressAdView that was defined in the layout XML file.
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        // Privileged users get no native ad: the view is hidden and no request is made.
        if (Utility.getPrivilegedStatus(this)) {
            mAdView.setVisibility(View.GONE);
        } else {
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device.

            mAdView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());
            // The video controller is fetched once here so the load listener below can ask whether
            // the received ad carries video.
            mVideoController = mAdView.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    Log.d(LOG_TAG, "Video playback is finished.");
                    super.onVideoEnd();
                }
            });

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Apps can check the VideoController's hasVideoContent property to determine
                    // if the ad contains a video asset.
                    if (mVideoController.hasVideoContent()) {
                        Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                    } else {
                        Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                    }
                }
            });
            // The emulator and a fixed list of device IDs receive test ads instead of live ones.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                    .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                    .addTestDevice("8AB88AA9139F51E40718C69237EBE309")
                    .addTestDevice("086276FE55ABC2DABE5C9906DF6C92B0")
                    .addTestDevice("8E683FA4DBD47581134406101184D65B")
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // picks it up.
        Utilities.setAppTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ajker_namaj_time);
        showNativeAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initializeAdmobForInterstitial();
        toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.back, null));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDecisionToGoBack();
            }
        });

        // Not cancelable, so the user waits until onRetrievedSuccess or showDialog dismisses it.
        progress = ProgressDialog.show(AjkerNamajTime.this, "Please Wait", "Retrieving data from server...", true);
        progress.setCancelable(false);

        Bundle gt = null;
        try {
            gt = getIntent().getExtras();
            // The id extra becomes the last path segment of the request URL built in
            // getDataFromServer.
            id = gt.getString("id");
            // Bundle.getBoolean yields false when the clicked extra is absent, so only launches
            // that set it take the ad-then-main-screen back path.
            isFromNotificationClicked = gt.getBoolean("clicked");

            if (isFromNotificationClicked) {
                // The AppLovin SDK is obtained only here, and this same flag is the only way
                // makeDecisionToGoBack can reach Applovin(), where sdk is used.
                sdk = AppLovinSdk.getInstance(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getDataFromServer();

        title = (TextView) findViewById(R.id.title);
        completeDetails = (TextView) findViewById(R.id.completeDetails);

        currentTextSize = Utilities.getPref_text_size(TXT_TEXT_SIZE, this);
        currentTextSpacing = Utilities.getPref_line_specing(TXT_TEXT_LINE_SPACING, this);
        // Stored sizes below TEXT_SIZE - 1 are raised to it: a saved 12 becomes 17 px, while a
        // saved 24 stays 24.
        if (currentTextSize < TEXT_SIZE - 1) {
            currentTextSize = TEXT_SIZE - 1;
        }

        // Sizes are in raw pixels, the same unit the seek bar progress is applied in.
        completeDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        // The first argument adds that many pixels per line and the 0.3 multiplier scales the
        // font's line height, so a spacing of 10 gives 0.3 times the normal height plus 10 px.
        completeDetails.setLineSpacing(currentTextSpacing, 0.3f);

        Typeface BN_Font = Typeface.createFromAsset(getAssets(), "nsban.TTF");
        name_date = (TextView) this.findViewById(R.id.name_date);
        name_date.setTypeface(BN_Font);

        imgUrl = (ImageView) findViewById(R.id.imgUrl);

        // The url extra is shown as the title and is also the title text used when sharing.
        NewsTitle = gt.getString("url");
        title.setText(NewsTitle);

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
        // This local id shadows the field holding the request id; here it is only the menu item
        // id.
        int id = item.getItemId();

        boolean returnedValue = true;
        if (id == R.id.action_share) {
            shareUs(this, NewsTitle, Link);
        } else if (id == R.id.action_reload) {
            // Reload repeats the same request; its reply again arrives in onRetrievedSuccess or
            // onRetrievedFailed.
            getDataFromServer();
        } else if (id == R.id.action_text) {
            showTextLineSpacingAndTextSizeChangerSeekbar();
        } else {
            returnedValue = super.onOptionsItemSelected(item);
        }

        return returnedValue;
    }


    //AJKER NAMAJ TIME
    final int TEXT_SIZE = 18;
    /**
     * Parallel lists: index i of namajName and of namajTime belong to the same prayer. Both are
     * cleared and refilled on each parse.
     */
    private ArrayList<String> namajName = new ArrayList();
    private ArrayList<String> namajTime = new ArrayList();

    /**
     * Caches the views of one list row in its tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout linearLayout;
        TextView nameTxt;
        TextView num;
    }


    @Override
    public void onRetrievedSuccess(String response) {
        try {
            // The progress dialog is dismissed first so it closes even when the parse below throws
            // and showDialog takes over.
            progress.dismiss();
            JSONObject parentObject = new JSONObject(response);

            // Expects a details object holding completeDetails, imgUrl, sourceBangla, lastUpdate
            // and link; a missing key throws and leads to the network error dialog.
            JSONObject jsonObject = parentObject.getJSONObject("details");

            setNamajNameAndNamajTime(jsonObject.getString("completeDetails"));

            Picasso.with(this)
                    .load(jsonObject.getString("imgUrl"))
                    .placeholder(R.drawable.gallery_icon)
                    .into(imgUrl);

            // The date part comes from Utilities.dayDifference applied to lastUpdate, joined to
            // the source name with a comma.
            name_date.setText(jsonObject.getString("sourceBangla") + " , " + Utilities.dayDifference(jsonObject.getString("lastUpdate")).date);

            // Link is set only after a successful parse. Until then, sharing uses null and the web
            // button does nothing.
            Link = jsonObject.getString("link");
        } catch (Exception e) {
            e.printStackTrace();
            showDialog();
        }
    }

    @Override
    public void onRetrievedFailed() {
        // Errors raised while building the dialog are only printed.
        try {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction with the activity as its argument, before onCreate runs.
     */
    Logger mLogger = new Logger(this);

    public void getDataFromServer() {

        // Reshowing lets retries and reloads reuse the dialog created in onCreate.
        progress.show();
        Communicator communicator = new Communicator();
        // The form carries one field with an empty name whose value is the device ID from
        // Utilities.getSmartPhoneID.
        RequestBody formBody = new FormEncodingBuilder()
                .add("", Utilities.getSmartPhoneID())
                .build();

        try {

            mLogger.error("Calling web service");
            //Network call
            communicator.doCheckDataFromServer(this, System.getProperty("prayer.server", "http://203.0.113.10:9090") + "/v1/news/details/" + id, formBody);
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException thrown while starting the call is caught here, and it is only
            // logged.
            mLogger.error("Server Communication FAILED");
        }
    }


    private void showDialog() {
        // Closes the progress dialog so the error dialog is not stacked over it.
        progress.dismiss();
        // Not cancelable, so the user must pick Retry or Cancel.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme))
                .setTitle("Network Error")
                .setMessage("Please check your data connection and try again. Thanks for trying.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the whole request, showing the progress dialog again.
                        getDataFromServer();
                    }
                })


                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the screen only while Utility.newspapersDetailses is
                        // empty; otherwise the dialog just closes and the screen stays as it is.
                        if (Utility.newspapersDetailses.size() < 1) {
                            finish();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    void shareUs(Context context, String NewsTitle, String Link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text joins title, link, a promotional line and a store URL built from the
        // passed context's package name.
        String shareBody = NewsTitle + "\n" + Link + "\n\n" + "Best Daily Breaking News Alert app in App store. You can download it from here." + "\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // A chooser lets the user pick any app that accepts plain text.
        context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    void button() {

        // The three buttons are wired to Facebook sharing, general sharing and opening the source
        // link in a browser.
        findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharingToSocialMedia(AjkerNamajTime.this);
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUs(AjkerNamajTime.this, NewsTitle, Link);
            }
        });

        findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Link == null) return;
                Intent share = new Intent();
                share.setAction(Intent.ACTION_VIEW);
                // CATEGORY_BROWSABLE limits the targets to activities that accept links opened
                // from a browser.
                share.addCategory(Intent.CATEGORY_BROWSABLE);
                share.setData(Uri.parse(Link));
                startActivity(share);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is intercepted; returning true stops the default handling, so
        // the activity is not finished before makeDecisionToGoBack decides.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    makeDecisionToGoBack();
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set from the clicked extra in onCreate and read there and when leaving the screen.
     */
    boolean isFromNotificationClicked = false;

    /**
     * Back from a notification-opened screen goes through an interstitial and ends in
     * the main screen. Otherwise the activity just finishes.
     */
    private void makeDecisionToGoBack() {
        if (isFromNotificationClicked) {
            // The adType value saved in preferences picks which interstitial path runs.
            String adType = MyPreferenceManager.getInstance(this).getValue("adType");
            if (adType != null && !adType.equalsIgnoreCase("applovin")) {

                Applovin();
            } else {
                // This flag makes onAdClosed finish and return to the main screen once the
                // interstitial closes.
                isNeededToGOBack = true;
                // Privileged users skip the ad and the activity simply finishes, without going
                // through the main screen.
                if (!Utility.getPrivilegedStatus(this)) {
                    admobAd.showInterstitial();
                } else {
                    finish();
                }
            }

        } else {
            finish();
        }
    }

    public void SharingToSocialMedia(Context context) {

        // Same text as shareUs except for the promotional line.
        String urlToShare = NewsTitle + "\n" + Link + "\n\nBest Daily Breaking News Alert app for BD in App store. You can download it from here.\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

        boolean facebookAppFound = false;
        // Lists every activity that accepts this plain-text send; the first whose package starts
        // with com.facebook.katana becomes the explicit target.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // As fallback, launch sharer.php in a browser
        if (!facebookAppFound) {
            // Uri.encode escapes the whole text, so title, link and promotional line travel as one
            // parameter of the sharer link.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(urlToShare);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(intent);
    }


    //size changer
    float currentTextSize;
    /**
     * currentTextSpacing holds the saved spacing; the two progress fields keep the latest seek bar
     * values until a bar is released and they are saved.
     */
    float currentTextSpacing;
    float progressTextSize;
    float progressTextSpacing;

    void showTextLineSpacingAndTextSizeChangerSeekbar() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.text_sie_dialog, null);

        SeekBar seekBar = (SeekBar) dialog_view.findViewById(R.id.seekBar);
        SeekBar seekBar_space = (SeekBar) dialog_view.findViewById(R.id.seekBar_space);

        // Values are reread from preferences and not clamped here, so the bar starts at the stored
        // size even when onCreate raised the text to 17 px.
        currentTextSize = Utilities.getPref_text_size(TXT_TEXT_SIZE, this);
        currentTextSpacing = Utilities.getPref_line_specing(TXT_TEXT_LINE_SPACING, this);

        // Progress is set before the listeners are attached, so these calls neither resize the
        // text nor change the progress fields.
        seekBar.setProgress((int) currentTextSize);
        seekBar_space.setProgress((int) currentTextSpacing);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step resizes the text live in pixels; progress 22 gives 22 px text.
                completeDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);

                progressTextSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("Details", "Saving Text Size: " + progressTextSize);
                // Saved only when the finger lifts, so a drag writes the preference once.
                Utilities.putPref(TXT_TEXT_SIZE, progressTextSize, AjkerNamajTime.this);
            }
        });

        seekBar_space.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressTextSpacing = progress;
                // Uses the same 0.3 multiplier as onCreate, so the live preview matches what the
                // next launch shows.
                completeDetails.setLineSpacing(progress, 0.3f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("Details", "Saving Text Spacing: " + progressTextSpacing);
                Utilities.putPref(TXT_TEXT_LINE_SPACING, progressTextSpacing, AjkerNamajTime.this);
            }
        });


        android.support.v7.app.AlertDialog.Builder adb = new android.support.v7.app.AlertDialog.Builder(this);
        adb.setView(dialog_view);
        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Changes are already applied and saved, so OK only closes the dialog.
                dialog.dismiss();
            }
        });
        adb.show();
    }

    //CAll applovin Ad
    boolean isNeededToGOBack = false;

    /**
     * If the interstitial is not ready, or creating it throws, navigation differs. Not ready goes
     * straight to the main screen, while a throw returns without leaving the screen.
     */
    void Applovin() {
        // The listeners are attached before show, so hiding the ad triggers the return to the main
        // screen.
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
                    // Code 204 is reported as a no-fill, every other code as a load failure.
                    if (errorCode == 204) {
                        log("No-fill: No ads are currently available for this device/country");
                    } else {
                        log("Interstitial failed to load with error code " + errorCode);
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

                    // On the AppLovin path, closing the ad is what leaves this screen.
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
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean wasFullyViewed) {
                    log("Video Ended");
                }
            });

            interstitialAdDialog.show();
        } else {
            finishAndGoBackToMain();
            log("Interstitial not ready for display.\nPlease check SDK key or internet connection.");
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing main screen in the task to the front and removes
     * the activities above it.
     */
    private void finishAndGoBackToMain() {
        finish();
        startActivity(new Intent(this, BottomNavigationHolderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Has an empty body, so the listener messages above produce no output unless a subclass
     * overrides it.
     */
    protected void log(String message) {
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        // The flag is set only by makeDecisionToGoBack, so an interstitial closed in any other
        // situation does not leave the screen.
        if (isNeededToGOBack) {
            finishAndGoBackToMain();
        }
    }

    /**
     * For example "Fajr: 04:30<TAB>Zuhr: 12:15" yields the names Fajr and Zuhr with the times
     * 04:30 and 12:15.
     */
    public void setNamajNameAndNamajTime(String totalStr) {

        // Entries are separated by TAB, each as "name: hh:mm"
        try {
            namajName.clear();
            namajTime.clear();
            // Splits on single tab characters, so the empty pieces left by doubled or trailing
            // tabs are dropped by the check below.
            String[] separated = totalStr.split("\\t");

            for (int i = 0; i < separated.length; i++) {

                if (!separated[i].trim().equals("")) {
                    // Splitting on every colon gives name, hour and minute, e.g. "Fajr", " 04",
                    // "30"; any parts after the third are ignored.
                    String[] nj_name_time = separated[i].trim().split(":");
                    setStringArray(nj_name_time);
                }
            }

            // Reached only when every entry parsed; any exception skips the list refresh.
            showIntoListView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setStringArray(String[] strings) {
        // The name is added before the time is read, so an entry with fewer than three parts adds
        // a name, then throws, leaving namajName one longer than namajTime.
        namajName.add(strings[0].trim());
        namajTime.add(strings[1].trim() + ":" + strings[2].trim());
    }

    String[] arrayToString(ArrayList<String> arrayList) {

        // An empty list gives an empty array.
        String[] strings = new String[arrayList.size()];

        for (int i = 0; i < arrayList.size(); i++) {
            strings[i] = arrayList.get(i);
        }

        return strings;
    }

    void showIntoListView() {
        ListView lv = (ListView) findViewById(R.id.listNamajTime);

        // A new adapter is built on each call, so it takes the current names and times.
        lv.setAdapter(new MyNamajTimeListAdapter(this, arrayToString(namajName)));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    final View view,
                    int position,
                    long id) {

            }
        });
    }

    /**
     * The names are passed to the adapter and it copies the times, so a rebuild that fails half
     * way through the activity's lists leaves the rows shown as they were.
     */
    private class MyNamajTimeListAdapter extends ArrayAdapter<String> {
        private Context context;
        LayoutInflater inflater;
        /**
         * Filled after the super constructor returns, from namajTime as it is at that moment, so
         * it lines up with the names passed in.
         */
        private final String[] times = arrayToString(namajTime);

        public MyNamajTimeListAdapter(Context con, String[] values) {

            super(con, R.layout.namaj_time_style, values);
            this.context = con;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            nFont = Typeface.createFromAsset(getAssets(), "nsban.TTF");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled view is passed in; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.namaj_time_style, null);

                holder.nameTxt = (TextView) convertView.findViewById(R.id.namajName);

                holder.num = (TextView) convertView.findViewById(R.id.namajTime);
                holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.background_linearLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows alternate colors: position 0 is light gray, 1 white, 2 light gray again.
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.LTGRAY);
            } else {
                holder.linearLayout.setBackgroundColor(Color.WHITE);
            }

            holder.nameTxt.setText(getItem(position));

            // Names and times come from the same parse, so one position indexes both the same way.
            holder.num.setText(times[position]);

            return convertView;
        }
    }

}//Activity closing it
