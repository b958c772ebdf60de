/*
 * Wraps Google Mobile Ads for three formats: static helpers load a smart banner into a
 * LinearLayout holder and load a muted-video native express view, while each instance manages one
 * interstitial. createAdInstance must run before showInterstitial or loadInterstitial, because it
 * creates the interstitial they use. Interstitial load and close events are forwarded to the
 * AdBehaviour callback given to the constructor. After each close a new request is issued so the
 * next show can find a loaded ad.
 */
package gcm;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;

public class AdmobAd {
    /**
     * Stays null until createAdInstance runs; showInterstitial checks for null, while
     * loadInterstitial and requestNewInterstitial use it directly.
     */
    private InterstitialAd interstitial;
    AdBehaviour adBehaviour;

    public AdmobAd(AdBehaviour adBehaviour) {
        this.adBehaviour = adBehaviour;
    }

    /**
     * Each call creates a new AdView and appends it to the holder, so calling twice on the same
     * holder adds a second banner. The holder must already be attached to the layout for the
     * banner to appear.
     */
    public static void showBannerAd(Context con, LinearLayout adViewHolder,
                                    String BANNER_ADD_UNIT) {

        try {
            // Create the banner AdView, add it to the holder and load a request.
            final AdView adView = new AdView(con);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(BANNER_ADD_UNIT);
            adViewHolder.addView(adView);
            // Requests from the emulator and from the listed device IDs receive test ads instead
            // of live ones; the same list is repeated in getNewAdBuilder and
            // requestNewInterstitial.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("A8E8250861C82B7B862E1919A7332760")
                    .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                    .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                    .addTestDevice("8AB88AA9139F51E40718C69237EBE309")

                    .addTestDevice("086276FE55ABC2DABE5C9906DF6C92B0")
                    .addTestDevice("8E683FA4DBD47581134406101184D65B").build();

            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe pass-through; it uses no instance state, so any AdmobAd can pause any banner.
     */
    public void onPauseAd(final AdView adView) {
        if (adView != null) {
            adView.pause();
        }

    }

    /**
     * Builds a fresh request on every call, with the same test-device list as the banner and
     * interstitial requests.
     */
    private static AdRequest getNewAdBuilder() {
        return new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("A8E8250861C82B7B862E1919A7332760").addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD").addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2").addTestDevice("8AB88AA9139F51E40718C69237EBE309").addTestDevice("086276FE55ABC2DABE5C9906DF6C92B0").addTestDevice("8E683FA4DBD47581134406101184D65B").build();
    }

    /**
     * The request is built before the video options are set; both must be in place before loadAd,
     * so that video creatives start muted.
     */
    public static void showNativeAd(final NativeExpressAdView adView) {
        try {
            AdRequest request = getNewAdBuilder();
            adView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());
            adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe destroy; after this call the AdView should not be reused.
     */
    public void onDestroyAd(final AdView adView) {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Creating the interstitial also starts its first load at once through loadInterstitial.
     */
    public void createAdInstance(Context con, String INTERSTITIAL_AD_UNIT) {

        interstitial = new InterstitialAd(con);
        interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT);
        loadInterstitial();
    }

    /**
     * Returns true only when an ad was loaded at call time; otherwise it logs and returns false.
     * After show, adBehaviour.onAdLoaded is invoked again, so that callback fires both on load and
     * on show.
     */
    public boolean showInterstitial() {
        boolean isAdSuccessfullyShown = false;
        if (interstitial != null && interstitial.isLoaded()) {
            try {
                interstitial.show();
                this.adBehaviour.onAdLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }

            isAdSuccessfullyShown = true;
        } else {
            Log.d("adView", "Interstitial ad was not ready to be shown.");
        }
        return isAdSuccessfullyShown;
    }

    /**
     * Each call issues a new request and replaces the listener.
     */
    public void loadInterstitial() {
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    adBehaviour.onAdLoaded();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int loadAdError) {
            }

            // Notifies the caller first, then requests the next interstitial so a later
            // showInterstitial has one ready.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                try {
                    adBehaviour.onAdClosed();
                    requestNewInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void requestNewInterstitial() {

        try {
            AdRequest adRequest = new AdRequest.Builder()

                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("A8E8250861C82B7B862E1919A7332760")
                    .addTestDevice("00BA0EB84C54FE920A8E1DA3CA2602DD")
                    .addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2")
                    .addTestDevice("8AB88AA9139F51E40718C69237EBE309").
                            addTestDevice("086276FE55ABC2DABE5C9906DF6C92B0").
                            addTestDevice("8E683FA4DBD47581134406101184D65B")
                    .build();

            interstitial.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onAdLoaded is called both when an interstitial finishes loading and right after
     * showInterstitial displays it.
     */
    public interface AdBehaviour {

        void onAdLoaded();

        void onAdClosed();
    }
}
