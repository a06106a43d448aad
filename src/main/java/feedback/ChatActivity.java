/*
 * Shows one conversation and sends its messages, chosen by the profile_id extra that the list
 * screen passes along with the account user, password and registration ID. When online, a message
 * goes out on a background task through SendSMS.chat and is then recorded in the messages table.
 * When offline, the activity looks up a stored phone number for the contact and offers to send a
 * plain SMS instead, recording it with an "SMS: " prefix. The profile's unread count is reset to
 * zero on create, on pause and before deletion. The menu edits, deletes or leaves the contact and
 * opens settings or the credits screen.
 */
package feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Timestamp;
import java.util.Date;

import welneno.com.NetworkUtil;
import welneno.com.R;
import welneno.com.SendSMS;
import welneno.com.buycredits;
import welneno.com.networkTask;

public class ChatActivity extends Activity implements MessagesFragment.OnFragmentInteractionListener
        ,EditContactDialog.OnFragmentInteractionListener{

    private EditText msgEdit;
    private String profileName;
    /**
     * Row ID from the profile_id extra; the profile URIs used for updates and deletion are built
     * by appending it.
     */
    private String profileId;
    /**
     * Chat ID read from the profile row in onCreate and stored as to_cid on each outgoing message;
     * it stays null if that row is not found.
     */
    private String profileChatId;
    public static final String Main_site = "http://bulksms.example";
    private String userb;
    private String passb;
    private String regid;
    /**
     * Phone number found by the offline lookup, held in a field so the SMS dialog's OK listener
     * can read it later.
     */
    private String telomovel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);


        final Intent i = getIntent();
        profileId = i.getStringExtra("profile_id");


        // Opening the chat clears this contact's unread counter shown in the main list.
        final ContentValues values = new ContentValues(1);
        values.put("count", 0);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId),
                values, null, null);
        userb = i.getStringExtra("userb");
        passb = i.getStringExtra("passb");
        regid = i.getStringExtra("regid");

        this.msgEdit = (EditText) this.findViewById(R.id.msg_edit);

        Cursor c = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId), null, null, null, null);
        // Title, name and chat ID are set only when the profile row exists; otherwise the title
        // stays the default and both fields stay null.
        if (c.moveToFirst()) {
            profileName = c.getString(c.getColumnIndex("name"));
            profileChatId = c.getString(c.getColumnIndex("chat_id"));
            setTitle(profileName);
        }
        c.close();
    }

    @Override
    public void onEditContact(String name) {
        setTitle(name);
    }

    @Override
    public String getProfileChatId() {
        return profileChatId;
    }

    /**
     * Only the send button is handled, and an empty message does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                final String msg = msgEdit.getText().toString();
                if (!TextUtils.isEmpty(msg)) {
                    // The contact's name, not its chat ID, is passed to send as the recipient
                    // address.
                    int conn = NetworkUtil.getConnectivityStatus(getApplicationContext());
                    if (conn != NetworkUtil.TYPE_NOT_CONNECTED) {
                        send(msg, profileName);
                        msgEdit.setText(null);
                    } else {
                        // offline: offer to send the message as a plain SMS to the stored number
                        Cursor c = getContentResolver().query(Uri.withAppendedPath(DataProvider.CONTENT_URI_TELEMOVEL, " email = '" + quoteLiteral(profileName) + "'"), null, null, null, null);
                        // The number is looked up with a selection string appended to the
                        // telephone URI path, with quotes in the name doubled by quoteLiteral.
                        // When no row matches, the code falls through to the "Not connected"
                        // toast.
                        if (c.moveToFirst()) {
                            if (c.getCount() > 0) {
                                telomovel = c.getString(c.getColumnIndex("numero"));
                                AlertDialog.Builder dialogo = new AlertDialog.Builder(ChatActivity.this);
                                dialogo.setTitle("Send SMS to " + telomovel + " ?");
                                dialogo.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {

                                    }
                                });
                                dialogo.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        SmsManager smsManager = SmsManager.getDefault();
                                        // No sent or delivery intents are passed. The input is
                                        // cleared and the message is recorded right after the
                                        // call.
                                        smsManager.sendTextMessage(telomovel, null, msg, null, null);
                                        msgEdit.setText(null);
                                        // getting current date time using Date class  
                                        Date date = new Date();
                                        // writing it on database  
                                        final ContentValues values = new ContentValues(3);
                                        values.put("msg", "SMS: " + msg);
                                        values.put("to_cid", profileChatId);
                                        // Timestamp's string form is yyyy-mm-dd
                                        // hh:mm:ss.fffffffff, so the at column holds text in that
                                        // layout.
                                        values.put("at", String.valueOf(new Timestamp(date.getTime())));
                                        getContentResolver().insert(DataProvider.CONTENT_URI_MESSAGES, values);
                                    }
                                });
                                dialogo.show();
                            } else
                                Toast.makeText(getApplicationContext(), "Not connected to Internet", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getApplicationContext(), "Not connected to Internet", Toast.LENGTH_LONG).show();
                        c.close();
                    }
                }
                break;
        }
    }

    /**
     * Doubles each single quote so the value fits inside the quoted literal built in onClick; for
     * example, a'b becomes a''b. A null value passes through as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Runs SendSMS.chat off the main thread with the stored credentials and registration ID. It
     * then records the message locally whatever string that call returns. A non-empty returned
     * string is shown as a toast on the main thread.
     */
    private void send(final String txt, final String email) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = SendSMS.chat(ChatActivity.this, userb, passb, email, txt, regid);

                // getting current date time using Date class
                final Date date = new Date();
                final ContentValues values = new ContentValues(3);
                values.put("msg", txt);
                values.put("to_cid", profileChatId);
                values.put("at", String.valueOf(new Timestamp(date.getTime())));
                // The insert also runs on the background thread, so provider work stays off the UI
                // thread.
                getContentResolver().insert(DataProvider.CONTENT_URI_MESSAGES, values);
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The dialog gets the row ID and current name as arguments and reports a rename back
            // through onEditContact.
            case R.id.action_edit:
                final EditContactDialog dialog = new EditContactDialog();
                final Bundle args = new Bundle();
                args.putString("profile_id", profileId);
                args.putString("name", profileName);
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "EditContactDialog");
                break;
            case R.id.action_delete:
                // The count is cleared first. Then the messages and phone rows keyed by the
                // contact's name and the profile row keyed by its ID are deleted, and the screen
                // closes since the conversation is gone.
                final ContentValues values = new ContentValues(1);
                values.put("count", 0);
                getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId),
                        values, null, null);
                getContentResolver().delete(Uri.withAppendedPath(DataProvider.CONTENT_URI_MESSAGES, profileName), null, null);
                getContentResolver().delete(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId), null, null);
                getContentResolver().delete(Uri.withAppendedPath(DataProvider.CONTENT_URI_TELEMOVEL, profileName), null, null);
                finish();
                break;
            case R.id.action_settings:
                Intent intent_ = new Intent(ChatActivity.this, SettingsActivity.class);
                startActivity(intent_);
                break;
            case R.id.buypaypal:
                Intent intent_p = new Intent(ChatActivity.this, buycredits.class);
                intent_p.putExtra("userb", userb);
                startActivity(intent_p);
                break;
            // Clear-top brings an existing MainActivity to the front and closes the activities
            // above it, rather than stacking a new list screen.
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.freechat:
                sendToRunkeeper();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Leaving the chat clears its unread count again so the list shows none for this contact,
        // and Common.setCurrentChat(null) marks no chat as current.
        final ContentValues values = new ContentValues(1);
        values.put("count", 0);
        getContentResolver().update(Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId),
                values, null, null);
        Common.setCurrentChat(null);
        super.onPause();
    }
    /**
     * Shows a prompt to install another app, and only when the activity is not finishing. When
     * online, the Install button reports the user to the server, then opens the app's store page
     * whether or not a report was sent.
     */
    public void sendToRunkeeper() {
        if (!isFinishing()) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatActivity.this);
            alertDialog.setTitle("Runtracker Pro");

            alertDialog.setMessage("Like Running Install Runtracker Pro and get free sms");
            alertDialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    int conn = NetworkUtil.getConnectivityStatus(ChatActivity.this);
                    if (conn != NetworkUtil.TYPE_NOT_CONNECTED) {
                        if (userb != null) {
                            // userb goes into the query as is, while the device model in the else
                            // branch is URL-encoded.
                            String dadosreguser = "user=" + userb;
                            networkTask net = new networkTask(ChatActivity.this, Main_site + "/admin/runtrackerpro.php" + "?" + dadosreguser);
                            net.execute();
                        } else {
                            String deviceName = android.os.Build.MODEL;
                            String dadosreguser = "user=" + Uri.encode(deviceName);
                            networkTask net = new networkTask(ChatActivity.this, Main_site + "/admin/runtrackerpro.php" + "?" + dadosreguser);
                            net.execute();
                        }
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.run.tracking"));
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            alertDialog.show();
        }
    }
}
