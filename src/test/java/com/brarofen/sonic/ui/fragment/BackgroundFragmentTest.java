/*
 * Binds a new BackgroundFragment through the activity and waits until its wallpaper view holds a
 * BitmapDrawable. It then checks that the bitmap is blurred across the seam of HostWallpaper's two
 * halves, taps the fragment's root view and expects the activity to finish.
 */
package com.brarofen.sonic.ui.fragment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.brarofen.sonic.StandIn;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import app.sonic.TabEntry;

/** The background page bound through the activity: the blurred wallpaper, and a tap closes the app. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundFragmentTest {

  @Rule
  public final StandIn standIn = new StandIn();

  @Test
  public void showsTheBlurredWallpaperAndATapCloses() throws Exception {
    final SonicActivity activity = StandIn.launch();
    final BackgroundFragment fragment = new BackgroundFragment();
    Config.getActivity().bindTab(fragment, new TabEntry.Builder().build());
    StandIn.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return fragment.getView() != null
            && BackgroundFragment.getWallpaperView(fragment).getDrawable() instanceof BitmapDrawable;
      }
    });
    // The host's wallpaper is two flat halves; blurred, the rows around the seam mix the two.
    Bitmap blurred = ((BitmapDrawable) BackgroundFragment.getWallpaperView(fragment).getDrawable()).getBitmap();
    // Unblurred, the row at seam-2 would match row 0; it can differ from both row 0 and row seam+1
    // only if the blur has mixed colour across the seam.
    int seam = blurred.getHeight() / 2;
    assertNotEquals(blurred.getPixel(0, seam - 2), blurred.getPixel(0, 0));
    assertNotEquals(blurred.getPixel(0, seam - 2), blurred.getPixel(0, seam + 1));

    fragment.getView().performClick();
    assertTrue(activity.isFinishing());
  }
}
