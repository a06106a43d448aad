/*
 * Runs when a card scan completes and hands control from the camera activity to DataEntryActivity.
 * It restores normal window flags, pauses the scanner and caches its bitmap, and attaches any scan
 * result. It then starts the data-entry screen for a result.
 */
package io.card.payment;

import android.content.Intent;
import android.view.WindowManager;

final class ScanFinishRunnable implements Runnable
{
    private CardIOActivity activity;

    ScanFinishRunnable( CardIOActivity cardioactivity )
    {
        activity = cardioactivity;
    }

    public final void run()
    {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Intent intent = new Intent(activity, DataEntryActivity.class);
        if(activity.scanner != null)
        {
            activity.scanner.pauseScanning();
            // The previously cached bitmap is recycled before it is replaced, so its pixel memory
            // is released right away instead of waiting for the garbage collector.
            if(CardIOActivity.cachedBitmap != null && !CardIOActivity.cachedBitmap.isRecycled())
                CardIOActivity.cachedBitmap.recycle();
            CardIOActivity.cachedBitmap = activity.scanner.getBitmap();
        }
        if(activity.scanResult != null)
        {
            intent.putExtra("io.card.payment.scanResult", activity.scanResult);
            CardIOActivity.handleScanResult(activity);
        }
        // Copies the caller's original extras across, so the options given to the scanner reach
        // the data-entry screen.
        intent.putExtras(activity.getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, CardIOActivity.getScanRequestCode());
    }
}
