/*
 * Stand-in for Google Mobile Ads (an ad service): a banner size.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
}
