package com.bravilix.annivcounter.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bravilix.annivcounter.models.InterstitialAdObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdsUtil {
    private static final String TAG = AdsUtil.class.getSimpleName();

    /**
     * Loads an interstitial into interstitialAdObject, which holds null when none loaded. The
     * callback, when given, hears the same outcome afterwards.
     */
    public static void loadInterstitial(Activity activity, String adUnitId,
                                        InterstitialAdObject interstitialAdObject,
                                        InterstitialAdLoadCallback callback) {
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAdObject.setInterstitialAd(interstitialAd);
                        if (callback != null) {
                            callback.onAdLoaded(interstitialAd);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(TAG, "No interstitial ad: " + loadAdError.getMessage());
                        interstitialAdObject.setInterstitialAd(null);
                        if (callback != null) {
                            callback.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
    }
}
