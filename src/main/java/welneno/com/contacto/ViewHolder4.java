/*
 * Keeps a row's banner ad view so the adapter can send it a load request on each bind.
 */
package welneno.com.contacto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;

import welneno.com.R;

public class ViewHolder4 extends RecyclerView.ViewHolder {
    private AdView adView;

    public ViewHolder4(View v) {
        super(v);
        // Null when the inflated layout has no view with the id adView.
        adView = (AdView) v.findViewById(R.id.adView);
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }
}
