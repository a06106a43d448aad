/*
 * Content provider that maps a URI's first path segment to a table of DbHelper's database and an
 * optional second segment to a key. When a key is present, query, update and delete replace the
 * caller's selection with a key condition. Insert, update and delete notify the table's base URI
 * afterward. Query cursors watch the requested URI, so lists built on them refresh after any
 * write.
 */
package feedback;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import welneno.com.DbHelper;

/**
 * Serves the chat tables: profile (one row by .../profile/_id), messages (deleted by
 * .../messages/name, the rows to or from it) and telemovel (queried by .../telemovel/condition,
 * deleted by .../telemovel/email).
 */
public class DataProvider extends ContentProvider {

    public static final String AUTHORITY = "welneno.com.feedback";
    /**
     * Keyed URIs are these plus one appended segment, e.g.
     * Uri.withAppendedPath(CONTENT_URI_PROFILE, "3") for profile row 3.
     */
    public static final Uri CONTENT_URI_PROFILE = Uri.parse("content://" + AUTHORITY + "/profile");
    public static final Uri CONTENT_URI_MESSAGES = Uri.parse("content://" + AUTHORITY + "/messages");
    public static final Uri CONTENT_URI_TELEMOVEL = Uri.parse("content://" + AUTHORITY + "/telemovel");

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * For .../profile/3 this is "profile", the SQLite table that every operation then targets.
     */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The last segment of .../table/key, null when the URI names the table alone. */
    private static String key(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
    }

    /** The row condition that a keyed URI names for an update or delete. */
    private static String keySelection(String table) {
        switch (table) {
            case "messages":
                return "to_cid = ? or from_cid = ?";
            case "telemovel":
                return "email = ?";
            default:
                return "_id = ?";
        }
    }

    private void notifyChange(Uri uri) {
        // The base table URI is notified, not the keyed one, so a change through .../profile/3
        // also reaches observers of the whole table.
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + AUTHORITY + "/" + table(uri)), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        String key = key(uri);
        // With a key, whatever selection and args the caller passed are discarded.
        if (key != null) {
            if (table.equals("telemovel")) {
                // The key is the caller's own condition.
                selection = key;
                selectionArgs = null;
            } else {
                // .../profile/5 becomes "_id = ?" with ["5"].
                selection = "_id = ?";
                selectionArgs = new String[]{key};
            }
        }
        Cursor c = dbHelper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Watching the requested URI lets notifyChange on its table re-query this cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises SQLException instead of returning -1, so the returned URI always
        // carries the new row's _id, which Apps.addProfile reads back.
        long id = dbHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return change(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return change(uri, null, selection, selectionArgs);
    }

    /** Updates the rows with values, or deletes them when values is null. */
    private int change(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        String key = key(uri);
        // A key overrides any selection the caller passed, just as in query.
        if (key != null) {
            selection = keySelection(table);
            selectionArgs = table.equals("messages") ? new String[]{key, key} : new String[]{key};
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Both branches return the number of rows affected, and the notification follows even when
        // that number is zero.
        int count = values == null ? db.delete(table, selection, selectionArgs)
                : db.update(table, values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
