/*
 * Stand-in for card.io's CardScanner: the camera is a device and is not rebuilt. It keeps the
 * frame in which a card was detected, and takes no more once paused.
 */
package io.card.payment;

import android.graphics.Bitmap;

public class CardScanner {

    private Bitmap bitmap;
    private boolean paused;

    /** Keeps the frame, unless scanning is paused; says whether it was kept. */
    boolean keepFrame(Bitmap frame) {
        if (paused)
            return false;
        bitmap = frame;
        return true;
    }

    public void pauseScanning() {
        paused = true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
