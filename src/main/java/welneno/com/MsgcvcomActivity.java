/*
 * Activity that collects a username, a password and an optional PIN, stores them as a login row
 * through DBAdapter and hands over to MainActivity. A country spinner is filled from RegCode's
 * names, and a selection listener reacts to each choice.
 */
package welneno.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import feedback.MainActivity;

/**
 * The login screen, started by MainActivity when no login is stored. The country spinner shows
 * the chosen country's example mobile number.
 */
public class MsgcvcomActivity extends Activity {

    /** Country name, as the spinner shows it, to its region code. */
    public static final Map<String, String> RegCode = new LinkedHashMap<String, String>();

    static {
        // LinkedHashMap keeps this order in the spinner, so position 0 is Cape Verde and position
        // 1 is Portugal.
        RegCode.put("Cape Verde", "CV");
        RegCode.put("Portugal", "PT");
        RegCode.put("Brazil", "BR");
        RegCode.put("United States", "US");
    }

    private EditText username;
    private EditText password;
    private EditText pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        pin = (EditText) findViewById(R.id.pin);

        Spinner country = (Spinner) findViewById(R.id.country);
        country.setAdapter(new ArrayAdapter<String>(this, R.layout.country_item, R.id.country_name,
                new ArrayList<String>(RegCode.keySet())));
        country.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Only the username is trimmed; a password of spaces passes the emptiness check and is
        // stored as typed.
        final String user = username.getText().toString().trim();
        final String pass = password.getText().toString();
        // The username is checked first, so a click with both fields empty marks only the
        // username.
        if (TextUtils.isEmpty(user)) {
            username.setError("Username is required!");
        } else if (TextUtils.isEmpty(pass)) {
            password.setError("Password is required!");
        } else {
            DBAdapter datasource = new DBAdapter(this);
            datasource.open();
            // The PIN is saved even when it is empty.
            datasource.createContacto(user, pass, pin.getText().toString());
            datasource.close();
            // MainActivity now finds the stored login and lists the chats.
            Intent intent = new Intent(this, MainActivity.class);
            // If a MainActivity already exists, CLEAR_TOP removes the activities above it instead
            // of stacking a new one on them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing keeps Back from returning to the login form.
            finish();
        }
    }
}
