/*
 * Lists saved contacts with their unread counts and opens a chat for the contact tapped. On create
 * it reads the stored login through DBAdapter, and intent extras override the user, password and
 * registration ID. When no registration ID is passed in, it falls back to GCM registration. If
 * either credential is empty, it opens MsgcvcomActivity and sets up no list. Otherwise a cursor
 * loader queries the profile table and feeds a SimpleCursorAdapter. The menu adds contacts, opens
 * settings or credits, or shows the install prompt.
 */
package feedback;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import welneno.com.Contacto;
import welneno.com.DBAdapter;
import welneno.com.MsgcvcomActivity;
import welneno.com.NetworkUtil;
import welneno.com.R;
import welneno.com.buycredits;
import welneno.com.networkTask;

public class MainActivity extends ListActivity  implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created only when both credentials are present, which is also the only case where the loader
     * that fills it is started.
     */
    private SimpleCursorAdapter adapter;
    private String userb;
    private String passb;
    private String regid;
    /**
     * Static field holding the DBAdapter opened in onCreate; each onCreate replaces it with a
     * newly opened instance.
     */
    static DBAdapter datasource;
    public static final String Main_site = "http://bulksms.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datasource = new DBAdapter(this);
        datasource.open();
        Cursor cursor = datasource.getContactosLog();
        Contacto login = datasource.cursorToContactoLog(cursor);
        cursor.close();

        Intent i = getIntent();
        // Extras win over the stored login row, so a screen that passes credentials overrides what
        // was saved.
        userb = i.getStringExtra("userb") != null ? i.getStringExtra("userb") : login.getUsername();
        passb = i.getStringExtra("passb") != null ? i.getStringExtra("passb") : login.getPassword();
        // getRegId runs only when no regid extra is given, so GCM is contacted only in that case.
        regid = i.getStringExtra("regid") != null ? i.getStringExtra("regid") : getRegId();

        // An empty user or password sends the user to MsgcvcomActivity, and this activity stays
        // beneath it with no adapter or loader.
        if (userb.equals("") || (passb.equals(""))) {
            Intent intent1 = new Intent(this, MsgcvcomActivity.class);
            startActivity(intent1);
        } else {
            // The name goes to text1 through default binding; the count goes to text2 through the
            // binder below.
            adapter = new SimpleCursorAdapter(this, R.layout.main_list_itembulk, null, new String[]{"name", "count"}, new int[]{R.id.text1, R.id.text2}, 0);
            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                    // Returning false for other views lets SimpleCursorAdapter bind them itself,
                    // so text1 gets the name as plain text.
                    boolean ret = false;
                    switch (view.getId()) {
                        case R.id.text2:
                            int count = cursor.getInt(columnIndex);
                            // For example, a count of 1 shows "1 new message", 3 shows "3 new
                            // messages", and 0 hides the view entirely.
                            if (count > 0) {
                                view.setVisibility(View.VISIBLE);
                                ((TextView) view).setText(String.format("%d new message%s", count, (count == 1 ? "" : "s")));
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            ret = true;
                            break;
                    }
                    return ret;
                }
            });
            setListAdapter(adapter);
            // Loader 0 is the only loader; the callbacks below swap its cursors into the adapter.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userb", userb);
        intent.putExtra("passb", passb);
        intent.putExtra("regid", regid);
        // The list ID is the row's _ID column, passed as a string and later appended to the
        // profile URI by ChatActivity.
        intent.putExtra("profile_id", String.valueOf(id));
        startActivity(intent);
    }

    /**
     * Without credentials no items are inflated, so add, settings and credits are not offered on
     * the login fallback.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!TextUtils.isEmpty(userb) && !TextUtils.isEmpty(passb))
            getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                final AddContactDialog dialog = new AddContactDialog();
                dialog.show(getFragmentManager(), "AddContactDialog");
                break;
            case R.id.action_settings:
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.buypaypal:
                Intent intent_p = new Intent(MainActivity.this, buycredits.class);
                intent_p.putExtra("userb", userb);
                startActivity(intent_p);
                break;
            case R.id.freemain:
                sendToRunkeeper();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Sorted by unread count descending and then by ID descending, so contacts with new
        // messages come first. The _ID column is included because the cursor adapter requires it.
        return new CursorLoader(this, DataProvider.CONTENT_URI_PROFILE, new String[]{BaseColumns._ID, "name", "count"}, null, null, "count" + " DESC, " + BaseColumns._ID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the previous cursor, which stays with the loader that owns it.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        adapter.swapCursor(null);
    }


    /**
     * Checks the device and manifest, then reads the saved registration ID. If there is none and a
     * connection is up, it requests registration and reads the ID again. When offline with no
     * saved ID, it returns an empty string.
     */
    private String getRegId() {
        String regId = "";
        boolean newreg = false;
        int conn = NetworkUtil.getConnectivityStatus(MainActivity.this);
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            if (conn != NetworkUtil.TYPE_NOT_CONNECTED) {
                GCMRegistrar.register(this, Constants.SENDER_ID);
                newreg = true;

            }
        }
        if (newreg) regId = GCMRegistrar.getRegistrationId(this);
        return regId;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Same install prompt as the chat screen. When online, Install reports the user to the server
     * through networkTask, or the URL-encoded device model when userb is null. It then opens the
     * store page either way.
     */
    public void sendToRunkeeper() {
        if (!isFinishing()) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
            alertDialog.setTitle("Runtracker Pro");

            alertDialog.setMessage("Like Running Install Runtracker Pro and get free sms");
            alertDialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    int conn = NetworkUtil.getConnectivityStatus(MainActivity.this);
                    if (conn != NetworkUtil.TYPE_NOT_CONNECTED) {
                        if (userb != null) {
                            String dadosreguser = "user=" + userb;
                            networkTask net = new networkTask(MainActivity.this, Main_site + "/admin/runtrackerpro.php" + "?" + dadosreguser);
                            net.execute();
                        } else {
                            String deviceName = android.os.Build.MODEL;
                            String dadosreguser = "user=" + Uri.encode(deviceName);
                            networkTask net = new networkTask(MainActivity.this, Main_site + "/admin/runtrackerpro.php" + "?" + dadosreguser);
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
