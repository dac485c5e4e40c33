package com.bravilix.annivcounter.models;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Holds the interstitial ad once it has loaded, or null while none has.
 */
public class InterstitialAdObject {
    private InterstitialAd interstitialAd;

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
