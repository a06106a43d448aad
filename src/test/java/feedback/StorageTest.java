/*
 * Checks the storage-backed chat screens in Robolectric. Contacts, messages and phone numbers go
 * in through the Apps helpers or the add-contact dialog. They are read back through the
 * DataProvider content URIs and the list adapters. Each test starts from a logged-in MainActivity
 * on Robolectric's fresh per-test application, so counts such as zero profiles hold within a test.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Timestamp;
import java.util.Date;

import welneno.com.R;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Passes only the URI, with no projection, selection or sort, so a caller that wants one row
     * puts an id or a where-clause into the path.
     */
    private static Cursor query(Uri uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
    }

    @Test
    public void chatListShowsUnreadFirstWithCounts() {
        MainActivity main = Apps.loggedIn();
        Apps.addProfile("Zero", "zero@example.com", 0);
        Apps.addProfile("One", "one@example.com", 1);
        Apps.addProfile("Three", "three@example.com", 3);
        // Rows must come in falling unread order, 3 then 1 then 0, so Three is row 0. A count of 1
        // takes the singular "message", and a count of 0 shows "(hidden)" instead of a number.
        ListView list = main.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Three", Apps.text(list, 0, R.id.text1));
        assertEquals("3 new messages", Apps.text(list, 0, R.id.text2));
        assertEquals("1 new message", Apps.text(list, 1, R.id.text2));
        assertEquals("(hidden)", Apps.text(list, 2, R.id.text2));
    }

    /**
     * Opens the dialog from the options menu; idling first lets it show, so the latest dialog is
     * the add-contact one.
     */
    private static AlertDialog addContactDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_add);
        Apps.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses OK and drains the looper. The refusal test relies on the dialog staying open when
     * the input is rejected.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Apps.idle();
    }

    @Test
    public void addContactKeepsPhoneAndShowsAtOnce() {
        MainActivity main = Apps.loggedIn();
        AlertDialog dialog = addContactDialog(main);
        ((EditText) dialog.findViewById(R.id.edN)).setText("bob@example.com");
        ((EditText) dialog.findViewById(R.id.edTel)).setText("5551234");
        ok(dialog);
        assertFalse(dialog.isShowing());
        // The new contact must be row 0 of the already open list, without the screen being
        // rebuilt.
        assertEquals("bob@example.com", Apps.text(main.getListView(), 0, R.id.text1));
        // The phone lives in its own table, found by a where-clause on Bob's email passed as the
        // URI path, with the number read from the "numero" column.
        Cursor phone = query(Uri.withAppendedPath(DataProvider.CONTENT_URI_TELEMOVEL, "email = 'bob@example.com'"));
        assertTrue(phone.moveToFirst());
        assertEquals("5551234", phone.getString(phone.getColumnIndex("numero")));
    }

    @Test
    public void addContactRefusesEmptyAndInvalidChatId() {
        MainActivity main = Apps.loggedIn();
        AlertDialog dialog = addContactDialog(main);
        EditText chatId = (EditText) dialog.findViewById(R.id.edN);
        // The first press, with the field empty, must set the "required" error. The second press,
        // with a non-email value, must set the "invalid" error. Neither press may close the dialog
        // or write a profile row.
        ok(dialog);
        assertEquals("Chat ID is required!", chatId.getError().toString());
        chatId.setText("not-an-email");
        ok(dialog);
        assertEquals("Invalid Chat ID!", chatId.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, query(DataProvider.CONTENT_URI_PROFILE).getCount());
    }

    @Test
    public void openChatListsMessagesNewestFirstAndClearsUnread() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 2);
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f, so substring(11, 19) is the hh:mm:ss
        // part. That is the form expected for a message from today.
        String now = String.valueOf(new Timestamp(new Date().getTime()));
        // A null second argument marks the user's own message, laid out on the right. The one with
        // Bob's email second is received and laid out on the left. Carol's message belongs to
        // another chat and must not be listed.
        Apps.addMessage("hello Bob", null, "bob@example.com", now);
        Apps.addMessage("old news", "bob@example.com", "", "2020-01-02 10:00:00.0");
        Apps.addMessage("not for this chat", "carol@example.com", "", now);
        ChatActivity chat = Apps.chat(id).get();

        assertEquals("Bob", chat.getTitle());
        Cursor profile = query(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, id));
        profile.moveToFirst();
        // Opening the chat must reset the profile's unread count from 2 to 0 as well as title the
        // screen with the profile name.
        assertEquals(0, profile.getInt(profile.getColumnIndex("count")));

        ListView list = Apps.messages(chat);
        // Only Bob's two messages are listed, newest first, so today's is row 0 and the older one
        // is row 1. The older one shows only its date part, the first ten characters of the stored
        // time.
        assertEquals(2, list.getAdapter().getCount());
        View own = list.getAdapter().getView(0, null, list);
        assertEquals("hello Bob", Apps.text(list, 0, R.id.text1));
        assertEquals(now.substring(11, 19), Apps.text(list, 0, R.id.text2));
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so only the left or right
        // placement is compared.
        assertEquals(Gravity.RIGHT, ((LinearLayout) own).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        View received = list.getAdapter().getView(1, null, list);
        assertEquals("2020-01-02", Apps.text(list, 1, R.id.text2));
        assertEquals(Gravity.LEFT, ((LinearLayout) received).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void unparseableTimeIsShownAsStored() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        // "yesterday" cannot be parsed as a timestamp, so the row must show the raw stored string
        // rather than fail or go blank.
        Apps.addMessage("hi", null, "bob@example.com", "yesterday");
        ListView list = Apps.messages(Apps.chat(id).get());
        assertEquals("yesterday", Apps.text(list, 0, R.id.text2));
    }

    @Test
    public void deleteContactRemovesProfileMessagesAndPhone() {
        Apps.loggedIn();
        // The profile's name and the phone row are both keyed by the same email, and one delete
        // must clear all three tables.
        String id = Apps.addProfile("bob@example.com", "bob@example.com", 0);
        Apps.addMessage("hi", null, "bob@example.com", "2020-01-02 10:00:00.0");
        Apps.addPhone("bob@example.com", "5551234");
        ChatActivity chat = Apps.chat(id).get();
        // No idle call follows the click, so the deletion and the finish must both be complete
        // when the menu handler returns.
        shadowOf(chat).clickMenuItem(R.id.action_delete);
        assertTrue(chat.isFinishing());
        assertEquals(0, query(DataProvider.CONTENT_URI_PROFILE).getCount());
        assertEquals(0, query(DataProvider.CONTENT_URI_MESSAGES).getCount());
        assertEquals(0, query(DataProvider.CONTENT_URI_TELEMOVEL).getCount());
    }

    @Test
    public void tapCopiesMessageAndLongPressShowsIt() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        Apps.addMessage("copy me", null, "bob@example.com", "2020-01-02 10:00:00.0");
        ListView list = Apps.messages(Apps.chat(id).get());
        // A tap must copy the text to the clipboard and toast a confirmation.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        // The long-click listener is called directly because performItemClick only covers short
        // clicks; a long press toasts the message text itself.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        assertEquals("copy me", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingChatZeroesUnread() {
        Apps.loggedIn();
        String id = Apps.addProfile("Bob", "bob@example.com", 0);
        ActivityController<ChatActivity> chat = Apps.chat(id);
        ContentValues values = new ContentValues();
        // The count is set to 4 after the chat has opened, so only the pause path can bring it
        // back to 0.
        values.put("count", 4);
        Uri profile = Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, id);
        RuntimeEnvironment.getApplication().getContentResolver().update(profile, values, null, null);
        chat.pause();
        Cursor c = query(profile);
        c.moveToFirst();
        assertEquals(0, c.getInt(c.getColumnIndex("count")));
    }
}
