/*
 * Dialog fragment that edits a profile's name in a text field pre-filled from its arguments. It
 * writes the trimmed name to that profile row through DataProvider, then calls the host activity
 * back and closes. OK is rewired after the dialog is shown, so a blank name only sets an error on
 * the field.
 */
package feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Renames a profile. The args carry its "profile_id" and current "name"; the host activity is told
 * the new name through OnFragmentInteractionListener.
 */
public class EditContactDialog extends DialogFragment {

    public interface OnFragmentInteractionListener {
        public void onEditContact(String name);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be the row's _id as a string, since it becomes the last segment of the profile URI.
        final String profileId = getArguments().getString("profile_id");
        final EditText et = new EditText(getActivity());
        et.setText(getArguments().getString("name"));

        // A null listener still creates the OK button, but its default action would dismiss on any
        // click; that is why it is replaced in onShow.
        final AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle("Edit Contact")
                .setView(et)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // As in AddContactDialog, OK is replaced once shown, so that an empty name keeps it open.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming makes a name of spaces count as empty, so " " keeps the dialog
                        // open with the error.
                        final String name = et.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            et.setError("Name is required!");
                        } else {
                            ContentValues values = new ContentValues(1);
                            values.put("name", name);
                            // The keyed URI makes DataProvider match "_id = ?" on profileId and
                            // change only the name column; the host must implement
                            // OnFragmentInteractionListener, or the cast after this fails.
                            getActivity().getContentResolver().update(
                                    Uri.withAppendedPath(DataProvider.CONTENT_URI_PROFILE, profileId), values, null, null);
                            ((OnFragmentInteractionListener) getActivity()).onEditContact(name);
                            alert.dismiss();
                        }
                    }
                });
            }
        });
        return alert;
    }
}
