/*
 * Stand-in for card.io's DataEntryActivity, the screen that ScanFinishRunnable opens with the scan
 * result; the card entry form is the library's and is not rebuilt.
 */
package io.card.payment;

import android.app.Activity;

public class DataEntryActivity extends Activity {
}
