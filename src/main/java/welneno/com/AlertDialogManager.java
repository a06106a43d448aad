package welneno.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
	/**
	 * Function to display simple Alert Dialog
	 * 
	 * @param context
	 *            - application context
	 * @param title
	 *            - alert dialog title
	 * @param message
	 *            - alert message
	 * @param status
	 *            - success/failure (used to set icon)
	 * */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
		// Setting Dialog Title
		dialogo.setTitle(title);
		// Setting Dialog Message
		dialogo.setMessage(message);
		// Setting alert dialog icon
		if (status != null)
			dialogo.setIcon((status) ? R.drawable.success : R.drawable.fail);
		// Setting OK Button
		dialogo.setNeutralButton("OK",  
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		 
		                // if this button is clicked, just close
		                // the dialog box and do nothing
		 
		            }
		        });
		// Showing Alert Message
		dialogo.show();
	}
}
