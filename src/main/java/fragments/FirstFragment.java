/*
 * Shows a headline slider and a scrolling news list with ad rows mixed in, both filled from the
 * shared static Utility.newspapersDetailses after a server call. On view creation it shows a
 * progress dialog, makes sure a push token is stored (registering first if none is), then requests
 * data through Communicator. The success callback builds the list, may offer an update and
 * rebuilds the slider. Failures show a network-error dialog whose Retry repeats the request. Slide
 * clicks open content directly through viewNewsDetails, while list clicks store a news index under
 * "clicked_position" that go_web reads, dispatches and clears.
 */
package fragments;

import TalneMex.Communicator;

import activities.AjkerNamajTime;
import activities.CustomTextSliderView;
import activities.Details;

import adapter.MultiViewTypeAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.squareup.okhttp.FormEncodingBuilder;
import com.alromex.BDNewsHeadlines.R;

import entities.Model;
import entities.NewsDetails;

import gcm.GCMClientManager;
import gcm.MyPreferenceManager;
import gcm.Utilities;

import java.util.ArrayList;

import gcm.Logger;
import utilities.Utility;

public class FirstFragment extends Fragment{

    /**
     * Host activity, checked in onAttach and cleared in onDetach; nothing else in this class reads
     * it.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Set in onViewCreated, so dialogs, intents and server callbacks that use it must run after
     * that point.
     */
    private Context mContext;
    RecyclerView listView;
    /**
     * Shared by onViewCreated, showProgressDialog and the server callbacks, which dismiss it on
     * both success and failure.
     */
    ProgressDialog progress;
    Logger mLogger = new Logger(this);

    private SliderLayout mDemoSlider;

    AppLovinSdk sdk;

    MyPreferenceManager myPreferenceManager;



    /**
     * Created only when no push token is stored; otherwise it stays null.
     */
    private GCMClientManager pushClientManager;


