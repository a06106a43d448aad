/*
 * Robolectric tests that talk to a local SmsSite instead of the real site. They cover sending in a
 * chat online and offline, the free SMS offer, credit prices by country, and networkTask. Each
 * test starts a fresh site, routes HTTP through it as a proxy and stops it afterward. offline()
 * removes the active network so the app takes its no-connection paths.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SmsManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import site.SmsSite;
import welneno.com.R;
import welneno.com.getcreditoporpais;
import welneno.com.networkTask;

@RunWith(RobolectricTestRunner.class)
public class SiteTest {

    private SmsSite site;

    @Before
    public void startSite() throws Exception {
        // Its listening port is read back through port() for the proxy settings.
        site = new SmsSite(0);
        // These JVM proxy properties send the app's HTTP requests, including those to
        // MainActivity.Main_site, to the local site, which records what arrives.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
    }

    @After
    public void stopSite() {
        // Cleared so no later test routes through a stopped site.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        site.stop();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil returns TYPE_NOT_CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static ChatActivity sendInChat(String text) {
        Apps.loggedIn();
        ChatActivity chat = Apps.chat(Apps.addProfile("bob@example.com", "bob@example.com", 0)).get();
        ((EditText) chat.findViewById(R.id.msg_edit)).setText(text);
        chat.findViewById(R.id.send_btn).performClick();
        Apps.idle();
        return chat;
    }

    @Test
    public void sendOnlineReachesSiteAndIsListed() {
        ChatActivity chat = sendInChat("hello");
        // The site must have received exactly this one message for Bob.
        assertEquals(Arrays.asList("hello"), site.messagesTo("bob@example.com"));
        assertEquals("Message sent to bob@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", Apps.text(Apps.messages(chat), 0, R.id.text1));
        // A sent message clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.msg_edit)).getText().toString());
    }

    @Test
    public void sendOfflineOffersSmsToStoredNumber() {
        // A stored number for Bob's chat ID is what makes the offline path offer SMS.
        Apps.addPhone("bob@example.com", "5551234");
        offline();
        ChatActivity chat = sendInChat("hi");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Send SMS to 5551234 ?", shadowOf(dialog).getTitle().toString());
        // Confirming sends the text by SMS to that number and lists it prefixed with "SMS: ";
        // nothing goes to the site.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Apps.idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sms.getDestinationAddress());
        assertEquals("hi", sms.getText());
        assertEquals("SMS: hi", Apps.text(Apps.messages(chat), 0, R.id.text1));
        assertTrue(site.messagesTo("bob@example.com").isEmpty());
    }

    @Test
    public void sendOfflineWithoutNumberSaysNotConnected() {
        offline();
        sendInChat("hi");
        assertEquals("Not connected to Internet", ShadowToast.getTextOfLatestToast());
        // Without a stored number, no SMS dialog appears, only the toast.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /**
     * Clicks an offer menu item, confirms it and checks that the store page for com.run.tracking
     * opens.
     */
    private static void install(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Apps.idle();
        assertEquals("market://details?id=com.run.tracking", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void freeSmsOfferNotifiesSiteAndOpensStore() {
        MainActivity main = Apps.loggedIn();
        install(main, R.id.freemain);
        // This intent carries no userb, and the notice from this chat reaches the site as
        // Build.MODEL rather than a user name.
        ChatActivity anonymous = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("profile_id", Apps.addProfile("Bob", "bob@example.com", 0))).setup().get();
        install(anonymous, R.id.freechat);
        assertEquals(Arrays.asList("alice", Build.MODEL), site.notices());

        // Offline, accepting the offer still opens the store but sends no notice, so the count
        // stays at 2.
        offline();
        install(main, R.id.freemain);
        assertEquals(2, site.notices().size());

        shadowOf(main).clickMenuItem(R.id.freemain);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Apps.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void creditsComeFromSiteWithFallback() {
        getcreditoporpais credits = new getcreditoporpais();
        // The site answers 0.80 for PT; an unknown code falls back to 2.00.
        assertEquals(0.80, credits.getCredits("PT"), 0);
        assertEquals(2.00, credits.getCredits("XX"), 0);
        // With the site down, even PT falls back to 2.00.
        site.stop();
        assertEquals(2.00, credits.getCredits("PT"), 0);
    }

    @Test
    public void networkTaskReadsBodyBehindWaitDialog() {
        MainActivity main = Apps.loggedIn();
        // The task fetches this URL; the site records the notice for user bob and replies with the
        // body "OK".
        networkTask task = new networkTask(main, MainActivity.Main_site + "/admin/runtrackerpro.php?user=bob");
        task.execute();
        Apps.idle();
        assertEquals("OK", task.getResult());
        assertEquals(Arrays.asList("bob"), site.notices());
        // A progress dialog was shown during the fetch and dismissed when it finished.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        site.stop();
        networkTask failed = new networkTask(main, MainActivity.Main_site + "/admin/runtrackerpro.php?user=bob");
        failed.execute();
        Apps.idle();
        // A failed fetch leaves the result null, not an empty string.
        assertNull(failed.getResult());
    }
}
