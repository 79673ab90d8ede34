/*
 * Stand-in for the AdRequest of Google's ads SDK, which no registry here serves: a request that
 * carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * This builder has no options, unlike the SDK's, which offers setters such as addKeyword.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
