/*
 * Builds a dialog that asks for a chat ID and an optional phone number, and saves them as a new
 * contact through the content provider. The OK button's listener is attached in the show listener
 * so that validation can keep the dialog open. An empty or badly formed ID, or a failed insert,
 * sets an error on the ID field, and only a successful save dismisses the dialog. The profile row
 * is inserted first, and a phone row keyed by the same ID follows only when a number was typed.
 */
package feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import welneno.com.R;

public class AddContactDialog extends DialogFragment {
    private EditText et;
    /**
     * Error icon shared by all three error messages; its bounds are set once in onCreateDialog
     * because setError with a drawable needs bounds already set on it.
     */
    Drawable errorIcon;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context ctx = getActivity();
        final View itemLayout = LayoutInflater.from(ctx).inflate(R.layout.newchat, null, true);
        et = (EditText) itemLayout.findViewById(R.id.edN);
        final EditText et2 = (EditText) itemLayout.findViewById(R.id.edTel);

        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et.setHint("abc@example.com");

        final AlertDialog alert = new AlertDialog.Builder(ctx)
                .setTitle("Enter Chat ID")
                .setView(itemLayout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        errorIcon = getResources().getDrawable(R.drawable.fail);
        errorIcon.setBounds(new Rect(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight()));

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The positive button only exists once the dialog is shown. Replacing its click
                // listener here replaces the builder's default of closing the dialog on every
                // press.
                final Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ID is trimmed, so an ID made only of spaces counts as empty.
                        final String chatId = et.getText().toString().trim();
                        if (TextUtils.isEmpty(chatId)) {
                            et.setError(Html.fromHtml("<font color='red'>Chat ID is required!</font>"), errorIcon);
                        } else if (!Common.checkEmail(chatId)) {
                            et.setError(Html.fromHtml("<font color='red'>Invalid Chat ID!</font>"), errorIcon);
                        } else {
                            try {
                                ContentValues values = new ContentValues(2);
                                values.put("name", chatId);
                                values.put("chat_id", chatId);
                                // The group flag is true only when the trimmed ID is exactly two
                                // characters long; for example, a five-character ID stores false.
                                values.put("is_group", chatId.length() == 2);
                                ctx.getContentResolver().insert(DataProvider.CONTENT_URI_PROFILE, values);
                                // The number field is read only after the profile insert returns;
                                // an SQLException from either insert skips the dismiss below.
                                final String chatId2 = et2.getText().toString().trim();
                                if (!TextUtils.isEmpty(chatId2)) {
                                    ContentValues value = new ContentValues(2);
                                    value.put("email", chatId);
                                    value.put("numero", chatId2);
                                    ctx.getContentResolver().insert(DataProvider.CONTENT_URI_TELEMOVEL, value);
                                }
                            }
                            catch (SQLException e) {
                                // A failed insert keeps the dialog open with the error shown.
                                et.setError(Html.fromHtml("<font color='red'>Contact not saved!</font>"), errorIcon);
                                return;
                            }
                            alert.dismiss();
                        }
                    }
                });
            }
        });
        return alert;
    }
}
