/*
 * Stand-in for card.io's scanning activity: its camera is a device and is not rebuilt. A detected
 * card reaches it through onCardDetected, which hands the finished scan to ScanFinishRunnable on
 * the UI thread, as the library does.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

public class CardIOActivity extends Activity {

    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";
    private static final int DATA_ENTRY_REQUEST_ID = 100;

    static Bitmap cachedBitmap;
    CardScanner scanner;
    CreditCard scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanner = new CardScanner();
    }

    /** A card found in this camera frame; card is null when the frame gave no number. */
    public void onCardDetected(Bitmap frame, CreditCard card) {
        if (scanner.keepFrame(frame)) {
            scanResult = card;
            runOnUiThread(new ScanFinishRunnable(this));
        }
    }

    /** Sets the scan result as this activity's result for its caller. */
    static void handleScanResult(CardIOActivity activity) {
        activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, activity.scanResult));
    }

    static int getScanRequestCode() {
        return DATA_ENTRY_REQUEST_ID;
    }
}
