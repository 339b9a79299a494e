/*
 * Shows a start screen with a start button and, when a network connection is reported, fills it
 * with ads while preloading full-screen ones for later. onCreate checks connectivity, then starts
 * AdLoadTask, which runs loadInterstitialAds on a worker thread to create and load fifteen
 * interstitials into public static fields. It also shows a two-second loading dialog and loads a
 * native ad and a banner into containers of the inflated layout. The native ad appears only when
 * its onAdLoaded callback hands it to bindNativeAd, which fills the text views and registers the
 * clickable ones. The static interstitials outlive this activity instance and reload themselves
 * after each dismissal, while onDestroy releases the per-instance dialog, banner and native ad.
 */
package com.briritro.videoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edit.vedio.videoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;

/**
 * Layout views and the two per-instance ads are instance fields set in onCreate and its helpers.
 * The interstitials are static, so any class can reach them without holding this activity.
 */
public class FirstStartActivity extends BaseActivity {

    /**
     * Holder inside the inflated native row that receives the AdChoicesView; it is assigned only
     * once the native ad has loaded.
     */
    public LinearLayout adChoicesContainer;
    /**
     * Created in loadNativeAd and destroyed in onDestroy. It stays null when onCreate found no
     * connection, which is why onDestroy checks it.
     */
    public NativeAd nativeAd;
    /**
     * Container from the activity layout that receives nativeAdView; it is made visible before the
     * ad arrives and again in onAdLoaded.
     */
    public NativeAdLayout nativeAdLayout;
    /**
     * Banner created in loadBannerAd; it stays null after an offline start and is checked before
     * destroy in onDestroy.
     */
    public AdView bannerAd;
    public AdChoicesView adChoicesView;
    /**
     * Row inflated from native_ad_layout that bindNativeAd fills; onAdLoaded returns early if it
     * is still null.
     */
    public LinearLayout nativeAdView;
    public ImageView startButton;
    /**
     * Set only on the online path in onCreate, so it is null after an offline start.
     */
    public ProgressDialog loadingDialog;
    /**
     * Evaluates to the simple class name, FirstStartActivity, and is the value getLogTag returns.
     */
    public final String tag = FirstStartActivity.class.getSimpleName();

    /**
     * Each of the fifteen slots is assigned in loadInterstitialAds from the string resource with
     * the same number, full_id1 for slot 1 through full_id15 for slot 15. They are null until
     * AdLoadTask has run and stay null after an offline start. They are replaced with new objects
     * every time loadInterstitialAds runs again.
     */
    public static InterstitialAd interstitialAd1;
    public static InterstitialAd interstitialAd2;
    public static InterstitialAd interstitialAd3;
    public static InterstitialAd interstitialAd4;
    public static InterstitialAd interstitialAd5;
    public static InterstitialAd interstitialAd6;
    public static InterstitialAd interstitialAd7;
    public static InterstitialAd interstitialAd8;
    public static InterstitialAd interstitialAd9;
    public static InterstitialAd interstitialAd10;
    public static InterstitialAd interstitialAd11;
    public static InterstitialAd interstitialAd12;
    public static InterstitialAd interstitialAd13;
    public static InterstitialAd interstitialAd14;
    public static InterstitialAd interstitialAd15;

    /**
     * Exists to call loadInterstitialAds off the main thread. onCreate starts a new instance each
     * time because a single AsyncTask instance can be executed only once. The pre, post and
     * progress callbacks do nothing.
     */
    public class AdLoadTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            // All fifteen slots are created and start their first loadAd here, in order from slot
            // 1 to slot 15; the listeners attached inside report later as each load finishes.
            // onCreate passes no arguments, so strings is empty.
            loadInterstitialAds();
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before setContentView, and the layout must be set before any
        // findViewById call below, or those calls would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_start);

        // Looked up outside the network check, so the click listener is attached on both the
        // online and the offline path.
        startButton = findViewById(R.id.startbtn); // Initialize startbtn ImageView

