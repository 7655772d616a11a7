/*
 * Stand-in for Google Mobile Ads (an ad service): told how an ad request ended.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
