/*
 * Runs the app the way a device would, but inside Robolectric. A local SmsSite is started and the
 * JVM proxy properties point it at the app's requests. The launcher intent is then resolved to an
 * activity class and built through its whole start-up. After that, the visible text is dumped.
 * Each screen's next started intent becomes the following screen, so the loop ends when a screen
 * starts nothing, and only then is the site stopped.
 */
package feedback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SmsSite;

/**
 * Starts the app as Android does, from the manifest's launcher, with the site stand-in running and
 * the proxy setting pointing at it, then follows each activity started and prints its screen.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back for the proxy setting.
        SmsSite site = new SmsSite(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Ends when the package has no launcher activity, or when the last screen started no
        // activity.
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            Apps.idle();
            System.out.println("Screen: " + screen.getSimpleName() + " \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView());
            // Takes only the first activity this screen started; any later ones in the same screen
            // are never followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        site.stop();
    }

    private static void print(View view) {
        // Hidden views are skipped with their whole subtree, so only what a user would see is
        // printed. Every TextView subclass (buttons and edit fields too) prints its text, or its
        // hint in parentheses when the text is empty.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