        // On the offline path nothing in this block runs: no interstitials, no dialog, no native
        // ad and no banner. The matching fields stay null.
        if (isNetworkAvailable()) {
            // Started before the dialog and the on-screen ads, so interstitial loading runs on a
            // worker thread alongside them rather than after them.
            new AdLoadTask().execute();

            // This overload shows an indeterminate spinner with the given title and message and
            // does not let the user cancel it. It stays until the thread below dismisses it or the
            // activity is destroyed.
            loadingDialog = ProgressDialog.show(FirstStartActivity.this, "Loading Data", "Please Wait a second....", true);
            // The dialog closes on a fixed timer, not when an ad finishes loading. For example, if
            // the native ad takes five seconds, the dialog is gone after two and the inflated
            // native row stays unfilled until onAdLoaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // If the sleep is interrupted, the catch skips the dismiss and the dialog
                    // stays until onDestroy closes it.
                    try {
                        Thread.sleep(2000); // Keep the dialog up for 2 seconds
                        loadingDialog.dismiss(); // Dismiss the dialog
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Both run on the main thread right after the dialog appears. Each needs the layout
            // from setContentView because it adds a view into one of that layout's containers.
            loadNativeAd();
            loadBannerAd();
        }

        // This activity is not finished after the launch, so it remains on the back stack beneath
        // the new screen.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity.class names a class called startActivity, while the call on the
                // next line is the inherited Activity method that launches the intent.
                Intent intent = new Intent(FirstStartActivity.this, startActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A loading dialog still up is closed with the screen, so the delayed dismiss finds it closed.
     */
    @Override
    public void onDestroy() {
        // The per-instance ad objects are released here. The static interstitials are not touched,
        // so they remain after this screen is gone.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // destroy releases the banner's resources; without the null check, an offline start would
        // throw here.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Same null guard for the native ad, which is never created after an offline start.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so the result is true
     * only when one exists and reports itself connected. Reading it needs the ACCESS_NETWORK_STATE
     * permission.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The banner is created from the banner_id1 resource at the 50 dp banner height, added to
     * bannerAdContainer, and then loaded.
     */
    public final void loadBannerAd() {
        RelativeLayout bannerAdContainer = findViewById(R.id.bannerAdContainer);

        bannerAd = new AdView(this, getResources().getString(R.string.banner_id1), AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Logs the placement id at error level under the tag field followed by " Banner 1 ".
        Log.e(tag + " Banner 1 ", " " + getResources().getString(R.string.banner_id1));
        // The listener is attached after loadAd has been called. Only onError acts, by logging the
        // message; the loaded, clicked and impression callbacks are empty.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // getLogTag(FirstStartActivity.this) returns the same value as the tag field, so
                // this prefix matches the one on the earlier log line.
                Log.e(getLogTag(FirstStartActivity.this) + " Banner 1 ", "Banner ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Builds the fifteen slots with one repeated pattern: create the interstitial with its full_id
     * resource and this activity as context, log the id, start loadAd, then attach a listener.
     * Every listener reloads its own slot from onInterstitialDismissed, so a slot that is shown
     * and closed fetches a new ad. Errors are only logged, and nothing in this method retries a
     * failed load.
     */
    public void loadInterstitialAds() {
        // Slot 1 uses full_id1. Its listener logs every event: loaded, clicked, impression and
        // dismissed under the tag "Tag", errors under " Full 1 ", and displayed under "1".
        interstitialAd1 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id1));
        Log.e(tag, " Full 1 " + getResources().getString(R.string.full_id1));
        interstitialAd1.loadAd();
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 1 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                // A shown interstitial must be loaded again before it can be shown again, so
                // reloading on dismiss keeps slot 1 ready for its next use.
                interstitialAd1.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("1", "Interstitial ad displayed.");
            }


        });

        // Slot 2 differs from the other slots in its listener. Its displayed and clicked callbacks
        // do nothing, while its loaded and impression callbacks log the ad's toString.
        interstitialAd2 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id2));
        Log.e(tag, " Full 2 " + getResources().getString(R.string.full_id2));
        interstitialAd2.loadAd();
        interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Same reload-on-dismiss rule as slot 1, without a log line.
                interstitialAd2.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(" Full 2 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.e("load", ":" + ad.toString());

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Impression events for slot 2 log at error level under the tag "loggin", while
                // the other slots log impressions at debug level under "Tag".
                Log.e("loggin", ":" + ad.toString());

            }
        });


        // Slots 3 through 15 repeat slot 1's listener exactly. Only the number in the error tag
        // and the tag of the displayed log change.
        interstitialAd3 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id3));
        Log.e(tag, "Full 3 " + getResources().getString(R.string.full_id3));
        interstitialAd3.loadAd();
        interstitialAd3.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 3 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd3.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("3", "Interstitial ad displayed.");
            }


        });

        interstitialAd4 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id4));
        Log.e(tag, "Full 4 " + getResources().getString(R.string.full_id4));
        interstitialAd4.loadAd();
        interstitialAd4.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            // Load failures for slot 4 are logged under " Full 4 " with the library's error
            // message, and the slot is left unloaded.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 4 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd4.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("4", "Interstitial ad displayed.");
            }


        });

        interstitialAd5 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id5));
        Log.e(tag, "Full 5 " + getResources().getString(R.string.full_id5));
        interstitialAd5.loadAd();
        interstitialAd5.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 5 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd5.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("5", "Interstitial ad displayed.");
            }


        });


        interstitialAd6 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id6));
        Log.e(tag, "Full 6 " + getResources().getString(R.string.full_id6));
        interstitialAd6.loadAd();
        interstitialAd6.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 6 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                // The reload reuses the InterstitialAd object already held in interstitialAd6; no
                // new object is created for the next ad.
                interstitialAd6.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("6", "Interstitial ad displayed.");
            }


        });


        interstitialAd7 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id7));
        Log.e(tag, "Full 7 " + getResources().getString(R.string.full_id7));
        interstitialAd7.loadAd();
        interstitialAd7.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 7 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd7.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("7", "Interstitial ad displayed.");
            }


        });
        // Slot 8 follows the same pattern with full_id8, and its tags use the number 8.
        interstitialAd8 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id8));
        Log.e(tag, "Full 8 " + getResources().getString(R.string.full_id8));
        interstitialAd8.loadAd();
        interstitialAd8.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 8 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd8.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("8", "Interstitial ad displayed.");
            }


        });

        interstitialAd9 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id9));
        Log.e(tag, "Full 9 " + getResources().getString(R.string.full_id9));
        interstitialAd9.loadAd();
        interstitialAd9.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 9 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd9.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("9", "Interstitial ad displayed.");

            }


        });


        // Slot 10's tags carry two digits, for example " Full 10 " for errors and "10" for the
        // displayed message.
        interstitialAd10 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id10));
        Log.e(tag, "Full 10 " + getResources().getString(R.string.full_id10));
        interstitialAd10.loadAd();
        interstitialAd10.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 10 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd10.loadAd();


            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("10", "Interstitial ad displayed.");
            }


        });
        interstitialAd11 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id11));
        Log.e(tag, "Full 11 " + getResources().getString(R.string.full_id11));
        interstitialAd11.loadAd();
        interstitialAd11.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 11 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd11.loadAd();


            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("11", "Interstitial ad displayed.");

            }


        });

        interstitialAd12 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id12));
        Log.e(tag, "Full 12 " + getResources().getString(R.string.full_id12));
        interstitialAd12.loadAd();
        interstitialAd12.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 12 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");
                interstitialAd12.loadAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("12", "Interstitial ad displayed.");
            }


        });
        interstitialAd13 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id13));
        Log.e(tag, "Full 13 " + getResources().getString(R.string.full_id13));
        interstitialAd13.loadAd();
        interstitialAd13.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 13 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");

                // Runs inside the dismissed callback, so slot 13 starts its next load only after
                // the user closes the current ad.
                interstitialAd13.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("13", "Interstitial ad displayed.");

            }


        });


        interstitialAd14 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id14));
        Log.e(tag, "Full 14 " + getResources().getString(R.string.full_id14));
        interstitialAd14.loadAd();
        interstitialAd14.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 14 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");

                interstitialAd14.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("14", "Interstitial ad displayed.");

            }


        });


        // Slot 15 is the last slot created. After its listener is set, the method returns and
        // doInBackground returns "Executed".
        interstitialAd15 = new InterstitialAd(FirstStartActivity.this, getResources().getString(R.string.full_id15));
        Log.e(tag, "Full 15 " + getResources().getString(R.string.full_id15));
        interstitialAd15.loadAd();
        interstitialAd15.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Tag", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(" Full 15 ", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Tag", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Tag", "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                Log.e("Tag", "Interstitial ad dismissed.");

                // Reload for the final slot, matching the other fourteen.
                interstitialAd15.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("15", "Interstitial ad displayed.");

            }

        });
    }


    /**
     * Builds the native row before the ad exists: it inflates native_ad_layout, attaches it to
     * native_ad_container and shows the container. It then creates the NativeAd from native_id1,
     * sets its listener, and only then calls loadAd, so the listener is in place before loading
     * starts.
     */
    public void loadNativeAd() {
        nativeAdLayout = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = getLayoutInflater();
        // Passing the container as parent with attachToRoot false gives the row the container's
        // layout parameters without adding it; the next line adds it explicitly.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        nativeAdLayout.setVisibility(View.VISIBLE);

        // Uses the application context, unlike the banner and the interstitials, which are given
        // this activity.
        nativeAd = new NativeAd(getApplicationContext(), getResources().getString(R.string.native_id1));

        Log.e(tag + " Native 1 ", " " + getResources().getString(R.string.native_id1));

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores a callback whose ad is not the object currently held in nativeAd, such
                // as one arriving for an ad that has since been replaced.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Without the inflated row there is nothing to bind into, so the loaded ad is left
                // undisplayed.
                if (nativeAdView == null) {
                    return;
                } else {
                    // Clears any earlier view registration of this ad before bindNativeAd
                    // registers the row again.
                    nativeAd.unregisterView();
                    nativeAdLayout.setVisibility(View.VISIBLE);

                    // A failure while adding the AdChoicesView is only printed. Binding below
                    // still goes ahead without it.
                    try {
                        adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
                        adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                        // Index 0 places it first among the container's children.
                        adChoicesContainer.addView(adChoicesView, 0); // Add the AdChoicesView
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Bind the native ad content to the inflated layout
                    bindNativeAd(nativeAd, nativeAdView, getApplicationContext());
                    // The touch listener only logs which part of the registered row was pressed.
                    // It returns false, so the touch is not consumed and the ad library's own
                    // click handling still runs.
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            int action = motionEvent.getAction();
                            // Only ACTION_DOWN is checked, so each touch gesture logs once rather
                            // than on every move or release.
                            if (action == MotionEvent.ACTION_DOWN) {
                                // The id is matched against the call-to-action button and the
                                // media view. A press on the icon, which is also registered as
                                // clickable, falls to the last branch.
                                int viewId = view.getId();
                                if (viewId == R.id.native_ad_call_to_action) {
                                    Log.d(getLogTag(FirstStartActivity.this), "Call to action button clicked");
                                } else if (viewId == R.id.native_ad_media) {
                                    Log.d(getLogTag(FirstStartActivity.this), "Main image clicked");
                                } else {
                                    Log.d(getLogTag(FirstStartActivity.this), "Other ad component clicked");
                                }
                            }


                            return false;
                        }
                    });


                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The error is only logged; the container stays visible with the unfilled row
                // inside it.
                Log.e(getLogTag(FirstStartActivity.this) + " Native 1 ", adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading starts only after the listener above is set.
        nativeAd.loadAd();
    }

    /**
     * super.onBackPressed is not called, so the back key does not close this screen; it opens
     * BackDialogActivity on top of it instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BackDialogActivity.class);
        startActivity(intent);
    }

    /**
     * Fills a row built from native_ad_layout with a loaded ad's texts and registers that row with
     * the ad. Views are found by id inside adView, so the row must contain every id used here, or
     * a null view throws on first use. It reads and writes only its arguments, not instance state.
     */
    public static void bindNativeAd(NativeAd nativeAd, View adView, Context context) {


        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Playback events are logged under FirstStartActivity.class.toString(), which gives "class
        // com.briritro.videoeditor.FirstStartActivity". That tag differs from the tag field's
        // "FirstStartActivity".
        nativeAdMedia.setListener(new MediaViewListener() {

            public void onComplete(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: Completed");
            }

            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: EnterFullscreen");
            }

            public void onExitFullscreen(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: ExitFullscreen");
            }

            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: FullscreenBackground");
            }

            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: FullscreenForeground");
            }

            public void onPause(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: Paused");
            }

            public void onPlay(MediaView mediaView) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: Play");
            }

            // f is the new volume the library passes in, appended to the message, for example
            // "MediaViewEvent: Volume 0.5".
            public void onVolumeChange(MediaView mediaView, float f) {
                Log.i(FirstStartActivity.class.toString(), "MediaViewEvent: Volume " + f);
            }
        });

        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE hides the button but keeps its space in the row, so the layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // The title view shows the advertiser's name rather than a separate headline.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the icon, media and call-to-action views are clickable. The title, body, social
        // context and sponsored label are not in this list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Registers the whole row, together with the media view and icon view that the library
        // fills itself, and limits clicks to the list above. onAdLoaded calls unregisterView
        // before this, so a repeated load registers the row afresh.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews
        );

        // The tags mark each component's role for the library. The media view and the sponsored
        // label receive no tag here.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }



    /**
     * Returns the instance's native ad, which is null before loadNativeAd has run or after an
     * offline start.
     */
    public static NativeAd getNativeAd(FirstStartActivity activity) {
        return activity.nativeAd;
    }

    /**
     * Returns the inflated row, with the same null cases as getNativeAd.
     */
    public static LinearLayout getNativeAdView(FirstStartActivity activity) {
        return activity.nativeAdView;
    }

    /**
     * Returns the tag field, for example "FirstStartActivity". The anonymous listeners call it
     * with FirstStartActivity.this because they cannot name the outer field through their own
     * this.
     */
    public static String getLogTag(FirstStartActivity activity) {
        return activity.tag;
    }
}
