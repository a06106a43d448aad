/*
 * Checks the scan-finish path of the card.io scanner. A detected card must start DataEntryActivity
 * for a result. That intent must carry the scan, pass on the caller's extras and cache the frame
 * in a static field. Later detections on the same, now paused, scanner must be ignored. A second
 * scanner then shows two more things: a null card leaves the result extra out, and the previously
 * cached frame is recycled when it is replaced.
 */
package io.card.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanFinishTest {

    private static CardIOActivity scanner() {
        // The "opt" extra lets the test check that the caller's extras are carried to the
        // data-entry screen.
        return Robolectric.buildActivity(CardIOActivity.class, new Intent().putExtra("opt", "x")).setup().get();
    }

    @Test
    public void finishedScanOpensDataEntryWithResultAndCachesTheFrame() {
        CardIOActivity first = scanner();
        Bitmap frame1 = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        first.onCardDetected(frame1, new CreditCard("4111111111111111"));
        // The first detection paused scanning, so this card must never reach an intent.
        first.onCardDetected(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new CreditCard("5500"));

        ShadowActivity.IntentForResult started = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(DataEntryActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(CardIOActivity.getScanRequestCode(), started.requestCode);
        assertEquals("4111111111111111", ((CreditCard) started.intent.getSerializableExtra("io.card.payment.scanResult")).cardNumber);
        assertEquals("x", started.intent.getStringExtra("opt"));
        // assertSame requires the very detected bitmap, not a copy.
        assertSame(frame1, CardIOActivity.cachedBitmap);
        // The scanner is paused: the second card is not taken.
        assertNull(shadowOf(first).getNextStartedActivityForResult());

        CardIOActivity second = scanner();
        Bitmap frame2 = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        second.onCardDetected(frame2, null);
        Intent noResult = shadowOf(second).getNextStartedActivityForResult().intent;
        assertFalse(noResult.hasExtra("io.card.payment.scanResult"));
        // Replacing the static cache recycles the old frame, so frame1 is unusable after the
        // second scan.
        assertTrue(frame1.isRecycled());
        assertSame(frame2, CardIOActivity.cachedBitmap);
    }
}
