/*
 * Robolectric test helpers that store a login, insert profile, message and phone rows through the
 * content resolver, and open ChatActivity with the extras MainActivity gives it. They also read
 * rows back from list adapters. Every step that posts work ends by draining the main looper, so
 * the next assertion sees settled state.
 */
package feedback;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import welneno.com.DBAdapter;
import welneno.com.R;

/** Shared steps of the app's tests: a stored login, rows through the provider, an open chat. */
final class Apps {

    static void idle() {
        // In paused looper mode, posted work waits until the looper is idled; this runs everything
        // queued so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity after a login of alice was stored; AsyncTasks then run at once. */
    static MainActivity loggedIn() {
        // Runnable::run executes each AsyncTask's background work inline on the calling thread,
        // instead of on a pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // The login row must exist before MainActivity is created; otherwise it starts the login
        // screen, as BuildTest shows.
        db.createContacto("alice", "secret", "1234");
        db.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static Uri insert(Uri uri, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments alternate column and value; an odd count reads past the end and throws.
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
        idle();
        return row;
    }

    /** Returns the new profile's _id. */
    static String addProfile(String name, String chatId, int count) {
        // count is passed as a string, which the integer column stores as a number; the last path
        // segment is the _id that insert appended.
        return insert(DataProvider.CONTENT_URI_PROFILE, "name", name, "chat_id", chatId, "count", String.valueOf(count)).getLastPathSegment();
    }

    static void addMessage(String msg, String from, String to, String at) {
        insert(DataProvider.CONTENT_URI_MESSAGES, "msg", msg, "from_cid", from, "to_cid", to, "at", at);
    }

    static void addPhone(String email, String numero) {
        insert(DataProvider.CONTENT_URI_TELEMOVEL, "email", email, "numero", numero);
    }

    /** ChatActivity opened on this profile by alice, as MainActivity opens it. */
    static ActivityController<ChatActivity> chat(String profileId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("profile_id", profileId).putExtra("userb", "alice").putExtra("passb", "secret").putExtra("regid", "r1");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        idle();
        return controller;
    }

    static ListView messages(ChatActivity chat) {
        return ((MessagesFragment) chat.getFragmentManager().findFragmentById(R.id.msg_list)).getListView();
    }

    /** The text of view id in the list's row at position, "(hidden)" when not visible. */
    static String text(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so earlier getView calls cannot
        // affect the result.
        TextView view = (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }
}
