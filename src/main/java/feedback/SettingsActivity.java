/*
 * Preference screen inflated from R.xml.preferences; its "chat_id" entry saves to the default
 * shared preferences, where Common.getChatId reads it.
 */
package feedback;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import welneno.com.R;

/**
 * Edits this device's chat ID, which Common.getChatId returns.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
