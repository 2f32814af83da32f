// Stand-in for Google's Mobile Ads SDK, which can't be had here: a full-screen ad that shows
// nothing and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {}

    public void loadAd(AdRequest request) {}

    public void show() {}
}
