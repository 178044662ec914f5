/*
 * Stand-in for Audience Network's ad type (see InterstitialAd).
 */
package com.facebook.ads;

public interface Ad {
}
