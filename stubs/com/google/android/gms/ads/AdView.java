// Stand-in for Google's Mobile Ads SDK, which no registry here serves: it reaches no server and
// checks no ad unit id. Like the real SDK it answers after the call has returned, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that a layout inflates; it shows only the background the layout gives it. */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends in the listener that is set when the load completes, as the SDK does. */
    public void loadAd(AdRequest adRequest) {
        // Always ends in onAdLoaded and never in onAdFailedToLoad, unlike the SDK when no ad is
        // served.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
