// Stand-in for the Google Mobile Ads SDK, written for this app so it builds and runs without the
// real SDK. The banner is an empty view: no ads are fetched and nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner ad view, inflatable from a layout as {@code <com.google.android.gms.ads.AdView>}.
 *
 * <p>Every load succeeds later on the main looper, never during {@link #loadAd}: the app sets its
 * listener only after calling loadAd, and answers a failure by loading again at once.
 */
public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Posts {@link AdListener#onAdLoaded()} to the main looper. The listener is looked up when
     * the post runs, so one set just after this call still hears of the load.
     */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
