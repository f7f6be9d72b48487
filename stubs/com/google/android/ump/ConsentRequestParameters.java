// Stand-in for the User Messaging Platform (consent) SDK, written for this app so it builds and
// runs without the real SDK. No consent form is ever loaded or shown.
package com.google.android.ump;

/**
 * Parameters of a consent info update. The stand-in has no use for them.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /** Builds {@link ConsentRequestParameters}. */
    public static final class Builder {

        public Builder() {
        }

        /**
         * @param tagForUnderAgeOfConsent whether the user is under the age of consent; ignored
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
