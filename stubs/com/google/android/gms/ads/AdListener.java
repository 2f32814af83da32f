// Stand-in for Google's Mobile Ads SDK, which can't be had here: the callbacks of an ad. The
// stand-in ads show nothing, so none of them is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
}
