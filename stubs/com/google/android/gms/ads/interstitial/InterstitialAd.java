/*
 * Stand-in for the ad SDK: there is no ad service here. It initialises at once and reports that
 * no ad loaded, so the app runs as it does when no ad is served.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("no ad service here for " + adUnitId));
    }

    public abstract void show(Activity activity);
}
