// Stand-in for the AppLovin SDK's interstitial (AppLovin ads cannot be had here): no ad is ever
// ready to display, so there is no dialog to create.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        throw new IllegalStateException("No AppLovin ad is ready to display");
    }
}
