/*
 * Stand-in for Google Mobile Ads' AdView: an ad service is not rebuilt. It inflates from a layout,
 * keeps the request that it is asked to load and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    /**
     * Only the inflation constructor exists here; the library's AdView can also be built from a
     * Context alone.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /** The request last loaded, null before any. */
    public AdRequest getAdRequest() {
        return request;
    }
}
