/*
 * Holds the four text views of a message row. They are looked up once when the holder is created,
 * so every later bind reuses them without searching the view tree again.
 */
package welneno.com.contacto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import welneno.com.R;

public class ViewHolder1 extends RecyclerView.ViewHolder {

    /**
     * Filled by findViewById; any id missing from the inflated layout leaves its field null. The
     * setters swap the reference without touching the view hierarchy.
     */
    private TextView body, datetime,status,recipient;

    public ViewHolder1(View v) {
        super(v);
        datetime = (TextView) v.findViewById(R.id.datatime);
        body = (TextView) v.findViewById(R.id.body);
        status = (TextView) v.findViewById(R.id.status);
        recipient = (TextView) v.findViewById(R.id.recipient);
    }

    public TextView getDatetime() {
        return datetime;
    }

    public void setDatetime(TextView datetime) {
        this.datetime = datetime;
    }

    public TextView getBody() {
        return body;
    }

    public void setBody(TextView body) {
        this.body = body;
    }

    public TextView getStatus() {
        return status;
    }

    public void setStatus(TextView status) {
        this.status = status;
    }

    public TextView getRecipient() {
        return recipient;
    }

    public void setRecipient(TextView recipient) {
        this.recipient = recipient;
    }
}
