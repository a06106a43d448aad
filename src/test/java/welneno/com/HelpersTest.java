/*
 * Exercises the welneno.com helpers mostly without screens. DBAdapter is opened fresh for each
 * test and used as the SQLite layer for contacts, groups, messages and logins. ConnectionDetector,
 * AlertDialogManager and CommonUtilities are checked against Robolectric's shadow services. The
 * DBAdapter assertions pin down its not-found conventions: -1 for ids, "" or null for strings, and
 * false for a delete that removes nothing.
 */
package welneno.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private DBAdapter db;

    @Before
    public void open() {
        db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
    }

    @Test
    public void contacts() {
        int friends = (int) db.createGroup("friends").getId();
        long ann = db.createContacto("Ann", "111", friends);
        // Group 99 was never created, so Ben's group name must come back as "" rather than null or
        // an error.
        db.createContacto("Ben", "222", 99);

        Contacto got = db.getContacto((int) ann);
        assertEquals("Ann", got.getNome());
        assertEquals("friends", got.getGrupo());
        assertEquals(2, db.getAllContacts().size());
        // Index 1 is Ben only while getAllContacts returns rows in insertion order.
        assertEquals("", db.getAllContacts().get(1).getGrupo());
        List<Contacto> inGroup = db.getAllContacts(friends);
        assertEquals(1, inGroup.size());
        assertEquals("111", inGroup.get(0).getTelefone());
        assertEquals("111", db.getContactoGroup(friends).getTelefone());
        assertTrue(db.getAssetsexiste((int) ann));
        // Ann is the first contact row, so her id within friends is 1. Ben's phone is not in that
        // group, which gives -1.
        assertEquals(1, db.getContactId(friends, "111"));
        assertEquals(-1, db.getContactId(friends, "222"));

        assertTrue(db.EliminaContacto((int) ann));
        // The second delete finds no row and returns false; after it, getCtId gives -1 and
        // getAssetsexiste gives false for the same id.
        assertFalse(db.EliminaContacto((int) ann));
        assertEquals(-1, db.getCtId((int) ann));
        assertFalse(db.getAssetsexiste((int) ann));
        db.deleteAll();
        assertEquals(0, db.getContactos().getCount());
    }

    @Test
    public void groups() {
        Contacto work = db.createGroup("work");
        assertEquals("work", work.getGrupo());
        assertEquals(1, db.getAllGrupos().size());
        assertEquals(work.getId(), db.getGroupId("work"));
        assertEquals("work", db.getGroupString((int) work.getId()));
        assertEquals(-1, db.getGroupId("none"));
        assertEquals("", db.getGroupString(42));
    }

    @Test
    public void messages() {
        Contacto m = db.createMessage("hello", "0");
        assertEquals("hello", m.getMessage());
        assertEquals("0", m.getRead());
        assertEquals("hello", db.getAllMessage().get(0).getMessage());
        db.EliminaMessage(String.valueOf(m.getId()));
        assertEquals(0, db.getAllMessage().size());
    }

    @Test
    public void logins() {
        // The two empty-login lookups differ: the cursor path gives id -1 with username "", while
        // the PIN lookup gives id -1 with a null username.
        Contacto none = db.cursorToContactoLog(db.getContactosLog());
        assertEquals(-1, none.getId());
        assertEquals("", none.getUsername());
        Contacto byPin = db.getContactoLog("0000");
        assertEquals(-1, byPin.getId());
        assertNull(byPin.getUsername());

        // This three-string createContacto stores a login (username, password, PIN). The overload
        // that takes an int group id stores a contact instead.
        Contacto login = db.createContacto("alice", "secret", "1234");
        assertEquals("secret", login.getPassword());
        assertEquals("alice", db.cursorToContactoLog(db.getContactosLog()).getUsername());
        assertEquals("1234", db.getContactoLog((int) login.getId()).getPin());
        assertEquals("alice", db.getContactoLog("1234").getUsername());
        assertEquals(1, db.getLogCount());
        // Logins are deleted by PIN string, whereas contacts are deleted by int id.
        db.EliminaContacto("1234");
        assertEquals(0, db.getLogCount());
    }

    @Test
    public void connectionDetectorAcceptsWifiAndMobileOnly() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionDetector detector = new ConnectionDetector(app);
        // Each pass replaces the shadow's active network with a connected one of the given type.
        // Only Wi-Fi and mobile must count, so Bluetooth gives false even while CONNECTED.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_BLUETOOTH};
        boolean[] expected = {true, true, false};
        for (int i = 0; i < types.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    types[i], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], detector.isConnectingToInternet());
        }
        // With no active network at all the detector must give false rather than throw.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(detector.isConnectingToInternet());
    }

    @Test
    public void alertDialogShowsTitleMessageAndStatusIcon() {
        MsgcvcomActivity activity = Robolectric.buildActivity(MsgcvcomActivity.class).setup().get();
        AlertDialogManager manager = new AlertDialogManager();
        // true and false map to the success and fail icons; null must show no icon, which the
        // check below counts as 0.
        Boolean[] statuses = {true, false, null};
        int[] icons = {R.drawable.success, R.drawable.fail, 0};
        for (int i = 0; i < statuses.length; i++) {
            manager.showAlertDialog(activity, "Title", "Message", statuses[i]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Title", shadowOf(dialog).getTitle().toString());
            assertEquals("Message", shadowOf(dialog).getMessage().toString());
            ImageView icon = (ImageView) dialog.findViewById(android.R.id.icon);
            // getCreatedFromResId tells which drawable the icon was made from; a hidden icon is
            // mapped to 0 to match the null case.
            assertEquals(icons[i], icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0);
            // performClick returns true only when a click listener is set, so the neutral button
            // must have one.
            assertTrue(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick());
        }
    }

    @Test
    public void displayMessageBroadcastsIt() {
        // Nothing is shown here; the shadow application records the broadcast, so its action and
        // extra can be read back.
        CommonUtilities.displayMessage(RuntimeEnvironment.getApplication(), "hi");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("welneno.com.DISPLAY_MESSAGE", sent.getAction());
        assertEquals("hi", sent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
