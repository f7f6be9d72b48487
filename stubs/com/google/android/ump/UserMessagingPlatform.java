// Stand-in for the User Messaging Platform (consent) SDK, written for this app so it builds and
// runs without the real SDK. No consent form is ever loaded or shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * Entry points of the consent SDK.
 */
public final class UserMessagingPlatform {

    /** Called when the consent form is closed, or when none was needed. */
    public interface OnConsentFormDismissedListener {
        /**
         * @param formError why the form could not be loaded or shown, or null if all went well
         */
        void onConsentFormDismissed(@Nullable FormError formError);
    }

    private UserMessagingPlatform() {
    }

    /**
     * @return the app's {@link ConsentInformation}, without consent until an update has finished
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * No form is ever required: posts {@code listener.onConsentFormDismissed(null)} to the main
     * looper.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
