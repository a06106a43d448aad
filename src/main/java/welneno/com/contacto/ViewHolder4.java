package welneno.com.contacto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdView;

import welneno.com.R;

public class ViewHolder4 extends RecyclerView.ViewHolder {
    private AdView ivExample;

    public ViewHolder4(View v) {
        super(v);
        ivExample = (AdView) v.findViewById(R.id.adView);
    }

    public AdView getImageView() {
        return ivExample;
    }

    public void setImageView(AdView ivExample) {
        this.ivExample = ivExample;
    }
}
