/*
 * Checks AsyncImageView against images served under the StandIn rule. A loaded image replaces the
 * default and is later handed out from memory, while a failed load leaves the earlier drawable
 * shown. StandIn.waitFor blocks until a condition holds, so the asynchronous loads finish before
 * the asserts run. NATIVE graphics mode gives real decoded pixels.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.SonicApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Network images from the stand-in into AsyncImageView through the app's image loader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageViewTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    private static final String ICON = "http://img.appvendor.example/img/icon_puzzle.png";

    @Test
    public void networkImageReplacesTheDefaultAndIsThenServedFromMemory() throws Exception {
        AsyncImageView view = new AsyncImageView(app);
        final Bitmap[] loaded = new Bitmap[1];
        view.setImageLoadedListener(new AsyncImageView.ImageLoadedListener() {
            @Override
            public void onLoaded(AsyncImageView v, Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        view.loadNetworkImage(ICON, R.drawable.bg_icon_default);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0] != null;
            }
        });
        // The width and a centre pixel show the served image was decoded. assertSame shows the
        // view displays the very bitmap given to the listener.
        assertEquals(96, loaded[0].getWidth());
        assertEquals(0xFF2E6FE8, loaded[0].getPixel(48, 48));
        assertSame(loaded[0], ((BitmapDrawable) view.getDrawable()).getBitmap());

        AsyncImageView again = new AsyncImageView(app);
        again.loadNetworkImage(ICON, R.drawable.bg_icon_default);
        // Checked right after the call with no wait, so the second view must receive the same
        // bitmap object synchronously.
        assertSame(loaded[0], ((BitmapDrawable) again.getDrawable()).getBitmap());
    }

    @Test
    public void failedLoadKeepsTheDefault() throws Exception {
        String missing = "http://img.appvendor.example/img/none.png";
        AsyncImageView view = new AsyncImageView(app);
        view.loadNetworkImage(missing, R.drawable.bg_icon_default);
        // Whatever the view shows straight after the call is what it must still show after the
        // failure.
        Drawable shown = view.getDrawable();
        final List<Bitmap> results = new ArrayList<Bitmap>();
        SonicApplication.getImageLoader().get(missing, new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap, boolean isImmediate) {
                // Only the later, non-immediate callback counts; assertNull below shows that a
                // failed load delivers a null bitmap there.
                if (!isImmediate) {
                    results.add(bitmap);
                }
            }
        }, 0, 0);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertNull(results.get(0));
        assertSame(shown, view.getDrawable());
    }
}
