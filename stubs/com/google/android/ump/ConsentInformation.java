// Stand-in for the User Messaging Platform (consent) SDK, written for this app so it builds and
// runs without the real SDK. No consent form is ever loaded or shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * The user's consent status, kept in the app's preferences like the real SDK keeps it between
 * launches: an app starts without consent, and an update always succeeds and treats consent as
 * obtained.
 */
public final class ConsentInformation {

    /** Called when a consent info update has finished. */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /** Called when a consent info update has failed. The stand-in never calls it. */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError formError);
    }

    private static final String CAN_REQUEST_ADS = "canRequestAds";

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consentInformation", Context.MODE_PRIVATE);
    }

    /**
     * Posts the update to the main looper: there, ads may be requested from then on, and the
     * success listener is called. Nothing happens during this call.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            preferences.edit().putBoolean(CAN_REQUEST_ADS, true).apply();
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /**
     * @return false until an update has finished in this app, then true
     */
    public boolean canRequestAds() {
        return preferences.getBoolean(CAN_REQUEST_ADS, false);
    }
}
