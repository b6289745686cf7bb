/*
 * Shows a home screen of eight image buttons, each opening a form screen with a "template" extra,
 * and runs banner and interstitial ads around those launches. onCreate starts the ads SDK, whose
 * completion callback loads both ad kinds, then wires each button through setupButton. A click
 * stores its Intent in pendingIntent. If an interstitial is loaded and the click count fits the
 * frequency, the ad is shown and the launch waits for the ad's dismiss or show-failure callback;
 * otherwise the screen starts at once. Each of those two callbacks also requests the next
 * interstitial.
 */
package com.example.quickcv80000;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivity extends AppCompatActivity {

    private AdView mAdViewBanner;
    /**
     * Null until a load succeeds, and cleared once the ad is shown or a load fails, so a non-null
     * value means an ad is ready to show.
     */
    private InterstitialAd mInterstitialAd;

    private final String TAG = "AdMobLogs";

    /**
     * Holds the screen to open once an interstitial closes. It is shared by the click listener and
     * the full-screen callbacks, and reset to null after each launch so no later callback opens it
     * again.
     */
    private Intent pendingIntent;

    /**
     * Incremented before the frequency check, so the first click is tested with a count of 2.
     */
    private int clickCount = 1;
    /**
     * With a value of 1, clickCount % 1 is 0 for every count, so every click with a loaded ad
     * shows it; a value of 3 would show it only on counts 3, 6, 9 and so on.
     */
    private static final int AD_DISPLAY_FREQUENCY = 1; // عدد الضغطات لعرض الإعلان البيني

    // Ad Unit IDs - Replace with your actual IDs
    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both ads are requested only from this completion callback, after the SDK reports
        // initialization.
        MobileAds.initialize(this, initializationStatus -> {
            Log.d(TAG, "AdMob initialized.");
            loadBannerAd();
            loadInterstitialAd();
        });

        setupButton(R.id.cv_ar_1, FormActivity.class, "cv1");
        setupButton(R.id.cvfr1f, cvfr2.class, "cv2");
        setupButton(R.id.cv_ar_4, cvfr3.class, "cv3");
        setupButton(R.id.cv_ar_5, cvfr4.class, "cv4");
        setupButton(R.id.cv_ar_6, cvfr5.class, "cv5");
        setupButton(R.id.cv_ar_7, cvfr6.class, "cv6");
        setupButton(R.id.cv_ar_8, cvfr7.class, "cv7");
        setupButton(R.id.cv_ar_9, cvfr8.class, "cv8");


        // Pads the root view by the system bar insets so content stays clear of the status and
        // navigation bars. Returning the insets unconsumed lets child views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    /**
     * If the layout has no banner view, this only logs, and mAdViewBanner stays null, which the
     * lifecycle methods check before using it.
     */
    private void loadBannerAd() {
        mAdViewBanner = findViewById(R.id.banner_ad_view);
        if (mAdViewBanner != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewBanner.loadAd(adRequest);

            mAdViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "Banner Ad loaded successfully.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e(TAG, "Banner Ad failed to load: " + loadAdError.getMessage());
                }
            });
        } else {
            Log.e(TAG, "Error: banner_ad_view not found in layout.");
        }
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the activity's own pause, mirroring onResume, which resumes it
        // after.
        if (mAdViewBanner != null) {
            mAdViewBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdViewBanner != null) {
            mAdViewBanner.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity itself is torn down.
        if (mAdViewBanner != null) {
            mAdViewBanner.destroy();
        }
        super.onDestroy();
    }

    /**
     * The template string reaches the target activity as the "template" extra. If the id is
     * missing from the layout, the resource name is logged and no listener is attached.
     */
    private void setupButton(int buttonId, Class<?> activityClass, String template) {
        ImageButton button = findViewById(buttonId);
        if (button != null) {
            button.setOnClickListener(view -> {
                // Replaces any intent still waiting, so only the newest click's screen is pending.
                pendingIntent = new Intent(this, activityClass);
                pendingIntent.putExtra("template", template);

                clickCount++;
                Log.d(TAG, "Button clicked. Click count: " + clickCount);

                // Check if the Interstitial Ad is ready and it's time to show it
                if (mInterstitialAd != null && (clickCount % AD_DISPLAY_FREQUENCY == 0)) {
                    Log.d(TAG, "Showing Interstitial Ad.");
                    mInterstitialAd.show(MainActivity.this);
                    // The saved activity will be started inside the dismiss callback
                } else {
                    // If the ad is not ready or it's not time yet, start the activity directly
                    Log.d(TAG, "Ad not ready or frequency not met. Proceeding directly.");
                    startActivity(pendingIntent);
                    pendingIntent = null; // Clear the intent to avoid re-launching
                }
            });
        } else {
            Log.e(TAG, "Error: Button with ID " + getResources().getResourceEntryName(buttonId) + " not found in layout.");
        }
    }

    /**
     * A successful load stores the ad and attaches callbacks that finish any pending launch. A
     * failed load only logs and clears, and nothing here requests another, so later clicks start
     * their screens directly.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, AD_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.d(TAG, "onAdLoaded: Interstitial Ad loaded successfully.");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "onAdDismissedFullScreenContent: Ad was dismissed.");
                                // The null check skips the launch when no click is waiting on this
                                // ad.
                                if (pendingIntent != null) {
                                    startActivity(pendingIntent);
                                    pendingIntent = null;
                                }
                                loadInterstitialAd(); // Preload the next ad
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e(TAG, "onAdFailedToShowFullScreenContent: Ad failed to show - " + adError.getMessage());
                                if (pendingIntent != null) {
                                    startActivity(pendingIntent);
                                    pendingIntent = null;
                                }
                                loadInterstitialAd(); // Preload the next ad
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "onAdShowedFullScreenContent: The ad was shown.");
                                // Clearing at show time means clicks made while the next ad loads
                                // go straight to their screen.
                                mInterstitialAd = null; // The ad is no longer valid after being shown
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad: Failed to load Interstitial Ad - " + loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }
}
