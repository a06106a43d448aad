/*
 * Application subclass that stores itself in a static field so static helpers can read the default
 * shared preferences without a Context. It also checks that a chat ID has email form and keeps the
 * open chat's ID in a static field.
 */
package feedback;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Patterns;

/**
 * The application: holds this device's chat ID setting and the chat that is open.
 */
public class Common extends Application {

    private static Common instance;
    private static String currentChat;

    @Override
    public void onCreate() {
        super.onCreate();
        // getChatId reads through this reference, so it only works after the framework has run
        // onCreate.
        instance = this;
    }

    /**
     * A chat ID is an email address.
     */
    public static boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * This device's own chat ID, the "chat_id" setting that SettingsActivity edits, "" until set.
     */
    public static String getChatId() {
        return PreferenceManager.getDefaultSharedPreferences(instance).getString("chat_id", "");
    }

    /**
     * The chat that is open, null when none.
     */
    public static void setCurrentChat(String chatId) {
        currentChat = chatId;
    }
}
