package com.ralnevia.twiceultimatesoundboard;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdmobManager {

    private AdView mBannerAdView;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd soundChangeInterAd; // second int ad for sound changer


    //ads vars
    private int adCounter = 0; // amount of events since the last ad was shown
    private int nBeforeAd = 3; // number of events before ad presented
    private int nBeforeSoundInt = 8; // number of schedule calls before the interval int ad is shown
    private int soundIntCounter = 0;
    private boolean realAds = true;


    //constructer for our adviewer
    public AdmobManager(Context context, AdView ad) {
        setupAds(context, ad);
        // Must run after setupAds, which creates soundChangeInterAd; starting from 0, this first
        // call only increments the counter.
        scheduleIntervalInt();
    }


    /*
     * Sets up Ads, init, and loading the banner + int
     * When this is called we also initialize the 2nd interstitial ad engine
     * We can then call it using the loadIntervalInt method
     */
    private void setupAds(Context context, AdView ad) {
        // The listener is empty, so the loads below are sent without waiting for initialization to
        // finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mBannerAdView = ad;
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(context);
        soundChangeInterAd = new InterstitialAd(context);

        // The unit IDs are set here because each ad needs one before its first loadAd below.
        if (realAds) {
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // real
            soundChangeInterAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        } else {
            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712"); //test ad code
            soundChangeInterAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        }
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Attaching the listener after loadAd is enough, because it only reacts to a close, which
        // needs a show first.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { // reload so the next ad is ready
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.e("ADS", "Created new Int load");
            }
        });

        soundChangeInterAd.loadAd(new AdRequest.Builder().build());
        soundChangeInterAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { // reload so the next ad is ready
                super.onAdClosed();
                soundChangeInterAd.loadAd(new AdRequest.Builder().build());
                Log.e("ADS", "Created new Int load");
            }
        });
    }


    /*
     * Counts an event and shows the interstitial once enough events have passed
     */
    public boolean loadIntAd() {
        // With nBeforeAd at 3, the first three calls only count and the fourth call tries to show
        // the ad. A call that finds no loaded ad leaves the counter at 3, so the next call tries
        // again.
        if (adCounter < nBeforeAd) {
            adCounter++;
            return false; // ad was not loaded
        }


        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            adCounter = 0;
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            return false;// ad was not loaded
        }
        return true; // ad was loaded
    }


    /*
     * Shows the sound change interstitial ad if it is loaded
     */
    public boolean loadIntervalInt() {
        if (soundChangeInterAd.isLoaded()) {
            soundChangeInterAd.show();
            // Showing this ad also restarts the event count used by loadIntAd.
            adCounter = 0;
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            return false;// ad was not loaded
        }
        return true; // ad was loaded
    }

    /*
     * Keeps track of when we show an interval interstitial ad
     */
    private void scheduleIntervalInt() { // if we want to show an interval interstital
        // The counter is never reset here, so with nBeforeSoundInt at 8 the ninth call and every
        // later call try to show the ad.
        if (soundIntCounter < nBeforeSoundInt) { // not enough calls yet
            soundIntCounter++;
        } else { // this is where we show it
            loadIntervalInt();
        }
    }


}