    public static FirstFragment newInstance(){
        return new FirstFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout, container, false);
    }





    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The "reloaded" text is read back in onViewCreated and shown as a toast once the fragment
        // is recreated.
        outState.putString("message", "reloaded");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);


        // savedInstanceState is non-null only on recreation, so the toast never appears when the
        // fragment is first shown.
        if (savedInstanceState != null) {
            String message = savedInstanceState.getString("message");
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }


        mContext = getActivity();

        mDemoSlider = (SliderLayout) v.findViewById(R.id.slider);
        listView = (RecyclerView) v.findViewById(R.id.recyclerView);
        myPreferenceManager = MyPreferenceManager.getInstance(getActivity());

        // Exceptions here are printed and swallowed, leaving the view without data and without the
        // error dialog.
        try{
            // Indeterminate and cancelable, so the user can dismiss it; showProgressDialog later
            // reuses this same instance.
            progress = ProgressDialog.show(mContext, "Please Wait", "Retrieving data from server...", true);
            progress.setCancelable(true);

            // Must follow the progress assignment, since doJobForGCM calls progress.show() and the
            // server callbacks dismiss it.
            doJobForGCM();

            sdk = AppLovinSdk.getInstance(getActivity());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails at attach time with a
        // RuntimeException built from its toString.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a detached activity.
        listener = null;
    }


    @Override
    public void onResume() {
        super.onResume();

        try {
            // Auto-cycling starts only once shared data exists; with an empty list the slider has
            // no slides to cycle.
            if (Utility.newspapersDetailses.size() > 0) {
                mDemoSlider.startAutoCycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Rebuilds the slider with one slide per newspaper, using each newspaper's first news item for
     * caption and image. It does nothing when the list is empty, and every newspaper needs at
     * least one news item because allNews.get(0) is read without a check.
     */
    public void getTop10NewsHeadlines() {
        if (Utility.newspapersDetailses.size() > 0) {
            try {
                // Clears slides from an earlier load so that repeated successful fetches do not
                // stack duplicates.
                mDemoSlider.removeAllSliders();
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int i = 0; i < Utility.newspapersDetailses.size(); i++) {
                CustomTextSliderView textSliderView = new CustomTextSliderView(mContext);
                // The caption is the trimmed first headline, then " -", then the Bangla source
                // name; headline "X" from source "Y" gives "X -Y".
                textSliderView
                        .description(Utility.newspapersDetailses.get(i).allNews.get(0).news.trim() + " -" + Utility.newspapersDetailses.get(i).BanglanewsSourceName)
                        .image(Utility.newspapersDetailses.get(i).allNews.get(0).imageUrl)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                try {
                                    // The bundle's "id" is the newspaper index, so the click
                                    // reopens that newspaper's first item, and "extra" carries the
                                    // English source name that viewNewsDetails uses to pick the
                                    // target screen.
                                    viewNewsDetails(Utility.newspapersDetailses.get(slider.getBundle().getInt("id")).allNews.get(0).news,
                                            Utility.newspapersDetailses.get(slider.getBundle().getInt("id")).allNews.get(0).link,
                                            Utility.newspapersDetailses.get(slider.getBundle().getInt("id")).allNews.get(0).id,
                                            slider.getBundle().get("extra").toString());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", Utility.newspapersDetailses.get(i).newsSourceName);
                // Stores the loop index so the click listener can find the newspaper without
                // capturing i, which is not final.
                textSliderView.getBundle().putInt("id", i);
                mDemoSlider.addSlider(textSliderView);
            }


            // A transformer is picked through Utilities.getRandomAnimationName each time the
            // slider is rebuilt.
            mDemoSlider.setPresetTransformer(Utilities.getRandomAnimationName());
            mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
            mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
            mDemoSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays for 8000 ms before auto-cycling moves on.
            mDemoSlider.setDuration(8000);
            mDemoSlider.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mDemoSlider.invalidate();
        }
    }



    /**
     * Opens one news item. A market link in either text or link starts a view intent on link, with
     * a toast if nothing handles it. A matching fixed source name opens AjkerNamajTime, and
     * anything else opens Details. Both activities get text as "url" and id as "id", with
     * CLEAR_TOP and a slide transition.
     */
    void viewNewsDetails(String text,String link,String id,String news_name_eng){

        try{
            // Either field can mark a store link, but only link is parsed, so a marker found only
            // in text still opens whatever link holds.
            if(text.contains("market://details?id=") || link.contains("market://details?id=")){
                Uri uri = Uri.parse(link);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();
                }

            }else if("NamaztimeBD".equals(news_name_eng))
            {
                Intent intent = new Intent(mContext, AjkerNamajTime.class);
                // Appending "" turns a null into the string "null" rather than storing a null
                // extra.
                intent.putExtra("url", text + "");
                intent.putExtra("id", id + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }else {
                Intent intent = new Intent(mContext, Details.class);
                intent.putExtra("url", text + "");
                intent.putExtra("id", id + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Reuses the dialog created in onViewCreated; if it is still null, the exception is printed
     * and ignored.
     */
    private void showProgressDialog(){
        try {
            progress.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes sure a push token exists before loading data. With a stored "gcm_token" it fetches at
     * once. Otherwise it registers, stores the new token on success, and fetches on failure as
     * well, so data loads whether or not registration works.
     */
    void doJobForGCM(){
        showProgressDialog();

        String registrationID = MyPreferenceManager.getInstance(mContext).getValue("gcm_token");
        // Registration runs only while no token is stored; once a token is saved, later calls skip
        // straight to the fetch.
        if(registrationID!=null){
            getDataFromServer();
        }else{
            pushClientManager = new GCMClientManager(getActivity(), "YOUR_GCM_SENDER_ID");
            pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
                @Override
                public void onSuccess(String registrationId, boolean isNewRegistration) {
                    MyPreferenceManager.getInstance(mContext).setValue("gcm_token", registrationId);
                    getDataFromServer();
                }

                @Override
                public void onFailure(String ex) {
                    super.onFailure(ex);
                    getDataFromServer();
                }
            });
        }
    }

    /**
     * Requests news from Utility.getNewsURL through Communicator and handles the reply in
     * callbacks. Success dismisses the progress dialog, saves Utility.adtype, fills the list, may
     * offer an update and rebuilds the slider. Failure, or an exception while starting the
     * request, dismisses the dialog and shows the retry dialog.
     */
    public void getDataFromServer() {
        Communicator communicator = new Communicator();
        new FormEncodingBuilder()
                .add("device_id", Utilities.getSmartPhoneID())
                .add("app_id", "" + Utilities.getAppVersion(mContext))
                .add("reg_id", "i978bT8BTO87bt87b8769tb87t8i7tn8t").build();


        try {
            mLogger.error("Calling web service");
            communicator.doCheckDataFromServer(new Communicator.IDataRetrieved() {
                @Override
                public void onRetrievedSuccess(String result) {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // Nothing in this class fills Utility's static fields; they are read as
                        // they stand when the callback runs.
                        MyPreferenceManager.getInstance(mContext).setValue("adType", Utility.adtype);

                        try{
                            ArrayList<Model> modelList = new ArrayList<Model>();
                            // Only the first newspaper's items form the list; if
                            // Utility.newspapersDetailses is empty, get(0) throws and the list is
                            // left unset.
                            for(int i = 0; i<Utility.newspapersDetailses.get(0).allNews.size();i++){
                                NewsDetails newsObj = Utility.newspapersDetailses.get(0).allNews.get(i);

                                // Insert an ad item before every fifth news item for non-privileged users
                                if((i + 1)%5 == 0){
                                    // With 10 news items, a non-privileged user gets rows n0..n3,
                                    // ad, n4..n8, ad, n9, which is 12 rows, with ads before the
                                    // items at indices 4 and 9. A privileged user gets only the 10
                                    // news rows.
                                    if(Utility.getPrivilegedStatus(mContext)){

                                    }else {
                                        // The ad row reuses the fields of the news item added
                                        // right after it; only its type differs.
                                        modelList.add(new Model(Model.NATIVE_AD_TYPE, newsObj.news, R.drawable.arrow_left, newsObj.imageUrl, newsObj.details, newsObj.date, newsObj.id));
                                    }
                                }

                                modelList.add(new Model(Model.NEWS_TYPE, newsObj.news, R.drawable.arrow_left, newsObj.imageUrl, newsObj.details, newsObj.date, newsObj.id));
                            }

                            MultiViewTypeAdapter adapter1 = new MultiViewTypeAdapter(modelList, mContext, new MultiViewTypeAdapter.IOnClickRecycleView() {
                                @Override
                                public void onItemClicked(int position, String text, String newsID, String imgUrl) {
                                    // Ad rows above the clicked row hold no place in the news list.
                                    int adRowsAbove = 0;
                                    // Example: in the 12-row layout, clicking row 6 counts one ad
                                    // row above it, so the stored news index is 5, which go_web
                                    // then reads from allNews.
                                    for (int row = 0; row < position; row++) if (modelList.get(row).type == Model.NATIVE_AD_TYPE) adRowsAbove++;
                                    // go_web works only from this stored index; the text, newsID
                                    // and imgUrl arguments of the click are not used.
                                    MyPreferenceManager.getInstance(mContext).setIntValue("clicked_position",position - adRowsAbove);
                                    go_web();
                                }
                            });

                            // The layout manager, animator and adapter are replaced on every
                            // successful fetch, so a retry rebuilds the list from scratch.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            listView.setLayoutManager(linearLayoutManager);
                            listView.setItemAnimator(new DefaultItemAnimator());
                            listView.setAdapter(adapter1);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The prompt needs both the stored permission from Utilities and
                        // Utility.androidVersion above 29.
                        if (Utilities.getShowUpdateDialogPermission(mContext) && Utility.androidVersion > 29) {
                            UpdateDialog();
                        }

                        // Runs after the list block, which catches its own exceptions, so a list
                        // failure does not stop the slider from being rebuilt.
                        getTop10NewsHeadlines();

                    } catch (Exception e) {
                        // Any other failure after the dismiss, such as in the update dialog or the
                        // slider, ends in the network-error dialog.
                        e.printStackTrace();
                        try {
                            showDialog();
                        } catch (Exception exx) {
                            exx.printStackTrace();
                        }
                    }
                }

                @Override
                public void onRetrievedFailed() {
                    try {
                        // The dismiss comes first so the progress dialog is closed before the
                        // error dialog appears.
                        progress.dismiss();
                        showDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, Utility.getNewsURL(mContext));

        } catch (Exception e) {
            e.printStackTrace();
            try {
                progress.dismiss();
                showDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mLogger.error("Server Communication FAILED");
        }
    }


    /**
     * Shows a network-error dialog that cannot be cancelled. Retry shows the progress dialog again
     * and repeats getDataFromServer. Cancel closes the host activity only when
     * Utility.newspapersDetailses is empty; otherwise the existing content stays.
     */
    private void showDialog() {
        // Wrapped in AppTheme so the dialog takes the app's theme rather than the context's own.
        new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme))
                .setTitle("Network Error")
                .setMessage("Please check your data connection and try again. Thanks for trying.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showProgressDialog();
                        getDataFromServer();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Utility.newspapersDetailses.size() < 1) {
                    getActivity().finish();
                }
            }
        }).setCancelable(false).show();
    }

    /**
     * Opens the news item whose index the list click stored under "clicked_position", always taken
     * from the first newspaper. A store link first tries to launch one specific app named in the
     * link and otherwise opens a market intent. A matching fixed source name opens AjkerNamajTime,
     * and all others open Details.
     */
    void go_web() {
        // The page is fixed at 0, which matches the list, since it is built only from the first
        // newspaper.
        int mPage = 0;
        // clicked_position is a one-shot hand-off from the list click: the clicked headline's
        // index in the news list. -1 means nothing is pending.
        int index = MyPreferenceManager.getInstance(mContext).getIntValue("clicked_position");
        mLogger.error("Index position is " + index);
        // -1 means no click is pending; the index is read from preferences rather than passed in.
        if(index != -1){
            try {
                String text = Utility.newspapersDetailses.get(mPage).allNews.get(index).news;
                String link = Utility.newspapersDetailses.get(mPage).allNews.get(index).link;
                mLogger.error("URL: " + text);
                String id = Utility.newspapersDetailses.get(mPage).allNews.get(index).id;

                // Only link is checked here, whereas viewNewsDetails also checks text.
                if(link.contains("market://details?id=")){
                    if(link.contains("com.sharktube.bdcricketmaniapro")){
                        // When launchApp reports success, the method returns before the reset
                        // below, so "clicked_position" keeps its index.
                        if(Utility.launchApp(mContext,"com.sharktube.bdcricketmaniapro"))
                        {
                            return;
                        }
                    }

                    Uri uri = Uri.parse(link);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();
                    }
                }else if("NamaztimeBD".equals(Utility.newspapersDetailses.get(mPage).newsSourceName))
                {
                    // The branch depends on the first newspaper's newsSourceName, so every list
                    // item takes the same branch.
                    Intent intent = new Intent(mContext, AjkerNamajTime.class);
                    intent.putExtra("url", text + "");
                    intent.putExtra("id", id + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }else {
                    Intent intent = new Intent(mContext, Details.class);
                    intent.putExtra("url", text + "");
                    intent.putExtra("id", id + "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Clears the hand-off, including after a caught failure, so a later go_web call
            // without a new click does nothing.
            index = -1;
            MyPreferenceManager.getInstance(mContext).setIntValue("clicked_position",index);
        }
    }



    /**
     * Offers an update in a cancelable dialog; Update closes it and calls Utilities.rateUs, and
     * Cancel only closes it. Right after showing, it stores 1 under "Update_Count" through
     * Utilities.putPrefForTheam, before the user answers.
     */
    private void UpdateDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mContext);
        android.support.v7.app.AlertDialog alert;
        builder.setIcon(R.drawable.question_mark).setTitle("Update Available")
                .setMessage("Your current app version is not compatible with our current live version. Please update now. Thanks for using.")
                .setCancelable(true).setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Utilities.rateUs(mContext);
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert = builder.create();
        alert.show();
        Utilities.putPrefForTheam("Update_Count", 1, mContext);
    }






    /**
     * Has no methods; a host only needs to declare it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener{
    }
}
