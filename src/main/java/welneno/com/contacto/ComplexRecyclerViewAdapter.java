/*
 * Displays a mixed list of objects in a RecyclerView, choosing each row's type from the item's
 * runtime class. A services item gets a four-field message layout filled from HTML-formatted
 * strings. The string "ads" gets a banner ad that loads a new request on every bind. Other strings
 * and Integers get a plain list row that is never bound. getItemViewType classifies an item,
 * onCreateViewHolder inflates a layout for that type, and onBindViewHolder switches on the
 * holder's stored type to fill it. The list is held by reference, so callers who change it must
 * notify the adapter.
 */
package welneno.com.contacto;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

import welneno.com.R;

public class ComplexRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View-type codes returned by getItemViewType; they must stay distinct from each other and
     * from -1, which marks an unrecognised item.
     */
    private final int USER = 0;
    private final int IMAGE = 1;
    private final int BOTAO = 2;
    private final int ADS = 3;

    private List<Object> items;
    Activity context;


    public ComplexRecyclerViewAdapter(Activity activity, List<Object> items){
        this.items = items;
        this.context = activity;


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Tests run in order. A services item is USER. A String is ADS only when it equals "ads"
        // exactly, so "Ads" or "" become IMAGE. An Integer such as 5 is BOTAO. Anything else,
        // including a null entry, gives -1.
        if (items.get(position) instanceof services)
        {
            return USER;
        }else if (items.get(position) instanceof String) {

            if(items.get(position).equals("ads")){
                return ADS;
            }else {
                return IMAGE;
            }

        } else if (items.get(position) instanceof Integer) {

            return BOTAO;

        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {
            case USER:
                // attachToRoot is false because RecyclerView attaches the row to the list itself.
                View v1 = inflater.inflate(R.layout.layout, viewGroup, false);
                viewHolder = new ViewHolder1(v1);
                break;
            case IMAGE:
            case BOTAO:
                // IMAGE and BOTAO share the platform's simple row in a ViewHolder1; findViewById
                // finds none of the four ids in that layout, so its text fields are null.
                viewHolder = new ViewHolder1(inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false));
                break;
            case ADS:
                View v4 = inflater.inflate(R.layout.ads, viewGroup, false);
                viewHolder = new ViewHolder4(v4);

                break;
            default:
                View v = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
                viewHolder = new ViewHolder1(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the type recorded on the holder when it was created rather than classifying the
        // item again.
        switch (viewHolder.getItemViewType()) {
            case USER:
                ViewHolder1 vh1 = (ViewHolder1) viewHolder;
                configureViewHolder1(vh1, position);
                break;
            case IMAGE:
            case BOTAO:
                // Nothing is bound, so these rows show only what the inflated layout contains.
                break;
            case ADS:
                ViewHolder4 vh4 = (ViewHolder4) viewHolder;
                configureViewHolder4(vh4);
                break;
            default:
                ViewHolder1 vh5 = (ViewHolder1) viewHolder;
                configureViewHolder1(vh5, position);
                break;
        }

    }

    private void configureViewHolder4(ViewHolder4 vh4) {
        // A new AdRequest is built and loaded each time an ad row is bound, including when a
        // recycled holder is rebound while scrolling.
        AdRequest adRequest = new AdRequest.Builder().build();
        vh4.getAdView().loadAd(adRequest);
    }
    private void configureViewHolder1(ViewHolder1 vh1, int position) {

        // A null list entry reaches here through the default case; the cast yields null and the
        // row is left unchanged.
        services user = (services) items.get(position);
        if (user != null) {

            // Each field is passed through Html.fromHtml, so markup such as <b> in the stored
            // strings renders as styling instead of literal tags.
            vh1.getBody().setText(
                    Html.fromHtml(user.getBody()));

            vh1.getDatetime().setText(
                    Html.fromHtml(user.getDatatime()));
            vh1.getRecipient().setText(
                    Html.fromHtml(user.getRecipient()));

            vh1.getStatus().setText(
                    Html.fromHtml(user.getStatus()));
        }

    }
}
