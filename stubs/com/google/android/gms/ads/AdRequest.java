/*
 * Stand-in for Google Mobile Ads' AdRequest: an ad service is not rebuilt. A request carries no
 * targeting here.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Offers only build(), whereas the library's Builder also has setters such as addKeyword.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
