/*
 * Stand-in for the ad SDK: there is no ad service here. It initialises at once and reports that
 * no ad loaded, so the app runs as it does when no ad is served.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
