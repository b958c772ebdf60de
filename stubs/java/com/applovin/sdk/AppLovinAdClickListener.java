// Stand-in for the AppLovin SDK's AppLovinAdClickListener (AppLovin ads cannot be had here).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
