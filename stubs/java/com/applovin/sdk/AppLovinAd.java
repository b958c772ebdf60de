// Stand-in for the AppLovin SDK's AppLovinAd (AppLovin ads cannot be had here).
package com.applovin.sdk;

public interface AppLovinAd {
}
