/*
 * Splash screen, locked to portrait with no title bar, that starts loading an interstitial and
 * after five seconds shows it if it has loaded. It opens ButtonsPage once the ad is closed, or at
 * once if no ad is ready, and finishes itself so Back does not return to the splash.
 */
package com.fenrario.peacockphotoframes.hd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Startpage extends Activity {
    AdRequest adRequest;
    /**
     * Five seconds is both the splash length and the only window the interstitial has to load.
     */
    private final int splashDelay = 5000;
    private InterstitialAd mInterstitialAd;
    private final Handler handler = new Handler();

    private InterstitialAd createNewIntAd() {
        InterstitialAd intAd = new InterstitialAd(Startpage.this);
        intAd.setAdUnitId(getString(R.string.app_AD_intrestialid));
        return intAd;
    }

    private void loadIntAd() {
        AdRequest intAdRequest = new AdRequest.Builder().addTestDevice("9505F9398ECBEAA4030F151C69D5D9A9").build();
        mInterstitialAd.loadAd(intAdRequest);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.startpage);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Intersitital
        mInterstitialAd = new InterstitialAd(Startpage.this);
        mInterstitialAd.setAdUnitId(getString(R.string.app_AD_intrestialid));
        mInterstitialAd = createNewIntAd();
        loadIntAd();

        handler.postDelayed(new Runnable() {
            public void run() {

                // The listener is attached just before the loaded check, so closing the ad is what
                // moves on to ButtonsPage.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {

                        // Requests a new ad before leaving.
                        loadIntAd();
                        Intent intent = new Intent(Startpage.this, ButtonsPage.class);
                        startActivity(intent);
                        finish();
                    }

                });

                // An ad that has not loaded after the delay is skipped rather than waited for.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    Intent i = new Intent(Startpage.this, ButtonsPage.class);
                    startActivity(i);
                    finish();

                }


            }
        }, splashDelay);



    }

    // Leaving the splash, or its recreation, drops the pending move so no page opens late or twice.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
