/*
 * When a spinner item is chosen, shows an example mobile number for that item's region in the
 * selected row's textView1, as digits only.
 */
package welneno.com;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
	    TextView textView = (TextView)view.findViewById(R.id.textView1);
	    
		// RegCode maps the selected item's text to a region code; the example number is formatted
		// as E.164 and its leading plus sign is dropped, leaving the country code followed by the
		// national number.
		String formated = MsgcvcomActivity.RegCode.get(parent.getItemAtPosition(pos).toString());
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		Phonenumber.PhoneNumber exampleNumber = phoneUtil
				.getExampleNumberForType(formated,
						PhoneNumberUtil.PhoneNumberType.MOBILE);
		formated = phoneUtil.format(exampleNumber,
				PhoneNumberUtil.PhoneNumberFormat.E164);
		formated = formated.replace("+", "");
		textView.setText(formated);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

}
