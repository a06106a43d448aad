/*
 * Wraps a local SQLite database with helpers for four tables: contactos2 (contacts with a numeric
 * group), grupo (group names), message and logininfo. open must be called before any other method,
 * because every query goes through the database field it sets, and close releases the helper. The
 * private cursorTo helpers turn rows into Contacto objects and read columns by position, so the
 * projection arrays fix the column order they expect. Contact rows store a group id that
 * getGroupString resolves to its name, at the cost of one extra query per row.
 */
package welneno.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

	// Database fields
	private SQLiteDatabase database;
	private DbHelper dbHelper;
	/**
	 * Order matters: cursorToContacto reads _id, nome, telefone and grupo as columns 0 to 3.
	 */
	private String[] allColumns = { "_id", "nome",
			"telefone", "grupo" };
	private String[] telColumns = { "telefone" };
	private String[] allColumnsLog = { "_id", "username",
			"passwd", "pin" };
	private String[] allColumnsg = { "_id", "groupname" };
	private String[] Messagecol = { "_id", "message",
			"read" };

	public DBAdapter(Context context) {
		dbHelper = new DbHelper(context);
	}

	public void open() throws SQLException {

		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public long createContacto(String nome, String telefone, int grupo) {

		ContentValues values = new ContentValues();
		values.put("nome", nome);
		values.put("telefone", telefone);
		values.put("grupo", grupo);
		long insertId = database.insert("contactos2", null, values);

		return insertId;
	}

	/**
	 * getCtId returns -1 when no row has this id, so a missing contact gives false without running
	 * the delete; otherwise the result is true only if the delete removed at least one row.
	 */
	public boolean EliminaContacto(int idContacto) {
		int ct = getCtId(idContacto);
		return ct > 0
				&& database.delete("contactos2", "_id"
						+ " = " + idContacto, null) > 0;

	}

	/**
	 * Returns the row's own _id, read back as text and parsed, or -1 when no contact matches.
	 */
	public int getCtId(int idContacto) {

		Cursor cursor = database.query("contactos2", allColumns,
				"_id" + " = " + idContacto, null, null, null, null);

		cursor.moveToFirst();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int id = Integer.parseInt(cursor.getString(0));
			cursor.close();
			return id;
		}
		cursor.close();
		return -1;

	}

	public boolean getAssetsexiste(int idContacto) {

		Cursor cursor = database.query("contactos2", allColumns,
				"_id" + " = " + idContacto, null, null, null, null);

		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();

		if (count > 0)
			return true;
		else
			return false;

	}

	/**
	 * Expects the cursor on a row with the allColumns layout; column 3 holds the group id, which
	 * another query turns into its name, and an id with no matching group gives an empty name.
	 */
	private Contacto cursorToContacto(Cursor cursor) {

		Contacto contacto = new Contacto(cursor.getLong(0),
				cursor.getString(1), cursor.getString(2),
				getGroupString(Integer.parseInt(cursor.getString(3))), 0);

		return contacto;
	}

	/**
	 * Returns an open cursor over every column of contactos2; the caller must close it.
	 */
	public Cursor getContactos() {

		Cursor cursor = database.rawQuery("select * from " + "contactos2", null);

		return cursor;
	}

	public Contacto getContacto(int idContacto) {

		Cursor cursor = database.query("contactos2", allColumns,
				"_id" + " = " + idContacto, null, null, null, null);

		cursor.moveToFirst();
		Contacto contacto = cursorToContacto(cursor);
		cursor.close();

		return contacto;
	}

	/**
	 * Only the first matching row's telefone is used; the rest of the cursor is not read.
	 */
	public Contacto getContactoGroup(int grupo) {

		Cursor cursor = database.query("contactos2", telColumns,
				"grupo" + " = " + grupo, null, null, null, null);

		cursor.moveToFirst();

		return cursorToTelefone(cursor);
	}

	public Cursor getContactoGroupList(int grupo) {

		Cursor cursor = database.query("contactos2", telColumns,
				"grupo" + " = " + grupo, null, null, null, null);

		cursor.moveToFirst();

		return cursor;
	}

	private Contacto cursorToTelefone(Cursor cursor) {

		Contacto contacto = new Contacto(cursor.getString(0));

		return contacto;
	}

	public void deleteAll() {
		database.delete("contactos2", null, null);
	}

	/**
	 * Relies on select * returning the table's columns in their own order, read here as _id, nome,
	 * telefone and grupo.
	 */
	public List<Contacto> getAllContacts() {
		List<Contacto> contactList = new ArrayList<Contacto>();
		// Select All Query
		Cursor cursor = getContactos();

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Contacto contact = new Contacto();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setNome(cursor.getString(1));
				contact.setTelefone(cursor.getString(2));
				contact.setGrupo(getGroupString(Integer.parseInt(cursor
						.getString(3))));
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	/**
	 * Works as an existence test: returns 1 if a contact with this group and phone exists and -1
	 * otherwise, never the row's id.
	 */
	public int getContactId(int Group, String telefone) {
		Cursor cursor = database.rawQuery(
				"select _id,telefone,grupo from contactos2 where grupo="
						+ Group + " and telefone=?",
				new String[] { String.valueOf(telefone) });
		cursor.moveToFirst();
		int count = cursor.getCount();
		cursor.close();
		if (count != 0)
			return 1;

		return -1;
	}

	/**
	 * Builds Contacto objects that hold only the phone number of each contact in the given group.
	 */
	public List<Contacto> getAllContacts(int id) {
		List<Contacto> contactList = new ArrayList<Contacto>();
		Cursor cursor = getContactoGroupList(id);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Contacto contact = new Contacto();
				contact.setTelefone(cursor.getString(0));
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	/**
	 * Inserts a message row, then reads it back by the id that insert returned, so the result
	 * reflects what was stored.
	 */
	public Contacto createMessage(String Message, String read) {

		ContentValues values = new ContentValues();
		values.put("message", Message);
		values.put("read", read);

		long insertId = database.insert("message", null, values);
		Cursor cursor = database.query("message", Messagecol,
				"_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();

		return cursorToMessageLog(cursor);
	}

	private Contacto cursorToMessageLog(Cursor cursor) {
		Contacto contacto = new Contacto(cursor.getLong(0),
				cursor.getString(1), cursor.getString(2), 0);
		return contacto;

	}

	public void EliminaMessage(String idMessage) {

		database.delete("message", "_id" + " = ?",
				new String[] { String.valueOf(idMessage) });
	}

	public List<Contacto> getAllMessage() {
		List<Contacto> contactList = new ArrayList<Contacto>();
		// Select All Query
		Cursor cursor = getMessage();

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Contacto contact = new Contacto();
				String idr = cursor.getString(0);
				contact.setId(Integer.parseInt(idr));
				contact.setMessage(cursor.getString(1));
				contact.setRead(cursor.getString(2));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

	public Cursor getMessage() {

		Cursor cursor = database.rawQuery("select * from "
				+ "message", null);

		return cursor;
	}

	public Contacto createContacto(String username, String password, String pin) {

		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("passwd", password);
		values.put("pin", pin); // pin

		long insertId = database.insert("logininfo", null, values);
		Cursor cursor = database.query("logininfo", allColumnsLog,
				"_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();

		return cursorToContactoLog(cursor);
	}

	/**
	 * Moves to the first row itself, so callers need not position the cursor; an empty cursor
	 * gives a placeholder with id -1 and empty strings.
	 */
	public Contacto cursorToContactoLog(Cursor cursor) {
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			Contacto contacto = new Contacto(cursor.getLong(0),
					cursor.getString(1), cursor.getString(2),
					cursor.getString(3));
			return contacto;
		} else {
			Contacto contacto = new Contacto(-1L, "", "", "");
			return contacto;
		}

	}

	public Cursor getContactosLog() {

		Cursor cursor = database
				.rawQuery(
						"select _id,username,passwd,pin from "
								+ "logininfo", null);

		return cursor;
	}

	/**
	 * Counts all logininfo rows by running the full select and closing the cursor.
	 */
	public int getLogCount() {

		Cursor cursor = database
				.rawQuery(
						"select _id,username,passwd,pin from "
								+ "logininfo", null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public Contacto getContactoLog(int idContacto) {

		Cursor cursor = database.query("logininfo", allColumnsLog,
				"_id" + " = " + idContacto, null, null, null, null);

		cursor.moveToFirst();

		return cursorToContactoLog(cursor);
	}

	/**
	 * Looks up login info by pin; with no match it returns id -1 with null fields, unlike the
	 * empty strings that cursorToContactoLog uses.
	 */
	public Contacto getContactoLog(String pin) {

		Cursor cursor = database.query("logininfo", allColumnsLog,
				"pin" + " = ?", new String[] { String.valueOf(pin) }, null, null, null);

		cursor.moveToFirst();
		if (cursor.getCount() != 0)
			return cursorToContactoLog(cursor);
		else
			return new Contacto(-1L, null, null, null);
	}

	/**
	 * Shares its name with the contact delete, but this overload removes the logininfo rows whose
	 * pin matches.
	 */
	public void EliminaContacto(String pin) {

		database.delete("logininfo", "pin" + " = ?",
				new String[] { String.valueOf(pin) });
	}

	// Group

	public Contacto createGroup(String Group) {

		ContentValues values = new ContentValues();
		values.put("groupname", Group);

		long insertId = database.insert("grupo", null, values);
		Cursor cursor = database.query("grupo", allColumnsg,
				"_id" + " = " + insertId, null, null, null, null);
		cursor.moveToFirst();

		return cursorToGroup(cursor);
	}

	private Contacto cursorToGroup(Cursor cursor) {
		Contacto contacto = new Contacto(cursor.getInt(0), cursor.getString(1));
		return contacto;

	}

	public Cursor getAllGroup() {

		Cursor cursor = database.rawQuery("select _id,groupname from "
				+ "grupo", null);

		return cursor;
	}

	/**
	 * Returns the _id of the first group with exactly this name, or -1 if there is none.
	 */
	public int getGroupId(String Group) {
		Cursor cursor = database.rawQuery("select _id,groupname from "
				+ "grupo" + " where groupname=?",
				new String[] { String.valueOf(Group) });
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			int id = Integer.parseInt(cursor.getString(0));
			cursor.close();
			return id;
		}
		cursor.close();
		return -1;
	}

	/**
	 * Returns the group's name, or an empty string when no grupo row has this id.
	 */
	public String getGroupString(int Group) {
		Cursor cursor = database.rawQuery("select groupname from "
				+ "grupo" + " where _id='" + Group + "'", null);
		cursor.moveToFirst();
		if (cursor.getCount() != 0) {
			String name = cursor.getString(0);
			cursor.close();
			return name;
		}
		cursor.close();
		return "";
	}

	/**
	 * Each Contacto here carries one group's id and name, with the name stored in its grupo field.
	 */
	public List<Contacto> getAllGrupos() {
		List<Contacto> contactList = new ArrayList<Contacto>();
		// Select All Query
		Cursor cursor = getAllGroup();

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Contacto contact = new Contacto();
				contact.setId(Integer.parseInt(cursor.getString(0)));
				contact.setGrupo(cursor.getString(1));

				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// return contact list
		return contactList;
	}

}
