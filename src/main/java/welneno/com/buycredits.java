/*
 * Activity with no screen of its own. It builds the purchase URL with the "userb" extra as its
 * user parameter, starts a view intent for it and finishes at once.
 */
package welneno.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import feedback.MainActivity;

/**
 * Opens the site's credit purchase page for the user in the browser; no payment runs in the app.
 */
public class buycredits extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appendQueryParameter encodes the name, giving .../admin/buycredits.php?user=alice for
        // alice.
        Uri page = Uri.parse(MainActivity.Main_site + "/admin/buycredits.php").buildUpon()
                .appendQueryParameter("user", getIntent().getStringExtra("userb")).build();
        startActivity(new Intent(Intent.ACTION_VIEW, page));
        finish();
    }
}
