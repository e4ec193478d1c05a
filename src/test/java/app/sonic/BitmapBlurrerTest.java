/*
 * Tests two image helpers. BitmapBlurrer.blur delivers a blurred bitmap asynchronously through
 * BlurListener. ImageUtils.cropCenter cuts a centred part of a bitmap or returns the input
 * unchanged.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** The story background: a blurred copy of the icon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBlurrerTest {
    @Test
    public void storyBackgroundIsABlurredCopyOfTheIcon() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/img/icon_runner.png"));
        final Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The pixel at (8, 8) is fully transparent, so any blur that pulls in neighbouring colour
        // changes it.
        final int corner = icon.getPixel(8, 8);
        final Bitmap[] blurred = new Bitmap[1];
        BitmapBlurrer.blur(icon, new BitmapBlurrer.BlurListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                blurred[0] = bitmap;
            }
        });
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blurred[0] != null;
            }
        });
        assertEquals(0, Color.alpha(corner));
        assertNotEquals(corner, blurred[0].getPixel(8, 8));
        // The source keeps its pixel and the result keeps its width, so blur writes into a
        // separate bitmap rather than into the icon.
        assertEquals(corner, icon.getPixel(8, 8));
        assertEquals(icon.getWidth(), blurred[0].getWidth());
    }

    @Test
    public void cropOfHalfOrMoreKeepsTheWholePicture() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // On a 10x10 bitmap a factor of 0.2 leaves width 6, while 0.5 returns the same object
        // uncropped.
        assertEquals(6, ImageUtils.cropCenter(bitmap, 0.2f, 0.12f).getWidth());
        assertSame(bitmap, ImageUtils.cropCenter(bitmap, 0.5f, 0.12f));
    }
}
