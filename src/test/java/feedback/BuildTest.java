/*
 * Robolectric tests covering three cases. The app starts the login screen when no login exists. A
 * chat opened from the list carries the GCM registration ID. ComplexRecyclerViewAdapter gives each
 * kind of item it is given its own view holder.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import welneno.com.MsgcvcomActivity;
import welneno.com.contacto.ComplexRecyclerViewAdapter;
import welneno.com.contacto.ViewHolder1;
import welneno.com.contacto.ViewHolder4;
import welneno.com.contacto.services;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void firstStartWithoutLoginOpensTheLoginScreen() {
        // No login row was stored in this test, so MainActivity's first started activity must be
        // the login screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgcvcomActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushRegistrationIdIsPassedToEachChat() {
        MainActivity main = Apps.loggedIn();
        Apps.addProfile("Bob", "bob@example.com", 0);
        ListView list = main.getListView();
        // Clicking row 0 opens Bob's chat; its intent is inspected rather than launched.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        String regid = shadowOf(main).getNextStartedActivity().getStringExtra("regid");
        assertFalse(regid.isEmpty());
        // The extra must be non-empty and equal to what GCMRegistrar holds for this context.
        assertEquals(GCMRegistrar.getRegistrationId(main), regid);
    }

    @Test
    public void recyclerAdapterBindsServicesAndAds() {
        MainActivity main = Apps.loggedIn();
        // The view type follows the object's class: a services entry, the string "ads" and an
        // Integer each map to their own type.
        ComplexRecyclerViewAdapter adapter = new ComplexRecyclerViewAdapter(main,
                Arrays.<Object>asList(new services("<b>Hello</b>", "555", "Sent", "2024-01-01 10:00"), "ads", 7));
        FrameLayout parent = new FrameLayout(main);

        ViewHolder1 item = (ViewHolder1) adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(item, 0);
        // The body holds HTML; only its text may reach the view, without the tags.
        assertEquals("Hello", item.getBody().getText().toString());
        assertEquals("2024-01-01 10:00", item.getDatetime().getText().toString());
        assertEquals("555", item.getRecipient().getText().toString());
        assertEquals("Sent", item.getStatus().getText().toString());

        ViewHolder4 ad = (ViewHolder4) adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(ad, 1);
        // Binding an ad holder must issue an ad request to its view.
        assertTrue(ad.getAdView().getAdRequest() != null);

        RecyclerView.ViewHolder button = adapter.createViewHolder(parent, adapter.getItemViewType(2));
        adapter.bindViewHolder(button, 2);
        // The Integer item only has to create and bind without error under its own view type.
        assertEquals(adapter.getItemViewType(2), button.getItemViewType());
    }
}
