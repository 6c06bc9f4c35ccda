/* Stand-in for the ad service (not rebuilt): told when initialization is complete. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
