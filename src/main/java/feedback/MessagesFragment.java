/*
 * Shows one chat conversation as a list, loading message rows through a CursorLoader and styling
 * each row by its direction. onAttach captures the host activity as the listener.
 * onActivityCreated asks it for the profile chat id and starts loader 0 with that id in its
 * arguments, and onCreateLoader turns the id into a query on the messages provider, newest first.
 * Finished cursors are swapped into the adapter built in onCreate, whose view binder aligns rows
 * and rewrites the time column. A tap copies a message's text to the clipboard and a long press
 * shows it in a toast.
 */
package feedback;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.ClipData;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import welneno.com.R;

public class MessagesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Set in onAttach and cleared in onDetach; onActivityCreated reads it, and attach always comes
	 * before that call, so it is set there.
	 */
	private OnFragmentInteractionListener mListener;
	private SimpleCursorAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Maps column msg to text1 and column at to text2; the cursor starts as null and only
		// arrives later through onLoadFinished.
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.chat_list_item, null, new String[] { "msg", "at", },
				new int[] { R.id.text1, R.id.text2 }, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Returning false lets the adapter fill the view itself, so text1 still gets the
				// message text after the row is aligned; text2 returns true because its text is
				// set here.
				switch (view.getId()) {
				case R.id.text1:
					// Assumes text1 sits two levels below the row's root LinearLayout, so the
					// whole row is aligned, not just the text view.
					LinearLayout root = (LinearLayout) view.getParent().getParent();
					// A null from_cid can only match the loader's first clause, so these are
					// messages addressed to the profile's chat id; they go right with 150 px left
					// padding, the others go left with 150 px right padding.
					if (cursor.getString(cursor.getColumnIndex("from_cid")) == null) {
						root.setGravity(Gravity.RIGHT);
						root.setPadding(150, 10, 10, 10);
					} else {
						root.setGravity(Gravity.LEFT);
						root.setPadding(10, 10, 150, 10);
					}
					break;
				case R.id.text2:
					TextView timeText = (TextView) view;
					if (cursor.getString(cursor.getColumnIndex("from_cid")) == null) {
						timeText.setGravity(Gravity.RIGHT);
						// getDisplayTime falls back to the raw column text if it cannot be parsed.
						timeText.setText(getDisplayTime(cursor.getString(columnIndex)));
					} else {
						timeText.setGravity(Gravity.LEFT);
						timeText.setText(getDisplayTime(cursor.getString(columnIndex)));
					}
					return true;
				}
				return false;
			}
		});
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Reads the text back from the row's text1 view rather than from the cursor, so it copies
		// exactly what is shown.
		TextView messageView = (TextView) v.findViewById(R.id.text1);
		String text = messageView.getText().toString();
		// Before Honeycomb only the older android.text ClipboardManager exists and it takes plain
		// text; later versions need a ClipData.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(
					Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
		}
		Toast.makeText(getActivity(), "Text Copied to Clipboard", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Returning true consumes the long press, so the normal click that copies the text does
		// not also fire.
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				TextView messageView = (TextView) v.findViewById(R.id.text1);
				String text = messageView.getText().toString();
				Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
				return true;
			}
		});

		getListView().setDivider(null);
		Bundle args = new Bundle();
		args.putString("chat_id", mListener.getProfileChatId());
		// Loader id 0 is the only loader used here; initLoader reuses an existing loader with that
		// id across configuration changes instead of calling onCreateLoader again.
		getLoaderManager().initLoader(0, args, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public String getProfileChatId();
	}

	/**
	 * The pattern must match the stored text of the at column; this single static instance is
	 * shared by every instance of the fragment.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Compares the year, month and day substrings of the current time with those of the message
	 * time; if any differ it returns the yyyy-mm-dd part, otherwise the hh:mm:ss part.
	 */
	private String getDisplayTime(String dateTimeString) {
		try {
			Date dt = sdf.parse(dateTimeString);
			Date todayDate = new Date();
			Timestamp today = new Timestamp(todayDate.getTime());
			Timestamp messageTime = new Timestamp(dt.getTime());

			// Messages from another day show the date, today's show the time
			String thatDay;
			if (!getYear(today).equals(getYear(messageTime))
					|| !getMonth(today).equals(getMonth(messageTime))
					|| !getDate(today).equals(getDate(messageTime))) {
				thatDay = getData(messageTime);
			} else {
				thatDay = getHora(messageTime);
			}
			return thatDay;
		} catch (ParseException e) {
			// Text in any other pattern is shown unchanged.
			return dateTimeString;
		}

	}

	/**
	 * Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff, so characters 0-3 are the year, 5-6
	 * the month, 8-9 the day, 0-9 the date and 11-18 the time; these helpers rely on that fixed
	 * layout.
	 */
	private String getYear(Timestamp dateTime) {
		return dateTime.toString().substring(0, 4);
	}

	private String getMonth(Timestamp dateTime) {
		return dateTime.toString().substring(5, 7);
	}

	private String getDate(Timestamp dateTime) {
		return dateTime.toString().substring(8, 10);
	}

	private String getData(Timestamp dateTime) {
		return dateTime.toString().substring(0, 10);
	}

	private String getHora(Timestamp dateTime) {
		return dateTime.toString().substring(11, 19);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String profileChatId = args.getString("chat_id");
		// Selects messages sent to the profile plus those the profile sent to the id from
		// Common.getChatId(), ordered by the at column, newest first.
		return new CursorLoader(getActivity(), DataProvider.CONTENT_URI_MESSAGES, null, "to_cid = ? or (from_cid = ? and to_cid = ?)",
				new String[] { profileChatId, profileChatId, Common.getChatId() }, "at DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the previous cursor; the loader owns its cursors and closes
		// them.
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes its cursor, so the list never
		// reads a closed one.
		adapter.swapCursor(null);
	}

}
