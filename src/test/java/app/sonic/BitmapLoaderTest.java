package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.brarofen.sonic.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/** The Java blur that stands for the missing native library, and the story background blur. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    @Test
    public void blurSpreadsAnEdgeAndKeepsFlatAreas() {
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.WHITE : Color.BLACK);
            }
        }
        ImageUtils.functionToBlur(bitmap, 40, 10, 3, 1);
        int edge = Color.red(bitmap.getPixel(19, 5));
        assertTrue(edge > 0x40 && edge < 0xff);
        assertTrue(Color.red(bitmap.getPixel(20, 5)) > 0);
        assertEquals(Color.WHITE, bitmap.getPixel(0, 5));
        assertEquals(Color.BLACK, bitmap.getPixel(39, 5));
    }

    @Test
    public void storyBackgroundIsABlurredCopyOfTheIcon() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/img/icon_runner.png"));
        final Bitmap icon = BitmapFactory.decodeByteArray(png, 0, png.length);
        final int corner = icon.getPixel(8, 8);
        final Bitmap[] blurred = new Bitmap[1];
        BitmapLoader.load(icon, new BitmapLoader.BitmapLoadListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                blurred[0] = bitmap;
            }
        });
        NetStandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return blurred[0] != null;
            }
        });
        assertEquals(0, Color.alpha(corner));
        assertNotEquals(corner, blurred[0].getPixel(8, 8));
        assertEquals(corner, icon.getPixel(8, 8));
        assertEquals(icon.getWidth(), blurred[0].getWidth());
    }
}
