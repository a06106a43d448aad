/*
 * Robolectric tests for the screens: the login form's checks and its hand-off to the chat list,
 * renaming a contact through the edit dialog, the settings screen's chat ID, the credit purchase
 * link and the home menu item. Each test drives the UI through menu and button clicks. It then
 * checks started intents, provider rows or view state.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import welneno.com.DBAdapter;
import welneno.com.MsgcvcomActivity;
import welneno.com.R;
import welneno.com.buycredits;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Counts stored logins through DBAdapter, so a test can prove that a refused form wrote
     * nothing.
     */
    private static int logins() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        return db.getLogCount();
    }

    @Test
    public void loginShowsExampleNumberSavesAndOpensChatList() {
        MsgcvcomActivity login = Robolectric.buildActivity(MsgcvcomActivity.class).setup().get();
        Spinner country = (Spinner) login.findViewById(R.id.country);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Position 1 is Portugal because RegCode keeps insertion order.
        country.setSelection(1);
        Apps.idle();
        assertEquals("Portugal", country.getSelectedItem());
        // The PT example must be 351 followed by a nine-digit number starting with 9, twelve
        // digits in all.
        assertTrue(((TextView) country.getSelectedView().findViewById(R.id.textView1)).getText().toString().matches("3519\\d{8}"));

        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        ((EditText) login.findViewById(R.id.pin)).setText("1234");
        // All three fields are filled, so login stores the row and finishes.
        login.findViewById(R.id.login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        // Built from the intent the login started, MainActivity finds the new login, shows its
        // list and starts nothing further.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getListAdapter());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginRefusesEmptyUsernameOrPassword() {
        MsgcvcomActivity login = Robolectric.buildActivity(MsgcvcomActivity.class).setup().get();
        EditText username = (EditText) login.findViewById(R.id.username);
        EditText password = (EditText) login.findViewById(R.id.password);
        // First click: the password is filled but the username is empty, so the username gets the
        // error.
        password.setText("secret");
        login.findViewById(R.id.login).performClick();
        assertNotNull(username.getError());
        username.setText("alice");
        // Second click: the username is filled and the password is empty.
        password.setText("");
        login.findViewById(R.id.login).performClick();
        assertNotNull(password.getError());
        assertFalse(login.isFinishing());
        // Neither refused click may have stored a login.
        assertEquals(0, logins());
    }

    /**
     * Opens the edit dialog from ChatActivity's menu; idling lets the dialog fragment's
     * transaction run before the latest dialog is fetched.
     */
    private static AlertDialog editDialog(ChatActivity chat) {
        shadowOf(chat).clickMenuItem(R.id.action_edit);
        Apps.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a profile's name back through the keyed profile URI, which DataProvider turns into an
     * _id lookup.
     */
    private static String storedName(String id) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, id), null, null, null, null);
        c.moveToFirst();
        return c.getString(c.getColumnIndex("name"));
    }

    @Test
    public void editContactRenamesProfileAndTitle() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        ChatActivity chat = Apps.chat(id).get();
        AlertDialog dialog = editDialog(chat);
        // The dialog's only view is the EditText, pre-filled with the profile's name.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Bob", name.getText().toString());
        name.setText("Bobby");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Bobby", storedName(id));
        // The title changes because EditContactDialog calls the activity back after the update.
        assertEquals("Bobby", chat.getTitle());
    }

    @Test
    public void editContactRefusesEmptyName() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        AlertDialog dialog = editDialog(Apps.chat(id).get());
        EditText name = (EditText) shadowOf(dialog).getView();
        // A single space trims to empty and must be refused.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());
        // The stored name is still Bob, so no update ran.
        assertEquals("Bob", storedName(id));
    }

    @Test
    public void settingsEditsChatIdUsedForReceivedMessages() {
        MainActivity main = Apps.loggedIn();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The settings intent from MainActivity is kept to launch SettingsActivity later.
        Intent settings = shadowOf(main).getNextStartedActivity();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        Apps.addMessage("to me", "bob@example.com", "me@example.com", "2020-01-02 10:00:00.0");
        // The chat's own settings item is clicked too; its intent is not inspected.
        shadowOf(Apps.chat(id).get()).clickMenuItem(R.id.action_settings);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ((EditTextPreference) activity.findPreference("chat_id")).setText("me@example.com");
        // Writing the preference changes the value that Common.getChatId reads.
        assertEquals("me@example.com", Common.getChatId());
        // A chat opened after the change must list Bob's message as its one row.
        ChatActivity chat = Apps.chat(id).get();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        ListView list = Apps.messages(chat);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void buyCreditsOpensPurchasePageForUser() {
        MainActivity main = Apps.loggedIn();
        shadowOf(main).clickMenuItem(R.id.buypaypal);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("alice", intent.getStringExtra("userb"));
        buycredits buy = Robolectric.buildActivity(buycredits.class, intent).setup().get();
        Intent view = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The user name arrives as a query parameter on the site's purchase page.
        assertEquals(MainActivity.Main_site + "/admin/buycredits.php?user=alice", view.getDataString());
        assertTrue(buy.isFinishing());
    }

    @Test
    public void homeGoesBackToChatList() {
        Apps.loggedIn();
        ChatActivity chat = Apps.chat(Apps.addProfile("Bob", "bob@example.com", 0)).get();
        shadowOf(chat).clickMenuItem(R.id.home);
        Intent home = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing chat list instead of stacking another one over the
        // chat.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
