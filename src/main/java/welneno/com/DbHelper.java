/*
 * SQLiteOpenHelper for welneno.db whose onCreate builds all seven tables at once, the first time
 * the file is opened. DataProvider gets its readable and writable databases here.
 */
package welneno.com;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database for DBAdapter's tables (contactos2, message, logininfo, grupo) and the chat tables
 * that feedback.DataProvider serves (profile, messages, telemovel).
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "welneno.db";
    /**
     * onCreate runs only when the file does not exist yet, and onUpgrade is empty. A table added
     * to onCreate therefore reaches installed databases only with a higher version and an upgrade
     * step.
     */
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // grupo holds a grupo _id.
        db.execSQL("create table contactos2 (_id integer primary key autoincrement, nome text, telefone text, grupo integer)");
        db.execSQL("create table message (_id integer primary key autoincrement, message text, read text)");
        db.execSQL("create table logininfo (_id integer primary key autoincrement, username text, passwd text, pin text)");
        db.execSQL("create table grupo (_id integer primary key autoincrement, groupname text)");
        // count starts at 0 when an insert leaves it out.
        db.execSQL("create table profile (_id integer primary key autoincrement, name text, chat_id text, count integer default 0, is_group integer)");
        // from_cid is null for the messages this device sent.
        db.execSQL("create table messages (_id integer primary key autoincrement, msg text, from_cid text, to_cid text, at text)");
        // email is the profile's chat ID, numero its phone number for SMS.
        db.execSQL("create table telemovel (_id integer primary key autoincrement, email text, numero text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
