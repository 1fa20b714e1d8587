/*
 * Blurs a black 20 by 12 bitmap with one white pixel and checks the result: same size, input
 * unchanged, brightness spread from the centre pixel to its neighbour, and a far corner still
 * opaque black. A radius of 30 gives null.
 */
package com.quavivik.hsutils.rsimagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSImageUtilsTest {

    @Test
    public void blurSpreadsAPointOverTheInputsSize() {
        Bitmap in = Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888);
        in.eraseColor(Color.BLACK);
        // A single white point at the centre on an opaque black field, so any spread is easy to
        // measure in the red channel.
        in.setPixel(10, 6, Color.WHITE);
        Application app = RuntimeEnvironment.getApplication();

        Bitmap out = RSImageUtils.buildBlurImage(app, 3f, in);
        assertEquals(20, out.getWidth());
        assertEquals(12, out.getHeight());
        assertEquals(Color.WHITE, in.getPixel(10, 6)); // the input is left as it was
        int centre = Color.red(out.getPixel(10, 6));
        int near = Color.red(out.getPixel(11, 6));
        // The blur dims the centre below 255 and lights the next pixel, but less than the centre.
        assertTrue(centre < 255 && near > 0 && near < centre);
        assertEquals(0xff, Color.alpha(out.getPixel(0, 0)));
        assertEquals(0, Color.red(out.getPixel(0, 0)));

        // A radius of 30 lies outside the accepted range, and the result is null instead of a
        // bitmap.
        assertNull(RSImageUtils.buildBlurImage(app, 30f, in)); // radius out of (0, 25]
    }
}
