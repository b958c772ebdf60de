/*
 * A paged fragment that shows one page of newspaper headlines in a RecyclerView. newInstance
 * stores the page index in the arguments, and onCreateView reads it back and finds the list.
 * setUserVisibleHint then asks DataLoaderIntoRecyclerview.loadData to fill that list each time the
 * page becomes visible, so a page loads only when the user reaches it. The newspaper-listener and
 * ad callbacks have empty bodies, and getData returns null.
 */
package activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinSdk;
import com.alromex.BDNewsHeadlines.R;

import entities.ANewspaper;

import gcm.AdmobAd;
import gcm.MyPreferenceManager;

import utilities.DataLoaderIntoRecyclerview;
import gcm.Logger;

public class NewspaperHeadlines extends Fragment implements OnNewspaperSelectedListener, AdmobAd.AdBehaviour {
    Typeface BN_Font ;
    public static final String ARG_PAGE = "ARG_PAGE";
    View rootView;
    private RecyclerView listView;
    public static final String CLICKED_POSITION_CHANNEL = "clicked_position";
    /**
     * Zero-based page index read from ARG_PAGE in onCreateView. The loader receives mPage + 1, so
     * page 0 is loaded as page 1.
     */
    int mPage = 0;
    Logger mLogger = new Logger(this);
    int selectedPositionChannel = -1;
    /**
     * Bound to the main looper, so the delayed retry in setUserVisibleHint runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    AdmobAd admobAd;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    AppLovinSdk sdk;
    MyPreferenceManager myPreferenceManager;


    @Override
    public void onDetach() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().remove(this);
        super.onDetach();
    }

    /**
     * The page goes into the arguments bundle rather than a field, so the framework can restore it
     * if it recreates the fragment. onCreateView reads ARG_PAGE from these arguments, so instances
     * should be built here.
     */
    public static NewspaperHeadlines newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        NewspaperHeadlines fragment = new NewspaperHeadlines();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading runs on every switch to visible, not just the first one, so returning to a page
        // reloads it.
        if (isVisibleToUser) {
            if (listView != null)
                DataLoaderIntoRecyclerview.loadData(getActivity(), listView, mPage + 1);
            else
                // The view may not be created yet, so try again a little later
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // listView is read when the runnable runs, so a view created during the
                        // one-second delay is the one that gets loaded.
                        DataLoaderIntoRecyclerview.loadData(getActivity(), listView, mPage + 1);
                    }
                }, 1000);
            mLogger.error("Visible to user True. " + mPage);

        } else mLogger.error("Visible to user False. " + mPage);
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded() {

    }

    void doLog(String msg) {
        Log.e("NewspaperHeadlines", msg);
    }

    @Override
    public void onNewspaperSelected(ANewspaper data) {

    }

    public void makeToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initializeAdmobForInterstitial() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLogger.error("onCreateView");
        rootView = inflater.inflate(R.layout.activity_news, container, false);
        sdk = AppLovinSdk.getInstance(getActivity());
        getArguments();
        myPreferenceManager = MyPreferenceManager.getInstance(getActivity());

        // Until this runs, listView is null, and a visibility change takes the delayed path
        // instead of loading directly.
        listView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Relies on the arguments set by newInstance. A fragment built any other way has no
        // ARG_PAGE here.
        mPage = getArguments().getInt(ARG_PAGE);
        initializeAdmobForInterstitial();

        return rootView;
    }

    protected void log(String message) {
        Log.e("Headline", message);
    }


    @Override
    public ANewspaper getData() {
        return null;
    }
}
